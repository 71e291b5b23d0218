/*
 * Defines the episode details errors, each carrying an optional message and cause into
 * ProcastException.
 */
package com.sylenia.android.clean.episode

sealed class EpisodeDetailsException(message: String?, cause: Throwable? = null) :
    ProcastException(message, cause) {
    class ShortlinkCreationFailed(message: String?, cause: Throwable?) :
        EpisodeDetailsException(message, cause)

    object InvalidPodcastIdException : EpisodeDetailsException(null)
}
