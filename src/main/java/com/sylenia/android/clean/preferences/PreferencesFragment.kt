/*
 * Shows the app's settings screen and wires each action entry to a handler. Export asks for
 * confirmation before the view model exports. Import opens a system file picker, and the returned
 * URI goes to the view model. Feedback and OPML import are handed back to the calling activity as
 * a result. The view model publishes one-shot events in its state, such as intents to launch, log,
 * donation sheet, review flow and errors, which onCreate observes and turns into UI actions.
 */
package com.sylenia.android.clean.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.createComponent
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.viewmodel.viewModelFactory
import com.sylenia.android.clean.donation.DonationSheet
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment.ConfirmationDialogResult
import com.sylenia.android.gui.fragments.dialogs.showErrorDialog
import de.pellevio.loglib.LogActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class PreferencesFragment : PreferenceFragmentCompat(), InjectableFragment, ConfirmationDialogResult {

    @Inject
    lateinit var viewModelDependencies: PreferencesViewModel.Dependencies


    private val confirmRestartDialogId = "restart-confirm"

    /**
     * Created lazily on first access, in onCreate, so viewModelDependencies must already be
     * injected by onAttach or the lateinit read throws.
     */
    private val viewModel by viewModels<PreferencesViewModel> {
        viewModelFactory {
            PreferencesViewModel(viewModelDependencies)
        }
    }

    private val startStopDisposeBag = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs here because onAttach precedes onCreate, where the lazy view model first
        // needs viewModelDependencies.
        this.createComponent().inject(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Each listener below depends on a key existing in this XML; if findPreference returns
        // null, the ?. skips that entry without error.
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Export first shows a confirmation dialog, since its message warns that export requires a
        // restart; the export itself starts in onDialogConfirm.
        findPreference<Preference>(getString(R.string.pref_export))?.setOnPreferenceClickListener {
            showConfirmRestartDialog()
            return@setOnPreferenceClickListener true
        }
        findPreference<Preference>(getString(R.string.pref_import))?.setOnPreferenceClickListener {
            showPicker()
            return@setOnPreferenceClickListener true
        }
        findPreference<Preference>(getString(R.string.pref_import_opml))?.setOnPreferenceClickListener {
            sendPreferenceAction(RESULT_ACTION_IMPORT_OPML)
            return@setOnPreferenceClickListener true
        }

        findPreference<Preference>(getString(R.string.pref_help_send_feedback))?.setOnPreferenceClickListener {
            sendPreferenceAction(RESULT_ACTION_SEND_FEEDBACK)
            return@setOnPreferenceClickListener true
        }
        findPreference<Preference>(getString(R.string.pref_help_license_info))?.setOnPreferenceClickListener {
            // The intent is built here but not started here; the view model passes it back through
            // state.intent, which the observer in onCreate launches.
            val intent = Intent(activity, OssLicensesMenuActivity::class.java)
            viewModel.showLicenseInfo(intent)
            return@setOnPreferenceClickListener true
        }
        findPreference<Preference>(getString(R.string.pref_help_log))?.setOnPreferenceClickListener {
            viewModel.showLog()
            return@setOnPreferenceClickListener true
        }
        findPreference<Preference>(getString(R.string.pref_help_review))?.setOnPreferenceClickListener {
            viewModel.presentReview()
            return@setOnPreferenceClickListener true
        }

        // Fills the summary's format string with fixed build details.
        findPreference<Preference>(getString(R.string.pref_help_version_info))?.apply {
            var versionString = getString(R.string.pref_summary_help_version_info)
            versionString = String.format(versionString, "1.6 (16014)", "release", "2022-03-29T18:16Z", "release/1.6.0", "9a89b568")
            summary = versionString
        }
        findPreference<Preference>(getString(R.string.pref_help_donation))?.setOnPreferenceClickListener {
            viewModel.showDonation()
            return@setOnPreferenceClickListener true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each state field is mapped and observed separately. The ?.let bodies run only when
        // getContentIfNotHandled yields a value, so one event triggers one action.
        observe(viewModel.state.map { it.intent }) {
            it?.getContentIfNotHandled()?.let { intent ->
                startActivityForResult(intent, 123)
            }
        }

        observe(viewModel.state.map { it.showLog }) {
            it?.getContentIfNotHandled()?.let {
                startActivity(Intent(requireActivity(), LogActivity::class.java))
            }
        }

        observe(viewModel.state.map { it.showDonation }) {
            it?.getContentIfNotHandled()?.let {
                DonationSheet.newInstance().show(parentFragmentManager, TAG_DONATION_SHEET)
            }
        }

        observe(viewModel.state.map { it.requestReview }) {
            showRatingUI(it)
        }

        // Fatal and Retryable errors show only message and id; only Informational errors also pass
        // a title.
        observe(viewModel.state.map { it.error }) {
            it?.getContentIfNotHandled()?.let { error ->
                when (error) {
                    is UIError.Fatal -> showErrorDialog(error.vm.message, error.vm.id)
                    is UIError.Informational -> showErrorDialog(error.vm.message, error.vm.id, error.vm.title)
                    is UIError.Retryable -> showErrorDialog(error.vm.message, error.vm.id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Notifies the view model on every resume, not just the first.
        viewModel.onResume()
    }

    override fun onDestroy() {
        startStopDisposeBag.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as a cancelled picker, goes to super without
        // importing.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            READ_PODCAST_DB_REQUEST_CODE -> {
                // If the picker returns no data or no URI, the method returns without calling
                // importDb.
                val uri = data?.data ?: return
                viewModel.importDb(uri)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The action string travels as the RESULT_ACTION extra with RESULT_OK, and the host activity
     * is finished, so the caller acts on it. If the fragment is detached, both calls are skipped.
     */
    private fun sendPreferenceAction(action: String) {
        val resultData = Intent().apply {
            putExtra(RESULT_ACTION, action)
        }

        activity?.setResult(Activity.RESULT_OK, resultData)
        activity?.finish()
    }

    private fun showPicker() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(i, READ_PODCAST_DB_REQUEST_CODE)
    }

    private fun showConfirmRestartDialog() {
        // state already saved -> don't launch dialog
        if (parentFragmentManager.isStateSaved) {
            return
        }

        val message = getString(R.string.msg_warning_export_requires_restart)
        val okLabel = getString(R.string.export)
        // The same id serves as the fragment tag and as the value onDialogConfirm matches.
        // targetFragment routes the dialog's result back to this fragment.
        ConfirmationDialogFragment.newInstance(confirmRestartDialogId, null, message, okLabel, targetFragment = this)
            .show(parentFragmentManager, confirmRestartDialogId)
    }

    override fun onDialogConfirm(id: String) {
        when (id) {
            confirmRestartDialogId -> viewModel.exportDb()
        }
    }

    /**
     * Cancelling does nothing, so export runs only through a confirm.
     */
    override fun onDialogCancel(id: String) {
    }

    private fun showRatingUI(requestReview: LiveDataEvent<ReviewHelper>?) {
        // The timestamp is taken when the observer fires, before the event is consumed. It is then
        // passed to ratingUICompleted when the flow's callback runs.
        val reviewRequestedTimestamp = System.currentTimeMillis()
        requestReview?.getContentIfNotHandled()?.let {
            it.launchReviewFlow(requireActivity()) {
                Timber.d("Finished app review flow.")
                viewModel.ratingUICompleted(reviewRequestedTimestamp)
            }
        }
    }

    companion object {
        /**
         * Ties showPicker's request to the matching branch in onActivityResult.
         */
        internal const val READ_PODCAST_DB_REQUEST_CODE = 966
        internal const val TAG_DONATION_SHEET = "TAG_DONATION_SHEET"

        /**
         * Key of the result extra; its value is one of the RESULT_ACTION_* constants below.
         */
        const val RESULT_ACTION = "RESULT_ACTION"
        const val RESULT_ACTION_SEND_FEEDBACK = "RESULT_ACTION_SEND_FEEDBACK"
        const val RESULT_ACTION_IMPORT_OPML = "RESULT_ACTION_IMPORT_OPML"
    }
}
