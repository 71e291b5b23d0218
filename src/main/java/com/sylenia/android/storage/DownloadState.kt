/*
 * Maps DownloadManager status codes to one enum and answers whether a download may start, is under
 * way or has completed.
 */
package com.sylenia.android.storage

import android.app.DownloadManager

/**
 * State of an episode download, as DownloadManager reports it; NOTHING when no download exists.
 */
enum class DownloadState {
    NOTHING,
    REQUESTED,
    ACTIVE,
    PAUSED,
    FAILED,
    FINISHED;

    /**
     * An episode without a download, or whose download failed (a retry), may start one; every
     * other state is toggled off first.
     */
    val isReadyToDownload: Boolean
        get() = this == NOTHING || this == FAILED

    companion object {
        /**
         * Maps a DownloadManager STATUS_* code; an unknown code counts as no download.
         */
        fun fromCode(status: Int): DownloadState = when (status) {
            // STATUS_PENDING becomes REQUESTED, so a queued download counts as existing and is not
            // ready to start again.
            DownloadManager.STATUS_PENDING -> REQUESTED
            DownloadManager.STATUS_RUNNING -> ACTIVE
            DownloadManager.STATUS_PAUSED -> PAUSED
            DownloadManager.STATUS_SUCCESSFUL -> FINISHED
            DownloadManager.STATUS_FAILED -> FAILED
            else -> NOTHING
        }

        /**
         * Pending, running or paused.
         */
        fun isActive(state: DownloadState?): Boolean =
            state == REQUESTED || state == ACTIVE || state == PAUSED

        /**
         * Gives the same answer as isActive, since REQUESTED already stands for pending.
         */
        fun isActiveOrPending(state: DownloadState?): Boolean = isActive(state)

        /**
         * A null state is neither active nor finished, so both checks answer false for it.
         */
        fun isFinished(state: DownloadState?): Boolean = state == FINISHED
    }
}
