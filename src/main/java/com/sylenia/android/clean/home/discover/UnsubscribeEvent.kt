/*
 * A parcelable UI event that asks to confirm unsubscribing from a podcast. Each instance gets a
 * fresh random id unless one is passed.
 */
package com.sylenia.android.clean.home.discover

import androidx.annotation.Keep
import com.sylenia.android.clean.home.common.ConfirmableUiEvent
import com.sylenia.android.data.common.LocalPodcastId
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Keep
@Parcelize
data class UnsubscribeEvent(
    val podcastId: LocalPodcastId,
    val podcastName: String?,
    override val id: String = UUID.randomUUID().toString(),
) : ConfirmableUiEvent
