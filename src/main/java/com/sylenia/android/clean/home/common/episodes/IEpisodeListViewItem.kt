/*
 * Requires each implementing list item to expose a string id.
 */
package com.sylenia.android.clean.home.common.episodes

interface IEpisodeListViewItem {
    val id: String
}
