/*
 * Full-screen player screen that hosts a swipeable pager of playlist, player, shownotes and
 * chapters pages with matching tabs, opening on the player page. Button clicks are forwarded to
 * the view model. The screen observes the view model's LiveData for style, favorite state, chapter
 * availability, errors, intents and finish requests. The current player style sets the container
 * colors. When that style has a background resource, the alpha of the top and actions containers
 * follows how far the pager is from the player page, using the same formula in the scroll callback
 * and in the style handler.
 */
package com.sylenia.android.clean.home.playback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewConfiguration
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableActivity
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.handleErrorEventForActivity
import com.sylenia.android.clean.common.handleIntentEvent
import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.databinding.ActivityPlayerBinding
import com.sylenia.android.util.ktx.colorWithAlpha
import javax.inject.Inject
import kotlin.math.absoluteValue

class PlayerActivity : AppCompatActivity(), ShownotesFragment.ShowNotesFragmentListener, InjectableActivity {

    @Inject
    lateinit var viewModelFactory: PlayerViewModel.Factory
    /**
     * Built lazily from the injected factory, so viewModelFactory must be set before the first
     * access. onCreate injects before any observe call for this reason.
     */
    private val viewModel: PlayerViewModel by viewModels { viewModelFactory }

    private lateinit var binding: ActivityPlayerBinding

    private lateinit var pagerAdapter: PlayerPagerAdapter

    /**
     * Set by handlePlayerStyle. A null backgroundResId means opaque container colors, and the
     * scroll callback then leaves the containers alone.
     */
    private var topContainerColor: Int = 0
    private var bottomContainerColor: Int = 0
    private var backgroundResId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before the viewModel delegate is touched, otherwise the lateinit
        // factory throws.
        createComponent(this).inject(this)


        // Applied before inflating the binding so the inflated views resolve attributes from this
        // theme.
        setTheme(R.style.Theme_Sylenia_Transparent_StatusbarNoActionBar)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //Make the activity transparent
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.root.dismissListener = object : DismissableConstraintLayout.OnDismissListener {
            override fun onDismiss() {
                finish()
            }
        }
        // The root layout is given half of the system's scaled minimum fling velocity.
        binding.root.minimumFlingVelocity =
                ViewConfiguration.get(this).scaledMinimumFlingVelocity / 2

        pagerAdapter = PlayerPagerAdapter(supportFragmentManager, lifecycle)
        binding.viewPager.adapter = pagerAdapter
        // Registered before setCurrentItem so the initial jump to page 1 is reported to
        // onPageSelected, which enables dismissing.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // A limit of 3 keeps every other page of a four-page pager alive, so switching tabs does
        // not recreate fragments.
        binding.viewPager.offscreenPageLimit = 3
        // Opens on the player page (index 1) without a scroll animation.
        binding.viewPager.setCurrentItem(1, false)

