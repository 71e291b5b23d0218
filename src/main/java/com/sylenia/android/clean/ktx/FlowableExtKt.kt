/*
 * Extension helpers for Flowables that carry Kotlin Result values, plus scheduler shortcuts and a
 * type filter. The Result helpers apply a mapper only to successes and pass failures through
 * unchanged. An exception thrown by the mapper becomes a failure item, so the stream keeps going
 * instead of ending in an error.
 */
package com.sylenia.android.clean.ktx

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

// The Flowable forms of the Single<Result<T>> helpers in SingleExtKt.kt, with the same semantics.

fun <T : Any, R> Flowable<Result<T>>.mapSuccess(mapper: Function<in T, out R>): Flowable<Result<R>> {
    return this.map { result ->
        if (result.isSuccess) {
            try {
                Result.success(mapper.apply(result.getOrThrow()))
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        } else {
            // On the failure branch exceptionOrNull() is never null, so the !! holds.
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}

fun <T : Any, R> Flowable<Result<T>>.mapSuccessResult(
    mapper: Function<in T, out Result<R>>
): Flowable<Result<R>> {
    return this.map { result ->
        if (result.isSuccess) {
            try {
                mapper.apply(result.getOrThrow())
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}

fun <T : Any, R> Flowable<Result<T>>.flatMapSuccess(
    mapper: Function<in T, out Publisher<out Result<R>>>
): Flowable<Result<R>> {
    // flatMap merges the inner publishers, so results from different upstream items can
    // interleave; a failure is passed on as a one-item Flowable.
    return this.flatMap { result ->
        if (result.isSuccess) {
            try {
                mapper.apply(result.getOrThrow())
            } catch (exception: Throwable) {
                Flowable.just(Result.failure(exception))
            }
        } else {
            Flowable.just(Result.failure(result.exceptionOrNull()!!))
        }
    }
}

fun <T : Any> Flowable<T>.mapToResult(): Flowable<Result<T>> {
    // An upstream error becomes one final failure item, and then the stream completes because
    // onErrorReturn ends it; values before the error pass through as successes.
    return this.map { Result.success(it) }.onErrorReturn { Result.failure(it) }
}

fun <T> Flowable<T>.observeOnIo(): Flowable<T> = observeOn(Schedulers.io())

fun <T> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.observeOnComputation(): Flowable<T> = observeOn(Schedulers.computation())

fun <T> Flowable<T>.subscribeOnComputation(): Flowable<T> = subscribeOn(Schedulers.computation())

/**
 * Pairs each item with the one before it (previous to current); the first item is paired with
 * [initial].
 */
fun <T : Any> Flowable<T>.withPreviousValue(initial: T): Flowable<Pair<T, T>> {
    // scan emits its seed first, and skip(1) drops it. For example, initial 0 with items 1 and 2
    // gives (0,1) then (1,2), with no leading (0,0).
    return this.scan(initial to initial) { (_, previous), current -> previous to current }.skip(1)
}

inline fun <reified R : Any> Flowable<*>.filterIsInstance(): Flowable<R> = ofType(R::class.java)
