/*
 * Qualifier selecting PreferenceManager's default SharedPreferences, as bound in
 * ApplicationModule.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultSharedPreferences
