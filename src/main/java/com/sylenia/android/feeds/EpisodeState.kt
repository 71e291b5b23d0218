/*
 * Lists the states an episode's metadata can hold, with name parsing and a seen check.
 */
package com.sylenia.android.feeds

enum class EpisodeState {
    UNSPECIFIED,
    NEW,
    SEEN,
    VIEWED,
    PLAYED,
    COMPLETED,
    DELETED,
    IGNORED,
    NOTIFIED,
    INTERACTED,
    ;

    companion object {
        /**
         * Returns null instead of throwing for an unknown or differently cased name.
         */
        fun fromString(value: String): EpisodeState? {
            return try {
                EpisodeState.valueOf(value)
            } catch (_: IllegalArgumentException) {
                null
            }
        }

        /**
         * Any non-empty state set counts as seen, whatever states it holds.
         */
        private fun isSeen(state: Set<EpisodeState>?): Boolean {
            return state.let { !it.isNullOrEmpty() }
        }

        /**
         * A null episode or missing meta gives false.
         */
        fun isSeen(episode: LocalEpisode?): Boolean {
            return isSeen(episode?.meta?.state)
        }
    }
}
