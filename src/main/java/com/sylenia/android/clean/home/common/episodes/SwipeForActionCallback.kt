/*
 * Handles swipe-to-act on episode rows. ItemTouchHelper asks getSwipeDirs whether each row can
 * swipe, calls onChildDraw on every frame while the row moves, and calls onSwiped once a swipe
 * completes; onSwiped passes the row's episode and the raw direction int to the listener. Dragging
 * is off, because the drag flags are 0 and onMove returns false. onChildDraw recomputes the shared
 * geometry fields from scratch on each call, so they only hold the values for the last row drawn.
 */
package com.sylenia.android.clean.home.common.episodes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.common.ColorUtils
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import com.sylenia.android.feeds.LocalEpisode
import timber.log.Timber

/**
 * swipeDirs are the default swipe flags for every row; getSwipeDirs can turn them off for a single
 * holder.
 */
class SwipeForActionCallback(
    swipeDirs: Int,
    context: Context,
    private val listener: SwipeForActionListener
) :
    ItemTouchHelper.SimpleCallback(0, swipeDirs) {

  /**
   * Drawn behind the row when dX is negative, together with iconRight.
   */
  private val backgroundLeft: Drawable = ColorDrawable(ColorUtils.getThemeColor(context,
      R.attr.colorActionDestructive))
  private val backgroundRight: Drawable = ColorDrawable(ColorUtils.getThemeColor(context, R.attr.colorPrimary))

  private val iconRight = ContextCompat.getDrawable(context, R.drawable.ic_delete_black_24px)!!
  private val iconLeft = ContextCompat.getDrawable(context, R.drawable.ic_playlist_add_black_24px)!!

  private lateinit var background: Drawable
  private lateinit var itemView: View

  /**
   * Icons are drawn at 1.5 times their intrinsic size.
   */
  private val sizeFactor: Double = 1.5
  /**
   * Extends the background past the row's edge. It starts at 0 and nothing in this class changes
   * it.
   */
  private var backgroundCornerOffset = 0
  private var iconMargin: Int = 0
  private var iconTop: Int = 0
  private var iconBottom: Int = 0
  private var iconStart: Int = 0
  private var iconEnd: Int = 0

  override fun onSwiped(
      viewHolder: RecyclerView.ViewHolder,
      direction: Int
  ) {
    // Only EpisodeViewHolder rows carry an episode. Any other holder is logged, and the listener
    // is not called.
    if (viewHolder is EpisodeAdapter.EpisodeViewHolder) {
      listener.onSwiped(viewHolder.rowView.episode, direction)
    } else {
      Timber.w("Swiping on viewHolder of type ${viewHolder.javaClass.simpleName} not supported")
    }
  }

  override fun onMove(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder,
      target: RecyclerView.ViewHolder
  ) = false

  override fun getSwipeDirs(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder
  ): Int {
    // Holders that don't implement SwipeOptionsHolder stay swipeable. A holder that opts out
    // returns 0, so ItemTouchHelper won't swipe it.
    val supportsSwiping = (viewHolder as? SwipeOptionsHolder)?.supportsSwiping ?: true
    val swipeFlags = if (supportsSwiping) super.getSwipeDirs(recyclerView, viewHolder) else 0
    return swipeFlags
  }

  override fun onChildDraw(
      c: Canvas,
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder,
      dX: Float,
      dY: Float,
      actionState: Int,
      isCurrentlyActive: Boolean
  ) {

    // The superclass translates the item view by dX; this method then paints what the move
    // uncovers.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

    itemView = viewHolder.itemView
    // For example, a 24px icon scaled to 36 in a 96px row gives iconMargin (96-36)/3 = 20, iconTop
    // = top + 30 and iconBottom = iconTop + 36.
    iconMargin = (itemView.height - (iconRight.intrinsicHeight * sizeFactor).toInt()) / 3
    iconTop = itemView.top + (itemView.height - (iconRight.intrinsicHeight * sizeFactor).toInt()) / 2
    iconBottom = iconTop + (iconRight.intrinsicHeight * sizeFactor).toInt()

    // A positive dX means the row moved right, so the uncovered strip runs from the left edge to
    // left + dX.
    if (dX > 0) {
      background = backgroundRight
      background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt() + backgroundCornerOffset,
          itemView.bottom)
      iconStart = itemView.left + iconMargin
      iconEnd = itemView.left + iconMargin + (iconLeft.intrinsicWidth * sizeFactor).toInt()
      iconLeft.setBounds(iconStart, iconTop, iconEnd, iconBottom)
    } else if (dX < 0) {
      background = backgroundLeft
      background.setBounds(itemView.right + dX.toInt() - backgroundCornerOffset,
          itemView.top, itemView.right,
          itemView.bottom)
      iconStart = itemView.right - iconMargin - (iconRight.intrinsicWidth * sizeFactor).toInt()
      iconEnd = itemView.right - iconMargin
      iconRight.setBounds(iconStart, iconTop, iconEnd, iconBottom)
    } else {
      // At rest both backgrounds get empty bounds, so the draw below paints nothing.
      backgroundLeft.setBounds(0, 0, 0, 0)
      backgroundRight.setBounds(0, 0, 0, 0)
      background = backgroundLeft
    }
    background.draw(c)

    // Each icon is clipped to the area the swipe has uncovered so far
    c.save()
    // With right = 1080 and dX = -120, the clip spans 960 to 1080. With a positive dX the rect is
    // empty, so iconRight stays hidden.
    c.clipRect(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
    iconRight.setTint(Color.WHITE)
    iconRight.draw(c)
    c.restore()

    c.save()
    // This mirrors the clip above: a negative dX gives an empty rect, so iconLeft shows only while
    // the row moves right.
    c.clipRect(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
    iconLeft.setTint(Color.WHITE)
    iconLeft.draw(c)
    c.restore()

  }

  /**
   * direction is ItemTouchHelper's int value, which SwipeAction.Direction.from can convert.
   */
  interface SwipeForActionListener {
    fun onSwiped(episode: LocalEpisode, direction: Int)
  }
}
