/*
 * Gives implementing activities a default Dagger ActivityComponent, built on App's application
 * component. A non-App application context makes the cast throw.
 */
package com.sylenia.android.clean.common

import androidx.appcompat.app.AppCompatActivity
import com.sylenia.android.App
import com.sylenia.android.di.ActivityComponent
import com.sylenia.android.di.DaggerActivityComponent

interface InjectableActivity {

    fun createComponent(activity: AppCompatActivity): ActivityComponent {
        return DaggerActivityComponent
            .builder()
            .applicationComponent((activity.applicationContext as App).applicationComponent)
            .build()
    }
}
