/*
 * Dagger qualifier tagging a binding; retained in bytecode but not at runtime.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class GsonRegular
