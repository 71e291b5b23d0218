/*
 * Maps a podcast category's id to the string resource for its display name, for use in the UI. The
 * when compares the id against fixed strings, and any id that is not listed yields null, so
 * callers need their own fallback label. The JvmName annotation fixes the Java class name under
 * which this top-level property is compiled.
 */
@file:JvmName("TopPodcastsViewModelKt")

package com.sylenia.android.clean.home.discover

import androidx.annotation.StringRes
import com.sylenia.android.R
import com.sylenia.android.domain.model.PodcastCategory

@get:StringRes
val PodcastCategory.nameResId: Int?
    get() {
        return when (categoryId) {
            "" -> R.string.all_categories
            "1301" -> R.string.podcast_category_arts
            "1303" -> R.string.podcast_category_comedy
            "1304" -> R.string.podcast_category_education
            "1305" -> R.string.podcast_category_kids_family
            "1309" -> R.string.podcast_category_tv_film
            "1310" -> R.string.podcast_category_music
            "1314" -> R.string.podcast_category_religion_spirituality
            "1318" -> R.string.podcast_category_technology
            "1321" -> R.string.podcast_category_business
            "1324" -> R.string.podcast_category_society_culture
            "1483" -> R.string.podcast_category_fiction
            "1487" -> R.string.podcast_category_history
            "1488" -> R.string.podcast_category_true_crime
            "1489" -> R.string.podcast_category_news
            "1502" -> R.string.podcast_category_leisure
            "1511" -> R.string.podcast_category_government
            "1512" -> R.string.podcast_category_health_fitness
            "1533" -> R.string.podcast_category_science
            "1545" -> R.string.podcast_category_sports
            else -> null
        }
    }
