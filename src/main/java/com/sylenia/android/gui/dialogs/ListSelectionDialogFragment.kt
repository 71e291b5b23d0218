/*
 * Shows a single-choice list dialog whose title, items, preselected index, tag and optional button
 * labels come from the bundle built by newInstance. Tapping an item either reports it at once,
 * when no OK label was given, or stores it in selectedIndex and enables the positive button, which
 * then reports the stored index. Each report dismisses the dialog first and then goes to the
 * target fragment if it implements SingleChoiceDialogSelectionListener, otherwise to the hosting
 * activity. The tag is passed back so one listener can tell several dialogs apart.
 */
package com.sylenia.android.gui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Single choice dialog fragment, based on material theme
 */
class ListSelectionDialogFragment : DialogFragment() {

    /**
     * Index currently checked; -1 means nothing is checked, and onStart then disables the positive
     * button until an item is tapped.
     */
    private var selectedIndex = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = MaterialAlertDialogBuilder(activity)
        var items: Array<String> = emptyArray()
        var tag: String = ""
        arguments?.let {
            selectedIndex = it.getInt(EXTRA_SELECTED_INDEX)
            tag = it.getString(EXTRA_TAG) ?: ""
            builder.setTitle(it.getString(EXTRA_TITLE))
            items = it.getStringArray(EXTRA_ITEMS) ?: emptyArray()
        }
        val okButtonText = arguments?.getString(EXTRA_OK_TEXT)
        val cancelButtonText = arguments?.getString(EXTRA_CANCEL_TEXT)

        if (okButtonText != null) {
            builder.setPositiveButton(okButtonText) { _, _ ->
                returnChoiceResult(selectedIndex, tag, activity)
            }
        }
        if (cancelButtonText != null) {
            builder.setNegativeButton(cancelButtonText) { _, _ ->
                dismiss()
            }
        }
        // A checked index of -1 shows the list with no row checked.
        builder.setSingleChoiceItems(items, selectedIndex) { _, which ->
            selectedIndex = which
            // With no OK button there is nothing to confirm, so a tap ends the dialog; otherwise
            // the tap only records the choice and unlocks OK.
            if (okButtonText == null) {
                //close immediately
                returnChoiceResult(which, tag, activity)
            } else {
                (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
            }
        }
        return builder.create()
    }


    /**
     * AlertDialog buttons exist only once the dialog is shown, so the initial disabling has to
     * happen here rather than in onCreateDialog.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.also {
                if (selectedIndex == -1) {
                    it.isEnabled = false
                }
            }
    }

    private fun returnChoiceResult(which: Int, tag: String, activity: FragmentActivity) {
        // Dismisses before notifying; if neither target fragment nor activity implements the
        // listener, the choice is dropped silently.
        dismiss()
        when {
            // The target fragment takes precedence over the activity.
            targetFragment is SingleChoiceDialogSelectionListener ->
                (targetFragment as SingleChoiceDialogSelectionListener).itemSelected(which, tag)
            activity is SingleChoiceDialogSelectionListener ->
                activity.itemSelected(which, tag)
        }
    }

    companion object {

        const val EXTRA_SELECTED_INDEX = "extra_selected_index"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_ITEMS = "extra_items"
        const val EXTRA_TAG = "extra_tag"
        const val EXTRA_OK_TEXT = "extra_ok_text"
        const val EXTRA_CANCEL_TEXT = "extra_cancel_text"

        fun newInstance(
            title: String,
            items: Array<String>,
            tag: String,
            selectedIndex: Int? = -1,
            okText: String? = null,
            cancelText: String? = null
        ): ListSelectionDialogFragment {
            val args = Bundle().apply {
                // A null index is stored as -1, i.e. no preselection, e.g. newInstance(...,
                // selectedIndex = null) opens with OK disabled.
                putInt(EXTRA_SELECTED_INDEX, selectedIndex ?: -1)
                putString(EXTRA_TITLE, title)
                putStringArray(EXTRA_ITEMS, items)
                putString(EXTRA_TAG, tag)
                // Leaving okText null stores no label, which makes item taps close the dialog
                // immediately.
                putString(EXTRA_OK_TEXT, okText)
                putString(EXTRA_CANCEL_TEXT, cancelText)
            }
            val fragment = ListSelectionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface SingleChoiceDialogSelectionListener {
        fun itemSelected(index: Int, tag: String)
    }


}
