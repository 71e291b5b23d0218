/*
 * Turns one-shot download events into dialogs. handleDownloadEvent reads the event's content and
 * shows a "paused" error dialog or a "failed" dialog with a delete action, depending on the
 * event's type. Both dialog paths return early once the fragment manager has saved its state. Each
 * dialog is tagged with its id from DialogIds as text. When a target fragment is passed in, it is
 * attached to the dialog.
 */
package com.sylenia.android.clean.common.viewmodel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.uievents.DownloadEvent
import com.sylenia.android.clean.common.views.DialogIds
import com.sylenia.android.clean.common.views.DialogIds.Companion.downloadFailedDialogId
import com.sylenia.android.clean.common.views.DialogIds.Companion.downloadPausedDialogId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment

class EpisodeViewModelHelper {

    companion object {
        fun handleDownloadEvent(
            event: LiveDataEvent<DownloadEvent>,
            context: Context,
            manager: FragmentManager,
            targetFragment: Fragment? = null
        ) {
            // When contentIfNotHandled gives null, no dialog is shown.
            val nullableEvent = event.contentIfNotHandled ?: return
            // Only the Paused and Failed subtypes have branches; any other DownloadEvent subtype
            // shows nothing.
            when (nullableEvent) {
                is DownloadEvent.Paused -> showDownloadPaused(
                    nullableEvent.episodeId,
                    nullableEvent.message,
                    context,
                    manager,
                    targetFragment
                )
                is DownloadEvent.Failed -> showDownloadFailed(
                    nullableEvent.episodeId,
                    nullableEvent.message,
                    context,
                    manager,
                    targetFragment
                )
            }
        }

        private fun showDownloadPaused(
            episodeId: ValidEpisodeId.Local,
            message: String,
            context: Context,
            manager: FragmentManager,
            targetFragment: Fragment? = null
        ) {
            if (manager.isStateSaved) {
                // showing a dialog after the state is saved would crash
                return
            }

            // The paused dialog gets the fixed name "download_paused" and the tag "2441".
            // episodeId is not passed into this dialog.
            ErrorDialogFragment.newInstance(
                "download_paused",
                message,
                context.getString(R.string.download_paused_title),
                targetFragment = targetFragment
            ).show(manager, downloadPausedDialogId.toString())
        }

        private fun showDownloadFailed(
            episodeId: ValidEpisodeId.Local,
            message: String,
            context: Context,
            manager: FragmentManager,
            targetFragment: Fragment? = null
        ) {
            if (manager.isStateSaved) {
                // showing a dialog after the state is saved would crash
                return
            }

            // The failed dialog carries the episode id in its arguments under the key
            // "episode_id". The cast throws ClassCastException at runtime if the
            // ValidEpisodeId.Local instance is not Parcelable.
            ErrorRetryDialogFragment.newInstance(
                downloadFailedDialogId,
                context.getString(R.string.download_failed_title),
                message,
                context.getString(R.string.delete),
                Bundle().apply { putParcelable("episode_id", episodeId as Parcelable) }
            ).apply {
                // The target is set, with downloadFailedDialogId (2440) as the request code, only
                // when a fragment was given; otherwise the dialog has no target.
                targetFragment?.let {
                    setTargetFragment(
                        it,
                        DialogIds.downloadFailedDialogId
                    )
                }
            }.show(
                manager,
                downloadFailedDialogId.toString()
            )
        }

    }


}
