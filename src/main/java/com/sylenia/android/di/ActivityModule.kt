/*
 * Provides the wrapped activity to ActivityComponent, both as a ComponentActivity and as a plain
 * Context.
 */
package com.sylenia.android.di

import android.content.Context
import androidx.activity.ComponentActivity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: ComponentActivity) {
    @Provides
    fun provideActivity(): ComponentActivity = activity

    @Provides
    fun provideActivityContext(): Context = activity
}
