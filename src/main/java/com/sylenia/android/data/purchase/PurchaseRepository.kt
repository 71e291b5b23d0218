/*
 * Keeps the purchase list in SharedPreferences as a single JSON string and republishes it to
 * subscribers. Construction and each addPurchase call reload that string on the injected
 * scheduler, decode it, and push the list into a behavior subject. The subject means a late
 * subscriber still gets the latest list. addPurchase works from the subject's current value,
 * writes the merged list back, and then reloads, so subscribers only see what was actually stored.
 */
package com.sylenia.android.data.purchase

import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class PurchaseRepository @Inject constructor(private val sharedPreferences: SharedPreferences,
                                             private val gson: Gson,
                                             private val scheduler: Scheduler) {
    private val disposeBag = CompositeDisposable()

    /**
     * Holds the last decoded list; it has no value until the first load finishes.
     */
    private val purchaseSubject = BehaviorSubject.create<List<LocalPurchase>>()

    val purchases: Flowable<List<LocalPurchase>> = purchaseSubject.hide().toFlowable(BackpressureStrategy.LATEST)

    init {
        loadAndUpdateList(sharedPreferences)
    }

    fun addPurchase(purchase: LocalPurchase) {
        val old = purchaseSubject.value ?: listOf()
        // Matching is by token only: a purchase with a token already present replaces the old
        // entry and moves to the end, e.g. [A(t1), B(t2)] plus C(t1) gives [B, C].
        val oldForToken = old.firstOrNull { it.token == purchase.token }

        val new = if (oldForToken == null) {
            old + purchase
        } else {
            old - oldForToken + purchase
        }

        val json = gson.toJson(new)
        sharedPreferences.edit {
            putString("purchases", json)
        }
        // Re-reading storage rather than emitting `new` directly keeps the subject equal to what
        // was persisted.
        loadAndUpdateList(sharedPreferences)
    }

    private fun loadAndUpdateList(sharedPreferences: SharedPreferences) {
        Single.just(sharedPreferences)
                .mapToResult()
                .observeOn(scheduler)
                .mapSuccess { it.getString("purchases", "[]") }
                .mapSuccess {
                    gson.fromJson<List<LocalPurchase>>(it,
                            object : TypeToken<List<LocalPurchase>>() {}.type )
                }
                .subscribe {result ->
                    if (result.isSuccess) {
                        purchaseSubject.onNext(result.getOrThrow())
                    } else if (result.isFailure) {
                        Timber.e(result.exceptionOrNull(), "Error loading purchases from SharedPreferences.")
                    }
                }.addTo(disposeBag)
    }
}
