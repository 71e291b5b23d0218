/*
 * Callbacks the presenter uses to show a podcast, toggle loading, report errors by string
 * resource, launch intents and open episode links.
 */
package com.sylenia.android.clean.podcast

import android.content.Intent
import android.net.Uri

import com.sylenia.android.feeds.Podcast

@Suppress("TooManyFunctions")
interface PodcastView {

    fun setPodcast(value: Podcast)

    fun loading(isLoading: Boolean)

    fun startIntent(intent: Intent)

    fun showError(message: Int, error: Throwable?)

    fun openEpisodeDetails(uri: Uri)
}
