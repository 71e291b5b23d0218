/*
 * Shows a one-button error dialog whose message, title, button label and id come from arguments
 * set by newInstance. Pressing the button calls onDismiss with the id on the target fragment if it
 * implements DialogDismissListener, else on the activity if it does, else nothing.
 */
package com.sylenia.android.gui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R

class ErrorDialogFragment : DialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // requireArguments throws when no bundle was set, so instances must come from newInstance.
        val arguments = requireArguments()
        val message = arguments.getString(MESSAGE) ?: ""
        val title = arguments.getString(TITLE)
        // A missing label falls back to the app's ok string.
        val button = arguments.getString(BUTTON) ?: getString(R.string.ok)
        // A missing id throws IllegalStateException, since listeners need it to know which dialog
        // closed.
        val id = arguments.getString(ID) ?: error("Dialog requires an id.")
        return MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(button) { _, _ ->
                (targetFragment as? DialogDismissListener
                    ?: activity as? DialogDismissListener)?.onDismiss(id)
            }
            .create()
    }

    interface DialogDismissListener {
        fun onDismiss(dialogId: String)
    }

    companion object {
        const val MESSAGE = "message"
        const val TITLE = "title"
        const val BUTTON = "button"
        /**
         * Default request code; callers may pass their own to newInstance.
         */
        const val REQUEST_CODE = 4364
        const val ID = "dialog_id"

        fun newInstance(
            id: String,
            message: String,
            title: String? = null,
            button: String? = null,
            targetFragment: Fragment? = null,
            requestCode: Int = REQUEST_CODE
        ): ErrorDialogFragment {
            return ErrorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(MESSAGE, message)
                    putString(TITLE, title)
                    putString(BUTTON, button)
                    putString(ID, id)
                }
                setTargetFragment(targetFragment, requestCode)
            }
        }
    }

}
