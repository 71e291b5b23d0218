package com.sylenia.android.clean.ktx

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject

// Map a single to another type without wrapping the errors by the default RxJava
// operators
fun <T : Any, R> Single<Result<T>>.mapSuccess(mapper: Function<in T, out R>): Single<Result<R>> {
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
fun <T : Any, R> Single<Result<T>>.mapSuccessResult(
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
fun <T : Any, R> Single<Result<T>>.flatMapSuccess(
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

// Wrap the value into a successful result and an error into a failed one.
fun <T : Any> Single<T>.mapToResult(): Single<Result<T>> {
    return this.map { Result.success(it) }.onErrorReturn { Result.failure(it) }
}

/**
 * Subscribes to the receiver at once, so the work runs even if nobody subscribes to the returned
 * Single, and hands the outcome to later subscribers on [downstream]. The subscription is held in
 * [disposables] until it terminates.
 */
fun <T : Any> Single<out T>.decouple(downstream: Scheduler, disposables: CompositeDisposable): Single<T> {
    val subject = SingleSubject.create<T>()
    val observer = object : DisposableSingleObserver<T>() {
        override fun onSuccess(t: T) {
            disposables.delete(this)
            subject.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            disposables.delete(this)
            subject.onError(e)
        }
    }
    disposables.add(observer)
    this.subscribe(observer)
    return subject.observeOn(downstream)
}

// The older name of decouple, with the same eager contract.
fun <T : Any> Single<out T>.decoupleOld(downstream: Scheduler, disposables: CompositeDisposable): Single<T> {
    return decouple(downstream, disposables)
}

fun <T> Single<T>.observeOnIo(): Single<T> = observeOn(Schedulers.io())

fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.observeOnComputation(): Single<T> = observeOn(Schedulers.computation())

fun <T> Single<T>.subscribeOnComputation(): Single<T> = subscribeOn(Schedulers.computation())
