/*
 * Callbacks for taps on a chapter item, its art, or a URL.
 */
package com.sylenia.android.clean.home.playback

interface OnChapterClickListener {
    fun itemClicked(position: Int)
    fun chapterArtClicked(position: Int)
    fun urlClicked(url: String)
}
