/*
 * Shows a Material alert dialog with a retry button and a cancel button, built from strings that
 * newInstance packs into the fragment arguments. Either button looks for a listener that
 * implements ErrorRetryDialogResult. It prefers the target fragment and falls back to the hosting
 * activity. The listener receives the dialog id and the optional extra bundle, so one listener can
 * tell several dialogs apart.
 */
package com.sylenia.android.clean.common

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R

class ErrorRetryDialogFragment : DialogFragment() {
    companion object {
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val CANCEL_TEXT = "cancel_text"
        const val DIALOG_ID = "dialog_id"
        const val DATA = "data"

        /**
         * The title and data are stored only when they are non-null, so onCreateDialog reads them
         * back as null. The target fragment is set even when it is null, and the request code
         * defaults to 4364.
         */
        fun newInstance(
            id: Int,
            title: String?,
            message: String,
            cancelText: String,
            data: Bundle? = null,
            targetFragment: Fragment? = null,
            requestCode: Int = 4364
        ): ErrorRetryDialogFragment {
            val fragment = ErrorRetryDialogFragment()
            val bundle = Bundle()
            title?.let { bundle.putString(TITLE, it) }
            bundle.putString(MESSAGE, message)
            bundle.putString(CANCEL_TEXT, cancelText)
            bundle.putInt(DIALOG_ID, id)
            data?.let { bundle.putBundle(DATA, it) }
            fragment.arguments = bundle
            fragment.setTargetFragment(targetFragment, requestCode)
            return fragment
        }

    }

    interface ErrorRetryDialogResult {
        fun onDialogRetry(id: Int, data: Bundle?)
        fun onDialogCancel(id: Int, data: Bundle?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        val title = arguments?.getString(TITLE)
        val message = arguments?.getString(MESSAGE)
        // A missing cancel text falls back to the platform's cancel string, even though
        // newInstance always stores one.
        val cancelText = arguments?.getString(CANCEL_TEXT) ?: getString(android.R.string.cancel)
        // requireArguments throws if the fragment was created without arguments.
        val id = requireArguments().getInt(DIALOG_ID)
        val data = arguments?.getBundle(DATA)
        builder.setMessage(message)
            .setPositiveButton(
                R.string.retry
            ) { _, _ ->
                (targetFragment as? ErrorRetryDialogResult ?: activity as? ErrorRetryDialogResult)?.let {
                    it.onDialogRetry(id, data)
                }
            }
            .setNegativeButton(
                cancelText
            ) { _, _ ->
                (targetFragment as? ErrorRetryDialogResult ?: activity as? ErrorRetryDialogResult)?.let {
                    it.onDialogCancel(id, data)
                }
            }

        title?.let {
            builder.setTitle(it)
        }
        return builder.create()
    }
}
