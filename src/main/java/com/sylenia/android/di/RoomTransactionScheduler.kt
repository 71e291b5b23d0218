/*
 * Dagger qualifier for one binding; binary retention hides it from reflection.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RoomTransactionScheduler
