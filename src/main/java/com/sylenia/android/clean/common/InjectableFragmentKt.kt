/*
 * Extension form of the same component construction for any Fragment; requireActivity throws when
 * the fragment is not attached.
 */
@file:JvmName("InjectableFragmentKt")

package com.sylenia.android.clean.common

import androidx.fragment.app.Fragment
import com.sylenia.android.App
import com.sylenia.android.di.ActivityComponent
import com.sylenia.android.di.DaggerActivityComponent

fun Fragment.createComponent(): ActivityComponent {
    return DaggerActivityComponent
        .builder()
        .applicationComponent((requireActivity().applicationContext as App).applicationComponent)
        .build()
}
