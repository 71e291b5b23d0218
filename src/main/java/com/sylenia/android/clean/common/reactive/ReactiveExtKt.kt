/*
 * Defines map2, a Flowable extension that wraps the source and mapper in FlowableMap2; Java
 * callers reach it through ReactiveExtKt.
 */
@file:JvmName("ReactiveExtKt")

package com.sylenia.android.clean.common.reactive

import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins

fun <T, R> Flowable<T>.map2(mapper: Function<in T, out R>): Flowable<R> {
    ObjectHelper.requireNonNull(mapper, "mapper is null")
    // onAssembly lets any registered RxJavaPlugins assembly hook see or replace the new operator.
    return RxJavaPlugins.onAssembly(FlowableMap2(this, mapper))
}
