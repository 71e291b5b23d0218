/*
 * Dagger qualifier for tagging one binding; kept in class files, hidden from reflection.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DatabaseNameString
