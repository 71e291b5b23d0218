/*
 * Shows a single-choice dialog of sort orders with the current one checked, and sends the chosen
 * order back as a fragment result before closing. newInstance puts the starting order in the
 * arguments, onCreate reads it, and onCreateDialog uses its ordinal to check the matching row. A
 * tap on any row finishes the dialog at once; there is no confirm button.
 */
package com.sylenia.android.clean.home.personal

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R
import com.sylenia.android.data.model.SortOrder

class SortOrderDialogFragment: DialogFragment() {

    /**
     * Used if the arguments are missing or hold no order.
     */
    private var initialSortOrder: SortOrder = SortOrder.ALPHABETICALLY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            initialSortOrder = it.getParcelable(ARG_PARAM_INITIAL_SORT_ORDER) ?: SortOrder.ALPHABETICALLY
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = MaterialAlertDialogBuilder(it)
            builder.setTitle(R.string.dialog_sort_order_title)
                .setSingleChoiceItems(R.array.dialog_sort_order_options, initialSortOrder.ordinal) { dialog, which ->
                    setSelectedIndex(which)
                }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    private fun setSelectedIndex(which: Int) {
        // A row index with no matching enum entry falls back to ALPHABETICALLY.
        val order = SortOrder.values().getOrNull(which) ?: SortOrder.ALPHABETICALLY
        val bundle = Bundle().apply {
            putParcelable(EXTRA_KEY_SORT_ORDER, order)
        }
        // Listeners registered for REQUEST_KEY_SORT_ORDER read the order under
        // EXTRA_KEY_SORT_ORDER.
        setFragmentResult(REQUEST_KEY_SORT_ORDER, bundle)
        dismiss()
    }

    companion object {
        const val ARG_PARAM_INITIAL_SORT_ORDER = "sort_order"

        const val REQUEST_KEY_SORT_ORDER = "sort_order"
        const val EXTRA_KEY_SORT_ORDER = "sort_order"

        @JvmStatic
        fun newInstance(selectedSortOrder: SortOrder = SortOrder.ALPHABETICALLY) =
            SortOrderDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM_INITIAL_SORT_ORDER, selectedSortOrder)
                }
            }
    }
}
