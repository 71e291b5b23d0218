/*
 * Shows a confirm/cancel alert for a ConfirmableUiEvent and reports the user's choice to the
 * target fragment. newInstance stores the title, message, button text and event in the fragment
 * arguments, and onCreateDialog reads them back when the dialog is built, so they survive
 * recreation. Each button passes the same event to the target fragment if it implements
 * EventConfirmationDialogResult; otherwise the click is dropped.
 */
package com.sylenia.android.gui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.ConfirmableUiEvent

class EventConfirmationDialogFragment : DialogFragment() {

    /**
     * The target fragment implements this, and the dialog calls one of these methods with the
     * event it was created for.
     */
    interface EventConfirmationDialogResult {
        fun onDialogCancelEvent(event: ConfirmableUiEvent)
        fun onDialogConfirmEvent(event: ConfirmableUiEvent)
    }

    companion object {
        private val DIALOG_EVENT = "dialog_event"
        private val TITLE = "title"
        val MESSAGE = "message"
        val CONFIRM_BUTTON_TEXT = "confirm_button_text"
        val EXTRA_RESULT_ID = "result_id"

        /**
         * Opens a confirmation dialog to allow the user to confirm his intent
         */
        fun newInstance(
            event: ConfirmableUiEvent,
            title: String?,
            message: String,
            confirmButtonText: String,
        ): EventConfirmationDialogFragment {
            val dialog = EventConfirmationDialogFragment()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(MESSAGE, message)
            args.putString(CONFIRM_BUTTON_TEXT, confirmButtonText)
            // The event must also implement Parcelable, or this cast throws ClassCastException;
            // onCreateDialog reads it back under the same key.
            args.putParcelable(DIALOG_EVENT, event as Parcelable)

            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()

        val title = arguments?.getString(TITLE)
        // Falls back to R.string.ok when no confirm text is stored.
        val buttonText = arguments?.getString(CONFIRM_BUTTON_TEXT) ?: getContext()!!.getString(R.string.ok)
        val message = arguments?.getString(MESSAGE)
        val event = when (val parcelableEvent = arguments?.getParcelable<Parcelable>(DIALOG_EVENT)) {
            is ConfirmableUiEvent -> parcelableEvent
            else -> null
        }
        // Throws IllegalStateException if the stored value is missing or not a ConfirmableUiEvent,
        // so both button callbacks get a non-null event.
        check(event != null)

        return MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ ->
                (targetFragment as? EventConfirmationDialogResult)?.onDialogConfirmEvent(event)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                (targetFragment as? EventConfirmationDialogResult)?.onDialogCancelEvent(event)
            }
            .create()
    }
}
