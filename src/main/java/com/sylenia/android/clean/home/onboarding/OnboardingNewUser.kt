/*
 * Shows one onboarding step whose title, body text, button label and step counter all come from
 * the arguments bundle that newInstance builds. The host activity must implement
 * OnNewUserListener: onAttach stores it, and the finish button reports back through it. The view
 * binding is valid only between onCreateView and onDestroyView, and every access to it happens
 * inside that window.
 */
package com.sylenia.android.clean.home.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.databinding.FragmentOnboardingNewBinding

/**
 * This fragment shows a title, a text, the page number and a button for finishing.
 */
class OnboardingNewUser : Fragment() {

    private var _binding: FragmentOnboardingNewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach and cleared in onDetach. The click handler uses a safe call, so a tap after
     * detach is ignored.
     */
    private var listener: OnNewUserListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnboardingNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.setTextIfSet(extra_title_res)
        binding.text.setTextIfSet(extra_text_res)
        binding.button1.setTextIfSet(extra_button_res)

        // Bundle.getInt returns a non-null Int, so these values are null only when no arguments
        // bundle is attached. For example, step 2 of 3 passes "2" and "3" into the
        // onboarding_page_number format.
        val currentStep = arguments?.getInt(extra_current_step)
        val totalSteps = arguments?.getInt(extra_total_steps)
        if (currentStep != null && totalSteps != null)
            binding.pageNumber.text = getString(R.string.onboarding_page_number, currentStep.toString(), totalSteps.toString())
        else
            binding.pageNumber.text = ""

        binding.button1.setOnClickListener {
            listener?.onNewUserFinished()
        }

    }

    /**
     * Reads the string resource id stored under the given key and applies it as this view's text.
     * Nothing happens when the fragment has no arguments.
     */
    private fun TextView.setTextIfSet(textRedIdString: String) {
        arguments?.getInt(textRedIdString)?.let {
            this.setText(it)
        }
    }

    /**
     * Attaching to a host that lacks OnNewUserListener fails at once, so the finish event can
     * never go unheard.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnNewUserListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree, because the fragment instance can outlive its view.
        _binding = null
    }

    interface OnNewUserListener {
        fun onNewUserFinished()
    }

    companion object {
        private const val extra_title_res = "title_res_id"
        private const val extra_text_res = "text_res_id"
        private const val extra_button_res = "button_res_id"
        private const val extra_current_step = "extra_current_step"
        private const val extra_total_steps = "extra_total_steps"

        @JvmStatic
        fun newInstance(@StringRes titleRes: Int, @StringRes textRes: Int, @StringRes buttonRes: Int, currentStep: Int, totalSteps: Int): OnboardingNewUser {
            val fragment = OnboardingNewUser()
            val args = Bundle()
            args.putInt(extra_title_res, titleRes)
            args.putInt(extra_text_res, textRes)
            args.putInt(extra_button_res, buttonRes)
            args.putInt(extra_current_step, currentStep)
            args.putInt(extra_total_steps, totalSteps)
            fragment.arguments = args
            return fragment
        }
    }

}
