/*
 * Bottom sheet for changing playback speed and the sleep timer: it sends each user action to the
 * injected presenter and redraws its controls from the presenter's viewStateFlow. Input goes from
 * the speed slider, the current-podcast switch and the sleep-timer buttons into presenter calls.
 * State comes back through four subscriptions, each narrowed with map and distinctUntilChanged, so
 * a widget is only touched when its own slice of state changes. The presenter must be injected in
 * onCreate before onViewCreated subscribes. The subscriptions live in disposeBag, which
 * onDestroyView clears before the binding is dropped.
 */
package com.sylenia.android.clean.home.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.sylenia.android.clean.common.createComponent
import com.sylenia.android.databinding.FragmentPlaybackOptionsBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class PlaybackOptionsSheet: BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): PlaybackOptionsSheet {
            return PlaybackOptionsSheet()
        }

        /**
         * PlayerFragment shows this sheet with a literal tag of the same text.
         */
        const val defaultTag = "PlaybackOptionsSheet"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException.
     */
    private var _binding: FragmentPlaybackOptionsBinding? = null
    private val binding get() = _binding!!

    /**
     * Holds the ten sleep-timer buttons in a fixed order. It is filled in onViewCreated, so
     * clearCheckedPlaybackButtons before that throws UninitializedPropertyAccessException.
     */
    private lateinit var playbackSpeedButtons: Array<MaterialButton>

    @Inject
    lateinit var presenter: PlaybackOptionsSheetPresenter
    /**
     * clear() disposes the current subscriptions but leaves the bag usable, so a recreated view
     * can subscribe into it again.
     */
    private val disposeBag = CompositeDisposable()
    /**
     * True only while the render subscription sets the switch. The checked-change listener uses it
     * to tell a programmatic change from a user toggle, so presenter state is not echoed back to
     * the presenter.
     */
    private var isRenderingSwitch = false

    /**
     * Injection has to happen here because onViewCreated reads presenter.viewStateFlow as soon as
     * the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mvi and dagger
        createComponent()
            .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // onDestroyView has already cleared the bag; clearing an empty CompositeDisposable again
        // does nothing.
        disposeBag.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment adds the returned root to the dialog
        // itself.
        _binding = FragmentPlaybackOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // speed, user interactions
        binding.playbackSpeedSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Timber.d("playbackSpeedSlider onProgressChanged() - progress: $progress")
                // Progress changes made by the render subscription arrive with fromUser false and
                // are ignored, which keeps a render from looping back into the presenter.
                if (fromUser) {
                    // Sends the raw slider progress together with whether the change should apply
                    // to the current podcast only.
                    presenter.updatePlaybackSpeed(progress, binding.playbackSpeedCurrentPodcastSwitch.isChecked)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // This listener also fires when the render below sets isChecked; only a change by the user
        // re-sends the current slider progress to the presenter.
        binding.playbackSpeedCurrentPodcastSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isRenderingSwitch) presenter.updatePlaybackSpeed(binding.playbackSpeedSlider.progress, isChecked)
        }

        // sleep timer, user interactions
        playbackSpeedButtons = arrayOf(
            binding.sleepTimer05,
            binding.sleepTimer10,
            binding.sleepTimer15,
            binding.sleepTimer20,
            binding.sleepTimer30,
            binding.sleepTimer45,
            binding.sleepTimer60,
            binding.sleepTimer90,
            binding.sleepTimerOff,
            binding.sleepTimerAfterEpisode
        )
        // All buttons share one handler. as? yields null for any view that is not a
        // MaterialButton, and the handler then ends in its else branch and clears the timer.
        playbackSpeedButtons.forEach {
            it.setOnClickListener { button ->
                sleepTimerButtonTapped(button as? MaterialButton)
            }
        }

        // speed, mvi render
        presenter.viewStateFlow.map { it.speedState.selectedPlaybackSpeedSliderValue }
            .distinctUntilChanged()
            .subscribe(
                { progress -> binding.playbackSpeedSlider.progress = progress },
                { err -> Timber.e(err, "selectedPlaybackSpeedSliderValue") }
            ).addTo(disposeBag)

        // distinctUntilChanged keeps the switch from being set again on unrelated state emissions.
        presenter.viewStateFlow.map { it.speedState.forCurrentPodcastOnly }
            .distinctUntilChanged()
            .subscribe(
                { selected ->
                    isRenderingSwitch = true
                    // Setting isChecked to its current value fires no listener. A real change
                    // fires the listener synchronously while the flag is still true, so nothing is
                    // sent.
                    binding.playbackSpeedCurrentPodcastSwitch.isChecked = selected
                    isRenderingSwitch = false
                },
                { err -> Timber.e(err, "forCurrentPodcastOnly") }
            ).addTo(disposeBag)

        // sleep timer, mvi render
        presenter.viewStateFlow.map { Pair(it.timerState.sleepTimerConfig.sleepTimerAfterEpisode, it.timerState.sleepTimerConfig.initialMinutes) }
            .distinctUntilChanged()
            .subscribe(
                { updateSleepTimerButtons(it.first, it.second) },
                { err -> Timber.e(err, "sleepTimerAfterEpisode") }
            ).addTo(disposeBag)
        // Pair compares by value, so the label is only updated when the text or its enabled flag
        // changes.
        presenter.viewStateFlow.map { Pair(it.timerState.activeTimeText, it.timerState.activeTimeTextEnabled) }
            .distinctUntilChanged()
            .subscribe(
                { updateTimeText(it.first, it.second) },
                { err -> Timber.e(err, "sleepTimerAfterEpisode") }
            ).addTo(disposeBag)
    }

    private fun updateTimeText(text: String?, enabled: Boolean) {
        // A null text leaves the label empty.
        binding.sleepTimerActive.setText(text)
        binding.sleepTimerActive.isEnabled = enabled
    }

    override fun onDestroyView() {
        // Subscriptions are disposed before _binding is nulled, so no render callback can reach
        // binding after the view is gone.
        disposeBag.clear()
        super.onDestroyView()

        _binding = null
    }

    /**
     * Checks at most one button, and after-episode wins over minutes. For example, (false, 45)
     * checks sleepTimer45 and (true, 45) checks only After Episode. Zero or negative minutes check
     * Off. A positive value with no button, such as 25, leaves every button unchecked.
     */
    private fun updateSleepTimerButtons(afterEpisode: Boolean, initialMinutes: Int) {
        // Clearing first keeps a previously checked button from staying checked next to the new
        // one.
        clearCheckedPlaybackButtons()
        if (afterEpisode) {
            binding.sleepTimerAfterEpisode.isChecked = true
        } else if (initialMinutes > 0) {
            when (initialMinutes) {
                5 -> {
                    binding.sleepTimer05.isChecked = true
                }
                10 -> {
                    binding.sleepTimer10.isChecked = true
                }
                15 -> {
                    binding.sleepTimer15.isChecked = true
                }
                20 -> {
                    binding.sleepTimer20.isChecked = true
                }
                30 -> {
                    binding.sleepTimer30.isChecked = true
                }
                45 -> {
                    binding.sleepTimer45.isChecked = true
                }
                60 -> {
                    binding.sleepTimer60.isChecked = true
                }
                90 -> {
                    binding.sleepTimer90.isChecked = true
                }
            }
        } else {
            binding.sleepTimerOff.isChecked = true
        }
    }

    private fun clearCheckedPlaybackButtons() {
        playbackSpeedButtons.forEach {
            it.isChecked = false
        }
    }

    /**
     * On a checkable button the click has already toggled isChecked, so false means the user
     * deselected the selected button and the timer is cleared. A null button gives null == false,
     * which is false, and so falls through to else.
     */
    private fun sleepTimerButtonTapped(tappedButton: MaterialButton?) {
        if (tappedButton?.isChecked == false) {
            presenter.clearSleepTimer()
        } else {
            // Buttons are matched against the binding's views by equality to pick the minutes; any
            // other view clears the timer.
            when (tappedButton) {
                binding.sleepTimer05 -> {
                    presenter.setSleepTimerMinutes(5)
                }
                binding.sleepTimer10 -> {
                    presenter.setSleepTimerMinutes(10)
                }
                binding.sleepTimer15 -> {
                    presenter.setSleepTimerMinutes(15)
                }
                binding.sleepTimer20 -> {
                    presenter.setSleepTimerMinutes(20)
                }
                binding.sleepTimer30 -> {
                    presenter.setSleepTimerMinutes(30)
                }
                binding.sleepTimer45 -> {
                    presenter.setSleepTimerMinutes(45)
                }
                binding.sleepTimer60 -> {
                    presenter.setSleepTimerMinutes(60)
                }
                binding.sleepTimer90 -> {
                    presenter.setSleepTimerMinutes(90)
                }
                binding.sleepTimerAfterEpisode -> {
                    presenter.setSleepAfterEpisode()
                }
                else -> {
                    presenter.clearSleepTimer()
                }
            }
        }
    }
}
