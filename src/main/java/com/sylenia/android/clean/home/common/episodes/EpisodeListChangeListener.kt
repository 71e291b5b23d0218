/*
 * Receives drag start, drag end and within-section moves, the moves given as section-relative
 * positions.
 */
package com.sylenia.android.clean.home.common.episodes

import io.github.luizgrp.sectionedrecyclerviewadapter.Section

interface EpisodeListChangeListener {
    fun onItemDragEnd()
    fun onItemDragStart()
    fun onItemMove(section: Section, fromPosition: Int, toPosition: Int)
}
