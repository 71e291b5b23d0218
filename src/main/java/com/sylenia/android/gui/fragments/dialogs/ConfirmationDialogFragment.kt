/*
 * Builds a two-button confirmation dialog from arguments written by newInstance and reports the
 * button pressed to the target fragment as onDialogConfirm or onDialogCancel, passing the caller's
 * id. Missing button labels fall back to the app's ok string and the platform cancel string. If
 * there is no target fragment, or it does not implement ConfirmationDialogResult, either button
 * just closes the dialog.
 */
package com.sylenia.android.gui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R

class ConfirmationDialogFragment : DialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val title = arguments?.getString(TITLE)
        val confirmButtonText =
            arguments?.getString(CONFIRM_BUTTON_TEXT) ?: context.getString(R.string.ok)
        val cancelButtonText = arguments?.getString(CANCEL_BUTTON_TEXT) ?: context.getString(
            android.R.string.cancel
        )
        val message = arguments?.getString(MESSAGE)
        // An absent id is reported as the empty string.
        val id = arguments?.getString(DIALOG_ID) ?: ""

        return MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmButtonText) { _, _ ->
                (targetFragment as? ConfirmationDialogResult)?.onDialogConfirm(id)
            }
            .setNegativeButton(cancelButtonText) { _, _ ->
                (targetFragment as? ConfirmationDialogResult)?.onDialogCancel(id)
            }
            .create()
    }

    interface ConfirmationDialogResult {
        fun onDialogCancel(id: String)

        fun onDialogConfirm(id: String)
    }

    companion object {
        private const val TITLE = "title"
        private const val CONFIRM_BUTTON_TEXT = "confirm_button_text"
        private const val CANCEL_BUTTON_TEXT = "cancel_button_text"
        private const val MESSAGE = "message"
        private const val DIALOG_ID = "dialog_id"
        /**
         * Fixed request code handed to setTargetFragment; nothing here reads it back.
         */
        private const val REQUEST_CODE = 4365

        fun newInstance(
            id: String,
            title: String?,
            message: String,
            confirmButtonText: String,
            cancelButtonText: String? = null,
            targetFragment: Fragment? = null
        ): ConfirmationDialogFragment {
            return ConfirmationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                    putString(CONFIRM_BUTTON_TEXT, confirmButtonText)
                    // The cancel key is written only when given, so onCreateDialog falls back to
                    // the platform cancel label.
                    if (cancelButtonText != null) {
                        putString(CANCEL_BUTTON_TEXT, cancelButtonText)
                    }
                    putString(DIALOG_ID, id)
                }
                // The target, possibly null, is the only receiver onCreateDialog looks for when a
                // button is pressed.
                setTargetFragment(targetFragment, REQUEST_CODE)
            }
        }
    }

}
