/*
 * Shows a single-button information dialog and signals the button press through the Fragment
 * Result API. newInstance copies the view model's title, text, button text and id into the
 * arguments, and onCreateDialog rebuilds the dialog from them. Pressing the button posts an empty
 * result bundle under the id, which notifies a listener registered with that key on the parent
 * fragment manager.
 */
package com.sylenia.android.gui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R

class InformationDialogFragment : DialogFragment(){
    /**
     * id is the key the button's result is posted under; a null buttonText makes the button show
     * R.string.ok.
     */
    data class InformationDialogViewModel(
        val id: String,
        val title: String?,
        val text: String?,
        val buttonText: String?
    )
    companion object {

        private const val CONFIRM_BUTTON_TEXT = "confirm_button_text"
        private const val DIALOG_ID = "dialog_id"

        private const val MESSAGE = "message"
        private const val TITLE = "title"

        fun newInstance(vm: InformationDialogViewModel): InformationDialogFragment {
            val fragment = InformationDialogFragment()

            val args = Bundle()
            args.putString(TITLE, vm.title)
            args.putString(MESSAGE, vm.text)
            args.putString(CONFIRM_BUTTON_TEXT, vm.buttonText)
            args.putString(DIALOG_ID, vm.id)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()

        val title = arguments?.getString(TITLE)
        val buttonText = arguments?.getString(CONFIRM_BUTTON_TEXT) ?: activity.getString(R.string.ok)
        val message = arguments?.getString(MESSAGE)
        val id = arguments?.getString(DIALOG_ID) ?: ""

        return MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ ->
                parentFragmentManager.setFragmentResult(id, bundleOf())
            }
            .create()
    }



}
