/*
 * Result helpers for Observables that match the Flowable ones. mapSuccess and mapSuccessResult map
 * only successful values, and the second lets the mapper return its own Result. flatMapSuccess
 * turns each success into an inner source, and those sources are merged back into one stream.
 */
package com.sylenia.android.clean.ktx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// The Observable forms of the Single<Result<T>> helpers in SingleExtKt.kt, with the same semantics.

fun <T : Any, R> Observable<Result<T>>.mapSuccess(mapper: Function<in T, out R>): Observable<Result<R>> {
    return this.map { result ->
        if (result.isSuccess) {
            try {
                Result.success(mapper.apply(result.getOrThrow()))
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        } else {
            // A failure keeps its original exception, and the mapper is never called for it.
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}

fun <T : Any, R> Observable<Result<T>>.mapSuccessResult(
    mapper: Function<in T, out Result<R>>
): Observable<Result<R>> {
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

fun <T : Any, R> Observable<Result<T>>.flatMapSuccess(
    mapper: Function<in T, out ObservableSource<out Result<R>>>
): Observable<Result<R>> {
    return this.flatMap { result ->
        if (result.isSuccess) {
            try {
                mapper.apply(result.getOrThrow())
            } catch (exception: Throwable) {
                // A mapper that throws before it returns its source yields a single failure item,
                // instead of an error that would end the outer stream.
                Observable.just(Result.failure(exception))
            }
        } else {
            Observable.just(Result.failure(result.exceptionOrNull()!!))
        }
    }
}
