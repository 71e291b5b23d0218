/*
 * Maps each item of an upstream Flowable and keeps RxJava operator fusion. Every subscription
 * subscribes the source with a new MapSubscriber that wraps the downstream. Pushed items are
 * mapped in onNext; when the stream is fused, the downstream pulls items through poll, which maps
 * them from the upstream queue.
 */
package com.sylenia.android.clean.common.reactive

import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.fuseable.QueueFuseable
import io.reactivex.internal.subscribers.BasicFuseableSubscriber
import org.reactivestreams.Subscriber

/**
 * The map operator that [map2] assembles: each item of [source] is passed through [mapper]; a
 * null or a throwing mapper ends the stream with an error, as with Flowable.map.
 */
class FlowableMap2<T, R>(
    private val source: Flowable<T>,
    private val mapper: Function<in T, out R>
) : Flowable<R>() {

    override fun subscribeActual(s: Subscriber<in R>) {
        source.subscribe(MapSubscriber(s, mapper))
    }

    private class MapSubscriber<T, R>(
        actual: Subscriber<in R>,
        private val mapper: Function<in T, out R>
    ) : BasicFuseableSubscriber<T, R>(actual) {

        override fun onNext(t: T) {
            // Items that arrive after the stream has ended are dropped.
            if (done) {
                return
            }
            // In fused mode the item waits in the upstream queue, and the null only tells the
            // downstream to call poll.
            if (sourceMode != QueueFuseable.NONE) {
                downstream.onNext(null)
                return
            }
            val v: R
            try {
                // A null result or a throw goes to fail, which cancels the upstream and signals
                // onError, so later items hit the done check.
                v = ObjectHelper.requireNonNull(mapper.apply(t!!), "The mapper function returned a null value.")
            } catch (ex: Throwable) {
                fail(ex)
                return
            }
            downstream.onNext(v)
        }

        /**
         * Passes the requested mode upstream, but refuses fusion when the downstream asks for a
         * thread boundary, so the mapper never runs on the draining thread.
         */
        override fun requestFusion(mode: Int): Int = transitiveBoundaryFusion(mode)

        override fun poll(): R? {
            val t = qs.poll()
            return if (t != null) ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") else null
        }
    }
}
