/*
 * Dagger qualifier for one binding; kept in class files, invisible to reflection.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Migration9to10
