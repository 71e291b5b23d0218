/*
 * Final onboarding step for pro users. One button reports completion to the host through
 * OnProUserListener, and another opens a dialog with the import hint text. onAttach requires the
 * host activity to implement the listener and onDetach releases it. The view binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.sylenia.android.clean.home.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.databinding.FragmentOnboardingExpertsBinding
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment

/**
 * This fragment has a button for finishing and a button that shows a hint about importing podcasts.
 */
class OnboardingPro : Fragment() {

    private var _binding: FragmentOnboardingExpertsBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private var listener: OnProUserListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnboardingExpertsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button1.setOnClickListener {
            listener?.onProFinished()
        }

        binding.buttonImport.setOnClickListener {
            showImportAlert()
        }

    }

    /**
     * Builds the dialog from the dialog_import_text and ok strings and shows it on the activity's
     * fragment manager under the tag import_dialog. This fragment is passed in as the dialog's
     * target.
     */
    private fun showImportAlert() {
        val sm = getString(R.string.dialog_import_text)
        ErrorDialogFragment.newInstance("import_dialog", message = sm, button = getString(R.string.ok), targetFragment = this).show(requireActivity().supportFragmentManager, "import_dialog")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without OnProUserListener fails here with a RuntimeException, before any button
        // can be tapped.
        if (context is OnProUserListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnProUserListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After this, the safe call in the finish click handler turns taps into a no-op.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped because the fragment may outlive its view. The binding getter throws after this
        // point.
        _binding = null
    }

    interface OnProUserListener {
        fun onProFinished()
    }

    companion object {

        @JvmStatic
        fun newInstance(): OnboardingPro {
            return OnboardingPro()
        }
    }

}
