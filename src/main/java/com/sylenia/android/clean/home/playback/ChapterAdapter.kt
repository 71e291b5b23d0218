/*
 * Binds chapter rows in a RecyclerView: title, duration, playing indicator, progress bar and
 * optional chapter art loaded through Glide. Rows with a URL get link styling and pass the URL to
 * the OnChapterClickListener. Rows without one have that styling undone, because holders are
 * reused. Row taps and art taps report the bound adapter position to the same listener.
 */
package com.sylenia.android.clean.home.playback

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.models.ChapterItemViewModel

class ChapterAdapter(private val linkColor: Int, private val textColor: ColorStateList?, private val clickListener: OnChapterClickListener, private val imageLoader: RequestManager): RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    /**
     * Assigning a new list does not refresh the view by itself; the caller has to notify the
     * adapter.
     */
    var chapterList: List<ChapterItemViewModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false))
    }

    override fun getItemCount(): Int {
        return chapterList.size
    }

    /**
     * RecyclerView only uses these ids when stable ids are turned on.
     */
    override fun getItemId(position: Int) = chapterList[position].id

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val effectiveRowData = chapterList[position]

        holder.title?.run {
            text = effectiveRowData.title
        }
        holder.durationText?.run {
            text = effectiveRowData.duration
        }
        // Both branches set every link property, so a recycled holder never keeps the look of its
        // previous row.
        if (effectiveRowData.url != null)
            holder.title?.run {
                // Color of link
                setTextColor(linkColor)

                // Make it clickable
                isClickable = true
                isFocusable = true

                // OR adds the underline and keeps the other paint flags; the else branch clears
                // only that bit with AND of its inverse.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG

                setOnClickListener { clickListener.urlClicked(effectiveRowData.url) }

                // Resolves the theme's selectableItemBackground to a resource id so the link title
                // shows the standard touch feedback.
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                setBackgroundResource(outValue.resourceId)
            }
        else
            holder.title?.run {
                // Reset the link styling of a reused holder
                setTextColor(textColor)

                paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()

                background = null
                setOnClickListener(null)

                isClickable = false
                isFocusable = false
            }

        // INVISIBLE counts as shown here, so an INVISIBLE indicator on a playing row is left
        // INVISIBLE; visibility is only written when shown-versus-GONE disagrees with
        // isCurrentlyPlaying.
        if ((holder.playingIndicator.visibility != View.GONE) != effectiveRowData.isCurrentlyPlaying) {
            holder.playingIndicator.visibility = if (effectiveRowData.isCurrentlyPlaying) View.VISIBLE else View.GONE
        }

        holder.imageView?.run {
            // INVISIBLE keeps the icon's space, so the row layout does not shift while the
            // indicator shows.
            visibility = if (effectiveRowData.isCurrentlyPlaying) View.INVISIBLE else View.VISIBLE
        }

        if (effectiveRowData.isActive) {
            holder.progress?.progress = effectiveRowData.positionPercentage
            holder.progress?.visibility = View.VISIBLE
        } else {
            // Reset to 0 so a reused holder does not show another chapter's progress.
            holder.progress?.progress = 0
            holder.progress?.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // The position is captured at bind time, and that index is what the listener receives.
            rowClicked(position)
        }
        holder.imageView?.setOnClickListener {
            rowClicked(position)
        }

        holder.chapterArtImageView.setOnClickListener {
            clickListener.chapterArtClicked(position)
        }
        if (effectiveRowData.image != null) {
            holder.chapterArtImageView.visibility = View.VISIBLE
            when (val image = effectiveRowData.image) {
                is MultiSourceImage.BitmapImage -> {
                    loadCoverImage(imageLoader.load(image.bitmap), holder.chapterArtImageView)
                }
                is MultiSourceImage.UrlImage -> {
                    loadCoverImage(imageLoader.load(image.urlString), holder.chapterArtImageView)
                }
                null -> Unit
            }
        } else {
            // Clearing the drawable keeps a reused holder from showing the previous row's art.
            holder.chapterArtImageView.setImageDrawable(null)
            holder.chapterArtImageView.visibility = View.GONE
        }
    }

    private fun loadCoverImage(requestBuilder: RequestBuilder<Drawable>, target: ImageView) {
        // Limits the loaded size to 200 by 200, then center-crops and rounds the corners with a
        // radius of 7 pixels.
        requestBuilder.apply(RequestOptions().override(200, 200))
            .centerCrop().transform(RoundedCorners(7))
            .into(target)
    }

    private fun rowClicked(position: Int) {
        clickListener.itemClicked(position)
    }

    class ChapterViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = view.findViewById(R.id.chapterImage)
        /**
         * chapterArtImageView and playingIndicator are used without null checks, so item_chapter
         * must contain those views; the other four views are reached through safe calls.
         */
        val chapterArtImageView: ImageView = view.findViewById(R.id.chapterArt)
        val title: TextView? = view.findViewById(R.id.chapterTitle)
        val durationText: TextView? = view.findViewById(R.id.chapterDuration)
        val progress: ProgressBar? = view.findViewById(R.id.chapterProgress)
        val playingIndicator: View = view.findViewById(R.id.currentlyPlayingIndicator)
    }
}
