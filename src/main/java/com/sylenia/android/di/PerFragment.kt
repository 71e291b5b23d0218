/*
 * Internal Dagger scope: bindings marked with it share one instance per component.
 */
package com.sylenia.android.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.BINARY)
internal annotation class PerFragment
