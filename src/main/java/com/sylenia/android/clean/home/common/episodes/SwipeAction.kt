/*
 * Describes what swiping an episode row in one direction does: whether the row is removed, and an
 * optional callback that receives the episode. Direction converts to and from ItemTouchHelper's
 * relative START and END flags.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.ItemTouchHelper
import com.sylenia.android.feeds.LocalEpisode

data class SwipeAction(
    val direction: Direction,
    val doesRemoveRow: Boolean = true,
    val action: ((LocalEpisode) -> Unit)? = null
) {

  enum class Direction {
    TOWARDS_START, TOWARDS_END, NONE;

    fun getIntValue(): Int {
      return when (this) {
        TOWARDS_START -> ItemTouchHelper.START
        TOWARDS_END -> ItemTouchHelper.END
        NONE -> 0
      }
    }

    companion object {
      /**
       * Only START and END map back. Any other value, including 0, which is what NONE produces,
       * throws.
       */
      fun from(intValue: Int): Direction {
        return when (intValue) {
          ItemTouchHelper.START -> TOWARDS_START
          ItemTouchHelper.END -> TOWARDS_END
          else -> throw IllegalArgumentException("Unknown ItemTouchHelper direction int value: $intValue.")
        }
      }
    }
  }
}
