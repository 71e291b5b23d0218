/*
 * Shows nine toggle buttons for interests and collects the genres the user picks. Each button's
 * tag holds a string resource id, which gives the button its label and is also the key that
 * interestTapped maps to a genre. The continue button hands the selected genres to the presenter.
 * When the presenter calls subscribeFinished, the same list goes to the host activity's listener,
 * and the skip button calls that listener directly. The presenter is injected in onAttach,
 * attached in onStart and detached in onStop. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.sylenia.android.clean.home.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.databinding.FragmentOnboardingInterestsBinding
import com.sylenia.android.feeds.itunes.ITunesGenres
import javax.inject.Inject

class OnboardingInterestSelection : Fragment(),
        InjectableFragment, OnboardingInterestSelectionView {

    private var _binding: FragmentOnboardingInterestsBinding? = null
    /**
     * Throws a NullPointerException if used while _binding is null, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var presenter: OnboardingInterestSelectionPresenter

    private var listener: OnInterestSelectionListener? = null

    /**
     * Holds the genres in the order they were tapped and is replaced by a new list on every
     * toggle.
     */
    private var interests: List<ITunesGenres> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOnboardingInterestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button1.setOnClickListener(this::interestsSelected)
        binding.buttonSkip.setOnClickListener {
            listener?.onInterestsSelectionSkipped()
        }

        // These resource ids must match the cases in interestTapped's when; a tag without a case
        // there is treated as NewsPolitics.
        binding.interestButton11.tag = R.string.onboarding_interests_economy
        binding.interestButton12.tag = R.string.onboarding_interests_comedy
        binding.interestButton13.tag = R.string.onboarding_interests_family
        binding.interestButton21.tag = R.string.onboarding_interests_games
        binding.interestButton22.tag = R.string.onboarding_interests_music
        binding.interestButton23.tag = R.string.onboarding_interests_news
        binding.interestButton31.tag = R.string.onboarding_interests_science
        binding.interestButton32.tag = R.string.onboarding_interests_tech
        binding.interestButton33.tag = R.string.onboarding_interests_tv

        for (button in listOf(binding.interestButton11, binding.interestButton12, binding.interestButton13,
                binding.interestButton21, binding.interestButton22, binding.interestButton23,
                binding.interestButton31, binding.interestButton32, binding.interestButton33)) {


            // Clearing the transformation method shows the label exactly as the string resource
            // gives it.
            button.transformationMethod = null

            // Setting text, textOn and textOff to the same string keeps the label fixed, because a
            // ToggleButton otherwise swaps its text when its checked state changes.
            button.text = getString(button.tag as Int)
            button.textOn = getString(button.tag as Int)
            button.textOff = getString(button.tag as Int)

            // A ToggleButton flips its checked state before the click listener runs, so
            // interestTapped reads the new state.
            button.setOnClickListener(this::interestTapped)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement the listener, and the cast below also requires it to be an
        // AppCompatActivity, otherwise a ClassCastException is thrown.
        if (context is OnboardingInterestSelection.OnInterestSelectionListener) {

            listener = context
            // Injecting here makes the presenter available before onStart attaches it.
            createComponent(context as AppCompatActivity).inject(this)
        } else {

            throw RuntimeException(context.toString()
                    + " must implement OnInterestSelectionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        presenter.attach(this)
    }

    override fun onStop() {
        presenter.detach()
        super.onStop()
    }

    /**
     * Passes on the list as it stands when the presenter reports completion.
     */
    override fun subscribeFinished() {
        listener?.onInterestsSelected(interests)
    }

    override fun loading(isLoading: Boolean) {
        binding.loadingOverlay.loadingContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showError(message: Int, error: Throwable?) {
        val dialog = ErrorRetryDialogFragment.newInstance(
                errorRetryDialogId,
                title = getString(R.string.error_dialog_title),
                message = getString(message),
                cancelText = getString(android.R.string.cancel))
        // The dialog is shown only while an activity is present; the dialog id doubles as its
        // fragment tag.
        activity?.let { dialog.show(it.supportFragmentManager, errorRetryDialogId.toString()) }
    }

    /**
     * Enabled only while interests is non-empty (see interestTapped); any state before the first
     * tap comes from the layout.
     */
    private fun interestsSelected(v: View) {
        presenter.subscribeToGenres(interests)
    }

    private fun interestTapped(view: View) {
        // Views that are not ToggleButtons, or whose tag is not an Int, are ignored.
        val toggle = view as? ToggleButton ?: return
        val tag = view.tag as? Int ?: return

        val genre = when (tag) {
            R.string.onboarding_interests_economy -> ITunesGenres.Business
            R.string.onboarding_interests_comedy -> ITunesGenres.Comedy
            R.string.onboarding_interests_family -> ITunesGenres.KidsFamily
            R.string.onboarding_interests_games -> ITunesGenres.GamesHobbies
            R.string.onboarding_interests_music -> ITunesGenres.Music
            R.string.onboarding_interests_news -> ITunesGenres.NewsPolitics
            R.string.onboarding_interests_science -> ITunesGenres.ScienceMedicine
            R.string.onboarding_interests_tech -> ITunesGenres.Technology
            R.string.onboarding_interests_tv -> ITunesGenres.TVFilm
            else -> ITunesGenres.NewsPolitics
        }
        // Minus removes every occurrence, for example [Music, Comedy] with Music unchecked becomes
        // [Comedy].
        interests = if (toggle.isChecked) interests + listOf(genre) else interests - listOf(genre)
        binding.button1.isEnabled = !interests.isEmpty()
    }

    /**
     * The host activity implements this; onAttach enforces it.
     */
    interface OnInterestSelectionListener {
        fun onInterestsSelectionSkipped()
        fun onInterestsSelected(interests: List<ITunesGenres>)
    }

    companion object {

        /**
         * Used both as the dialog id and, as a string, as the dialog's fragment tag.
         */
        const val errorRetryDialogId = 4326

        @JvmStatic
        fun newInstance() = OnboardingInterestSelection()
    }
}
