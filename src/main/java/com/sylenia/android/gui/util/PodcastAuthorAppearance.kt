package com.sylenia.android.gui.util

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.sylenia.android.feeds.Podcast

/**
 * Used to make a podcasts author string. This object renders HTML markup in author strings
 * and provides a String or a Spanned, whatever you need.
 *
 * Uses [HtmlCompat.fromHtml] to decode HTML markup.
 */
class PodcastAuthorAppearance {

    companion object {
        /**
         * Uses the passed author string, makes a [Spanned] and returns it.
         * If author string is null it returns null
         */
        fun makeSpanned(authorString: String?): Spanned? = authorString?.run {
            // Compact mode separates block elements with single line breaks rather than blank
            // lines, so author text stays short.
            HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

        /**
         * Returns author string from the given podcast and converts it, if neccessary, into a spanned (html) string
         */
        fun makeSpanned(podcast: Podcast) = makeSpanned(podcast.details.author)

        /**
         * Uses the passed author string, makes a [String] and returns it.
         * If author string is null, null will be returned.
         */
        fun makeString(authorString: String?) = makeSpanned(authorString)?.toString()

        /**
         * Returns author string from the given podcast with its HTML markup rendered into plain text
         */
        fun makeString(podcast: Podcast) = makeSpanned(podcast.details.author)?.toString()

    }
}
