/*
 * Qualifier selecting the "CurrentPlayPositionPreferences" SharedPreferences file from
 * ApplicationModule.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CurrentPlayPositionPreferences
