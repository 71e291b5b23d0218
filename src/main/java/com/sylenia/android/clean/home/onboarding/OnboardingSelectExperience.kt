/*
 * Lets the user pick one of three experience levels. Each button sends a distinct
 * PodcastExperience value to the host through OnSelectExperienceListener, and the host decides
 * which screens follow. As in the other onboarding fragments, onAttach requires the host activity
 * to implement the listener, onDetach clears it, and the binding is usable only while the view
 * exists.
 */
package com.sylenia.android.clean.home.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sylenia.android.databinding.FragmentOnboardingSelectExperienceBinding

/**
 * This fragment has three buttons, for: new user, experienced (non-pro) user and pro user.
 */
class OnboardingSelectExperience : Fragment() {

    private var _binding: FragmentOnboardingSelectExperienceBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private var listener: OnSelectExperienceListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnboardingSelectExperienceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // button1, button2 and button3 map to New, Experienced and Pro, in that order.
        binding.button1.setOnClickListener {
            listener?.onSelectExperience(PodcastExperience.New)
        }

        binding.button2.setOnClickListener {
            listener?.onSelectExperience(PodcastExperience.Experienced)
        }

        binding.button3.setOnClickListener {
            listener?.onSelectExperience(PodcastExperience.Pro)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host fails at once with a RuntimeException.
        if (context is OnSelectExperienceListener) {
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
        // Dropped because the fragment may outlive its view. The binding getter throws after this
        // point.
        _binding = null
    }

    interface OnSelectExperienceListener {
        fun onSelectExperience(experience: PodcastExperience)
    }

    /**
     * One value per button on this screen, passed unchanged to the host.
     */
    enum class PodcastExperience {
        New, Experienced, Pro
    }

    companion object {
        fun newInstance(): OnboardingSelectExperience {
            return OnboardingSelectExperience()
        }
    }

}
