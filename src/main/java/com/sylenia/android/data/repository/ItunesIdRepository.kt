/*
 * urlByItunesId defers its work until subscription. It answers from the in-memory map when the id
 * already has a url; otherwise it looks the id up through the iTunes loader, moves to the
 * scheduler, and stores the url on success.
 */
package com.sylenia.android.data.repository

import com.sylenia.android.feeds.itunes.ITunesLoader
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Feed urls of podcasts known by their iTunes id; each id is looked up once.
 */
@Singleton
class ItunesIdRepository @Inject constructor(
    private val scheduler: Scheduler,
    private val iTunesLoader: ITunesLoader,
) {
    /**
     * Only successful lookups are stored, so a failed id is tried again on the next subscription;
     * entries are never removed.
     */
    private val urls = ConcurrentHashMap<String, String>()

    /**
     * Fails when the lookup fails or finds no feed url.
     */
    fun urlByItunesId(itunesId: String): Single<String> = Single.defer {
        urls[itunesId]?.let { Single.just(it) }
            ?: iTunesLoader.lookupPodcast(itunesId)
                .observeOn(scheduler)
                .map { it.feedUrl ?: throw IllegalStateException("No feed url for itunes id $itunesId") }
                .doOnSuccess { urls[itunesId] = it }
    }
}
