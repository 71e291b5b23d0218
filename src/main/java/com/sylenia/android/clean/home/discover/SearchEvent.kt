package com.sylenia.android.clean.home.discover

import com.sylenia.android.clean.home.common.UiEvent

/**
 * A search for podcasts matching the query text.
 */
data class SearchEvent(val query: String) : UiEvent
