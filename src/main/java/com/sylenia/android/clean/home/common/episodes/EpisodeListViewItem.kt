/*
 * Sealed base for episode list items, whose subclasses must supply an id.
 */
package com.sylenia.android.clean.home.common.episodes

sealed class EpisodeListViewItem : IEpisodeListViewItem {
}
