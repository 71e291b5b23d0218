/*
 * Compares two podcast button lists for DiffUtil. Rows count as the same item when their podcastId
 * matches. Their contents count as unchanged only when all three data class fields are equal.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.DiffUtil

class PodcastDiffUtilCallback(
    private val old: List<PodcastButtonViewState>,
    private val nu: List<PodcastButtonViewState>
) : DiffUtil.Callback() {
  override fun getOldListSize() = old.size

  override fun getNewListSize() = nu.size

  override fun areItemsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
  ) = old[oldItemPosition].podcastId == nu[newItemPosition].podcastId

  override fun areContentsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
  ) = old[oldItemPosition] == nu[newItemPosition]
}
