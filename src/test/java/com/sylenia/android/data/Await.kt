/*
 * Turns Rx streams into blocking test values. awaitFirst subscribes to the first matching item,
 * then hands the main looper turns until an item, an error or the deadline arrives, and disposes
 * the subscription afterwards. await reuses it for a Single.
 */
package com.sylenia.android.data

import com.sylenia.android.AppHost
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicReference

/** Waits, running the main looper, for the first item that matches; the app's chains may post to the main thread. */
fun <T : Any> Flowable<T>.awaitFirst(timeoutMillis: Long = 15_000, predicate: (T) -> Boolean = { true }): T {
    val found = AtomicReference<T>()
    val error = AtomicReference<Throwable>()
    val disposable = filter(predicate).take(1).subscribe({ found.set(it) }, { error.set(it) })
    val end = System.currentTimeMillis() + timeoutMillis
    // Settling with 0 gives the main looper one turn per pass, so items the chains post to the
    // main thread get delivered.
    while (found.get() == null && error.get() == null && System.currentTimeMillis() < end) AppHost.settle(0)
    disposable.dispose()
    // An error is rethrown before the result is checked, so a failed chain surfaces its own
    // exception and not the timeout message.
    error.get()?.let { throw it }
    return found.get() ?: throw AssertionError("Nothing matching arrived within $timeoutMillis ms")
}

fun <T : Any> Single<T>.await(timeoutMillis: Long = 15_000): T = toFlowable().awaitFirst(timeoutMillis)
