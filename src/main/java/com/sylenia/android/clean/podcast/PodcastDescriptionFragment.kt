/*
 * Shows a podcast's description and settings, and sends user input back to an injected presenter.
 * The podcast id comes from the fragment arguments and is passed to the presenter in onAttach,
 * right after injection and before any view exists. Between onStart and onStop, each field of the
 * presenter's viewModel stream is mapped and deduplicated, then bound to one widget. These
 * subscriptions are collected in disposeBag. Tooltip events from the presenter open a balloon
 * anchored to one of the two setting switches.
 */
package com.sylenia.android.clean.podcast

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.databinding.FragmentPodcastDescriptionBinding
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class PodcastDescriptionFragment : Fragment(), InjectableFragment {

    private var _binding: FragmentPodcastDescriptionBinding? = null
    /**
     * Non-null accessor that works only between onCreateView and onDestroyView; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!

    @Inject lateinit var presenter: PodcastDescriptionPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The !! makes a fragment built without newInstance fail here, because newInstance is the
        // only shown place that stores the id argument.
        val podcastId = requireArguments().getParcelable<ValidPodcastId>(ARG_PODCAST_ID)!!
        createComponent(activity as AppCompatActivity)
            .inject(this)
        // Must run after inject, since presenter is lateinit and would throw if read earlier.
        presenter.setPodcastId(podcastId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toggleSubscription.setOnClickListener {
            presenter.toggleSubscription()
        }

        binding.switchSettingAutomaticDownload.setOnCheckedChangeListener { _, isChecked ->
            presenter.setAutomaticDownload(isChecked)
        }

        binding.switchSettingPodcastSilent.setOnCheckedChangeListener { _, isChecked ->
            presenter.setPodcastSilent(isChecked)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each binding maps out one field and applies distinctUntilChanged, so a widget is updated
        // only when its own value changes, not on every viewModel emission.
        presenter.viewModel.map { it.subscriptionButtonText }
            .distinctUntilChanged()
            .subscribe { binding.toggleSubscription.text = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.isSubscriptionButtonEnabled }
            .distinctUntilChanged()
            .subscribe { binding.toggleSubscription.isEnabled = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.description }
            .distinctUntilChanged()
            .subscribe { binding.description.description = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.genre }
            .distinctUntilChanged()
            .subscribe { binding.genreName.text = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.lastEpisodeDate }
            .distinctUntilChanged()
            .subscribe { binding.lastEpisodeDate.text = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.isSubscribed }
            .distinctUntilChanged()
            .subscribe {
                // One isSubscribed flag shows or hides the container and both switches together,
                // so an unsubscribed podcast shows no settings.
                binding.switchesContainer.visibility = if (it) View.VISIBLE else View.GONE
                binding.switchSettingPodcastSilent.visibility =
                    if (it) View.VISIBLE else View.GONE
                binding.switchSettingAutomaticDownload.visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            .addTo(disposeBag)
        // Setting isChecked here can fire the listeners from onViewCreated when the state changes,
        // which sends the same value back to the presenter.
        presenter.viewModel.map { it.isSilent }
            .distinctUntilChanged()
            .subscribe { binding.switchSettingPodcastSilent.isChecked = it }
            .addTo(disposeBag)
        presenter.viewModel.map { it.autoDownload }
            .distinctUntilChanged()
            .subscribe { binding.switchSettingAutomaticDownload.isChecked = it }
            .addTo(disposeBag)

        observe(presenter.tooltipEvents, ::showTooltip)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        // clear rather than dispose keeps the bag usable, so the next onStart can add fresh
        // subscriptions to it.
        disposeBag.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance stays alive.
        _binding = null
    }

    private fun showTooltip(event: LiveDataEvent<PodcastDescriptionPresenter.Tooltip>) {
        // A null contentIfNotHandled ends the method without showing a balloon.
        val content = event.contentIfNotHandled ?: return
        // The balloon is bound to viewLifecycleOwner; clicking it dismisses it, touching outside
        // does not, and each dismissal is reported to the presenter.
        val balloon = Balloon.Builder(requireContext())
            .setWidth(BalloonSizeSpec.WRAP)
            .setCornerRadius(4f)
            .setPadding(8)
            .setAlpha(0.90f)
            .setTextResource(content.titleId())
            .setTextSize(16f)
            .setElevation(4)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setBackgroundColorResource(R.color.procastAccent)
            .setTextColorResource(R.color.textColorInverse)
            .setOnBalloonDismissListener { presenter.dismissedTooltip(content) }
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(false)
            .apply { setLifecycleOwner(viewLifecycleOwner) }
            .build()
        // This when is used as an expression, so it must cover every Tooltip value; a new value
        // needs an anchor view here.
        balloon.showAtCenter(when (content) {
            PodcastDescriptionPresenter.Tooltip.SILENT -> binding.switchSettingPodcastSilent
            PodcastDescriptionPresenter.Tooltip.AUTO_DOWNLOAD -> binding.switchSettingAutomaticDownload
        })
    }

    companion object {

        private const val ARG_PODCAST_ID: String = "podcast_id"

        /**
         * Use this to create the fragment, since onAttach requires the id argument it stores.
         */
        fun newInstance(podcastId: ValidPodcastId): PodcastDescriptionFragment {
            val fragment = PodcastDescriptionFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_PODCAST_ID, podcastId)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Holds the subscriptions made in onStart; it lives as long as the fragment and is cleared,
     * not replaced, on each stop.
     */
    private val disposeBag = CompositeDisposable()
}
