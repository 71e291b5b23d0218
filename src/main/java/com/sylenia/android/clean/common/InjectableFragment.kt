/*
 * Gives implementing fragments default ActivityComponent builders that take either an
 * AppCompatActivity or a FragmentActivity, each built on App's application component. Every call
 * builds a new component, and the cast throws if the application context is not App.
 */
package com.sylenia.android.clean.common

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.sylenia.android.App
import com.sylenia.android.di.ActivityComponent
import com.sylenia.android.di.DaggerActivityComponent

interface InjectableFragment {
    fun createComponent(activity: AppCompatActivity): ActivityComponent {
        return DaggerActivityComponent
            .builder()
            .applicationComponent((activity.applicationContext as App).applicationComponent)
            .build()
    }

    fun createComponent(activity: FragmentActivity): ActivityComponent {
        return DaggerActivityComponent
            .builder()
            .applicationComponent((activity.applicationContext as App).applicationComponent)
            .build()
    }
}