        TabLayoutMediator(
                binding.slidingTabs, binding.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    tab.text = pagerAdapter.getPageTitle(position)
                }
        ).attach()

        //OnClickListeners for the buttons

        binding.close.setOnClickListener {
            finish()
        }
        binding.cycle.setOnClickListener {
            viewModel.cycleStyles()
        }
        binding.favorite.setOnClickListener {
            viewModel.favorite()
        }
        binding.share.setOnClickListener {
            viewModel.share()
        }

        binding.cycle.isEnabled = false

        observe(viewModel.finishActivity, ::handleFinishActivity)
        observe(viewModel.hasChapters, ::handleHasChapters)
        observe(viewModel.isFavorite, ::handleIsFavorite)
        observe(viewModel.error) { handleErrorEventForActivity(it) }
        observe(viewModel.intent) { handleIntentEvent(it) }
        observe(viewModel.playerStyle, ::handlePlayerStyle)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if(backgroundResId != null) {
                // This is the distance from the player page, clamped to 0..1. For example,
                // position 0 with offset 0.5 gives 0.5, position 1 with offset 0 gives 0, and
                // position 2 with offset 0.5 gives 1.5, clamped to 1.
                val fraction = (position + positionOffset - 1f).absoluteValue.coerceIn(0f..1f)
                // Both containers are tinted from topContainerColor, so they fade together.
                binding.topControlsContainer.setBackgroundColor(
                    colorWithFractionalAlpha(
                        topContainerColor,
                        100,
                        fraction
                    )
                )
                binding.playerOtherActions.setBackgroundColor(
                    colorWithFractionalAlpha(
                        topContainerColor,
                        100,
                        fraction
                    )
                )
            }
        }

        override fun onPageSelected(position: Int) {
            // Swipe-to-dismiss is allowed only while the player page is selected.
            binding.root.dismissEnabled = position == 1
        }
    }

    companion object {
        /**
         * Returns an Intent for viewing the screen. You should just use startActivity
         */
        fun viewIntent(activity: FragmentActivity) = Intent(activity, PlayerActivity::class.java).apply {
            // If an instance is already in the task, it is brought forward instead of a new one
            // being stacked on top.
            flags = flags or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }

        fun intentForNotification(context: Context): PendingIntent?{
            val intent = Intent(context, PlayerActivity::class.java)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Builds a back stack from the activity's declared parent chain. Request code 0 with
            // FLAG_UPDATE_CURRENT makes repeated calls update the same PendingIntent, and the
            // result may be null.
            val pendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(intent)
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            return pendingIntent
        }

    }


    /**
     * An inner class so getPageTitle can call the activity's getString.
     */
    private inner class PlayerPagerAdapter(fm: FragmentManager, lifeCycle: Lifecycle) :
        FragmentStateAdapter(fm, lifeCycle) {

        var isChapterFragmentEnabled = true

        /**
         * Chapters sit at the last index (3), so dropping the count to 3 removes only that page.
         */
        override fun getItemCount(): Int = if (isChapterFragmentEnabled) {
            4
        } else {
            3
        }

        fun getPageTitle(position: Int) =
                when (position) {
                    0 -> getString(R.string.title_playlist)
                    1 -> getString(R.string.title_player)
                    2 -> getString(R.string.title_shownotes)
                    3 -> getString(R.string.title_chapters)
                    else -> throw IllegalArgumentException("Unknown tab title requested")
                }

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> PlayerPlaylistFragment.newInstance()
            1 -> PlayerFragment.newInstance()
            2 -> ShownotesFragment.newInstance("")
            3 -> ChapterFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown tab requested")
        }
    }

    fun colorWithFractionalAlpha(@ColorInt color: Int, minAlpha: Int = 0, fraction: Float = 0f): Int {
        // Maps fraction onto alpha between minAlpha and 255. With minAlpha 100, fraction 0 gives
        // 100, fraction 0.5 gives 177.5 truncated to 177, and fraction 1 gives 255.
        return color.colorWithAlpha((fraction * (0xFF - minAlpha) + minAlpha).toInt())
    }

    private fun handlePlayerStyle(playerStyle: PlayerStyle){
        // Both colors come from surfaceAlternate. bottomContainerColor is used only in the branch
        // without a background resource.
        topContainerColor = ContextCompat.getColor(this, playerStyle.customColors.surfaceAlternate)
        bottomContainerColor = ContextCompat.getColor(this, playerStyle.customColors.surfaceAlternate)


        backgroundResId = playerStyle.backgroundResId
        if(backgroundResId != null) {
            // Same distance from the player page as in onPageScrolled, so a style change
            // mid-session starts with the alpha matching the current page. Page 0, 2 or 3 gives 1.
            val fraction = (binding.viewPager.currentItem - 1F).absoluteValue.coerceIn(0f..1f)
            binding.topControlsContainer.setBackgroundColor(colorWithFractionalAlpha(
                topContainerColor,
                100,
                fraction)
            )
            binding.playerOtherActions.setBackgroundColor(colorWithFractionalAlpha(
                topContainerColor,
                100,
                fraction)
            )
        } else {
            binding.topControlsContainer.setBackgroundColor(topContainerColor)
            binding.playerOtherActions.setBackgroundColor(bottomContainerColor)
        }

        if(playerStyle.customButtonStyles != null){
            // The !! follows the null check because the property does not smart-cast.
            binding.close.setIconResource(playerStyle.customButtonStyles!!.closeButtonDrawable)
        } else{
            binding.close.setIconResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
        }

        // The icon tints take the color resource directly, while the tab colors below need
        // resolved color ints.
        binding.favorite.setIconTintResource(playerStyle.customColors.primary)
        binding.share.setIconTintResource(playerStyle.customColors.primary)
        binding.close.setIconTintResource(playerStyle.customColors.primary)

        val accentColor = ContextCompat.getColor(this, playerStyle.customColors.accent)
        val primaryColor = ContextCompat.getColor(this, playerStyle.customColors.primary)

        // Unselected tabs use the primary color, and the selected tab and indicator use the accent
        // color.
        binding.slidingTabs.setTabTextColors(primaryColor, accentColor)
        binding.slidingTabs.setSelectedTabIndicatorColor(accentColor)
    }

    private fun handleFinishActivity(event: LiveDataEvent<Unit>) {
        // The event is consumed once, so a redelivered event (for example after recreation)
        // returns without finishing.
        event.contentIfNotHandled ?: return
        this.finish()
    }

    private fun handleHasChapters(hasChapters: Boolean) {
        pagerAdapter.isChapterFragmentEnabled = hasChapters
        // Forces the pager to re-query getItemCount so the chapters page appears or disappears.
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    private fun handleIsFavorite(isFavorite: Boolean){
        if(isFavorite){
            // The filled icon means favorited and the outlined icon means not favorited.
            binding.favorite.setIconResource(R.drawable.ic_favorite_black_24px)
        } else {
            binding.favorite.setIconResource(R.drawable.ic_favorite_border_black_24px)
        }
    }
}
