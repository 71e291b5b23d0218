package com.sylenia.android.clean.ktx

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

// Map a single to another type without wrapping the errors by the default RxJava
// operators
fun <T, R> Single<Result<T>>.mapSuccess(mapper: Function<in T, out R>): Single<Result<R>> {
    // A throwing mapper becomes a failed Result instead of an error signal on the Single.
    return this.map { result ->
        if (result.isSuccess) {
            try {
                // Safely map the successful value
                val mappedValue: R = mapper.apply(result.getOrThrow())
                Result.success(mappedValue)
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        } else {
            // A failed Result always holds an exception, so the non-null assertion cannot throw
            // here.
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}

// Map from a result of a result to a result to prevent wrapping into nested result.
fun <T, R> Single<Result<T>>.mapSuccessResult(
    mapper: Function<in T, out Result<R>>
): Single<Result<R>> {
    return this.map { result ->
        if (result.isSuccess) {
            try {
                // The mapper's Result is returned as it is, so a failure from the mapper passes
                // through unchanged.
                val mappedValue: Result<R> = mapper.apply(result.getOrThrow())
                mappedValue
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
    }
}

// Map a successful result to a SingleSource of a result.
fun <T, R> Single<Result<T>>.flatMapSuccess(
    mapper: Function<in T, out SingleSource<out Result<R>>>
): Single<Result<R>> {
    return this.flatMap { result ->
        if (result.isSuccess) {
            try {
                // Only exceptions thrown while building the source are caught; errors emitted
                // later by the returned Single still reach the stream as errors.
                mapper.apply(result.getOrThrow())
            } catch (exception: Throwable) {
                Single.just(Result.failure(exception))
            }
        } else {
            Single.just(Result.failure(result.exceptionOrNull()!!))
        }
    }
}
