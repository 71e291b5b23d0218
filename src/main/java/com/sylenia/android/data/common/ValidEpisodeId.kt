/*
 * Episode identifiers that carry a guid, split into local and remote cases and parcelable so they
 * can be passed between Android components.
 */
package com.sylenia.android.data.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ValidEpisodeId : EpisodeId(), BaseEpisodeId, Parcelable {
    @Parcelize
    data class Local(override val guid: String) : ValidEpisodeId()

    @Parcelize
    data class Remote(override val guid: String) : ValidEpisodeId()
}
