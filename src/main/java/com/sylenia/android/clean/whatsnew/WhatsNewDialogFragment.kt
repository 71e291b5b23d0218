/*
 * Shows the release notes in a Material alert dialog and reports back to the caller through the
 * fragment result API, under a request key passed in by newInstance. onCreateDialog reads the
 * arguments, inflates the binding and builds the dialog. onStart and onViewCreated then fill the
 * view's description from a raw resource. However the dialog closes, the caller gets one empty
 * result Bundle: the OK button sends it and sets a flag, and onDismiss sends it only when that
 * flag is unset.
 */
package com.sylenia.android.clean.whatsnew

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylenia.android.R
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.databinding.FragWhatsnewBinding

class WhatsNewDialogFragment : DialogFragment() {

    companion object {
        private const val EXTRA_URL_STRING = "extra_url_string"
        private const val EXTRA_REQUEST_KEY = "extra_request_key"

        /**
         * Both values travel in the arguments Bundle, so they survive the fragment being
         * recreated; a missing key falls back to the class name in both onCreateDialog and
         * onDismiss.
         */
        fun newInstance(contentUrl: String, requestKey: String): WhatsNewDialogFragment =
            WhatsNewDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_URL_STRING, contentUrl)
                    putString(EXTRA_REQUEST_KEY, requestKey)
                }
            }
    }

    private var _binding: FragWhatsnewBinding? = null
    /**
     * Throws if read before onCreateDialog has inflated the view.
     */
    private val binding get() = _binding!!

    private var contentUrl: String? = null

    private var textColor: String? = null

    private var resultSent = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentUrl = arguments?.getString(EXTRA_URL_STRING)

        val requestKey = arguments?.getString(EXTRA_REQUEST_KEY) ?: "WhatsNewDialogFragment"

        val context = requireActivity()
        textColor = String.format(
            "%06x",
            context.themeAttrColorValue(android.R.attr.textColor).toLong() and 0xFFFFFFL
        )

        _binding = FragWhatsnewBinding.inflate(LayoutInflater.from(context))
        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setTitle(R.string.whats_new)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                resultSent = true
                // Sent before dismiss(), so the flag set above is already true when onDismiss runs
                // and no second result goes out.
                setFragmentResult(requestKey, Bundle())
                dismiss()
            }
        val dialog = dialogBuilder.create()

        return dialog
    }

    // DialogFragment sets the dialog's dismiss listener itself, so Back and a touch outside
    // report here.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!resultSent) {
            // This fallback key must match the one in onCreateDialog, or a caller listening on the
            // default key would miss the result when the dialog is closed by Back or a touch
            // outside.
            setFragmentResult(arguments?.getString(EXTRA_REQUEST_KEY) ?: "WhatsNewDialogFragment", Bundle())
        }
    }

    override fun onStart() {
        super.onStart()
        tryToLoadUrl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryToLoadUrl()
    }

    // Shows the bundled release notes once a content URL has been passed in.
    private fun tryToLoadUrl() {
        // The URL only decides whether anything loads. The text shown is read whole from
        // R.raw.release_notes on every call. Since onCreateDialog runs before onStart, the binding
        // is already set here.
        val contentString = contentUrl
        if (!contentString.isNullOrEmpty()) {
            val descriptionText: String = resources.openRawResource(R.raw.release_notes)
                .bufferedReader().use { it.readText() }
            binding.webView.description = descriptionText
        }
    }

}
