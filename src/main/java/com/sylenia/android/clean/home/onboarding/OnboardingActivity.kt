/*
 * Runs the onboarding flow in one full-screen activity, swapping fragments in contentContainer as
 * each page reports back through its listener interface. The experience choice sends new users
 * through three OnboardingNewUser pages and then interest selection, experienced users straight to
 * interest selection, and pro users to OnboardingPro. Every page after the first goes through
 * switchFragment and gets a back stack entry, so onNewUserFinished can read the entry count to
 * know which new-user page finished. Finishing clears the onboarding setting and opens
 * HomeActivity on a chosen tab.
 */
package com.sylenia.android.clean.home.onboarding

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableActivity
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.feeds.itunes.ITunesGenres
import com.sylenia.android.util.Settings

import javax.inject.Inject

import timber.log.Timber

class OnboardingActivity
    : AppCompatActivity(),
        InjectableActivity, OnboardingSelectExperience.OnSelectExperienceListener,
        OnboardingNewUser.OnNewUserListener, OnboardingInterestSelection.OnInterestSelectionListener,
        OnboardingPro.OnProUserListener {

    // Injected in onCreate before any listener callback can write to it.
    @Inject
    lateinit var settings: Settings

    // Tracks the new-user page; onNewUserFinished overwrites it from the back stack count rather
    // than relying on its stored value.
    private var newUserStep = 1

    companion object {
        fun intent(activity: AppCompatActivity) =
            Intent(activity, OnboardingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createComponent(this).inject(this)
        setContentView(R.layout.activity_onboarding)
        // Runs after setContentView because addWindowInsetPadding looks up rootLayout, which only
        // exists once the layout is inflated.
        goFullScreen()

        // The flow always starts on the first page.
        newUserStep = 1
        // Added only on first creation (the fragment manager restores it later) and not to the
        // back stack, so Back on the experience choice closes onboarding instead of emptying it.
        if (savedInstanceState == null) {
            val firstFragment = OnboardingSelectExperience.newInstance()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.contentContainer, firstFragment)
                .commit()
        }
    }

    private fun goFullScreen() {
        val window = window
        // This flag is required to be set to draw the background of the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // On API 23 and above the layout extends under the navigation bar and the root gets
        // padding from the insets; older versions use the fullscreen layout flag without that
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            addWindowInsetPadding()
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Makes the status bar transparent.
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun addWindowInsetPadding() {
        // Pad the root layout by the system window insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootLayout)) { v, insets ->
            val insetTop = insets.systemWindowInsetTop
            val insetBottom = insets.systemWindowInsetBottom
            // Only top and bottom change; left and right keep the layout's own padding.
            v.setPadding(v.paddingLeft, insetTop, v.paddingRight, insetBottom)
            insets
        }
    }

    override fun onSelectExperience(experience: OnboardingSelectExperience.PodcastExperience) {
        when (experience) {
            OnboardingSelectExperience.PodcastExperience.New -> showNewFragment()
            OnboardingSelectExperience.PodcastExperience.Experienced -> showExpFragment()
            OnboardingSelectExperience.PodcastExperience.Pro -> showProFragment()
        }
    }

    override fun onNewUserFinished() {
        // Each finished page moves one step forward: page 1 to 2, page 2 to 3, and page 3 to
        // interest selection. The page showing is the back stack's top (one entry per page), so
        // Back and recreation keep the step.
        newUserStep = supportFragmentManager.backStackEntryCount
        // Any count other than 1 to 3 matches no branch, so nothing changes.
        when (newUserStep) {
            1 -> {
                newUserStep = 2
                val fragment = OnboardingNewUser.newInstance(R.string.onboarding_new_title2,
                    R.string.onboarding_new_text2,
                    R.string.txt_continue,
                    2,
                    3)
                switchFragment(fragment, "OnboardingNewUser" + newUserStep)
            }
            2 -> {
                newUserStep = 3
                val fragment = OnboardingNewUser.newInstance(R.string.onboarding_new_title3,
                    R.string.onboarding_new_text3,
                    R.string.txt_continue,
                    3,
                    3)
                switchFragment(fragment, "OnboardingNewUser" + newUserStep + "s")
            }
            3 -> {
                val fragment = OnboardingInterestSelection.newInstance()
                switchFragment(fragment, OnboardingInterestSelection::class.java.simpleName)
            }
        }
    }

    override fun onInterestsSelected(interests: List<ITunesGenres>) {
        finishAndGoTO(HomeTab.INBOX)
    }

    override fun onInterestsSelectionSkipped() {
        Timber.d("----> SKIPPED!")
        finishAndGoTO(HomeTab.DISCOVERY)
    }

    override fun onProFinished() {
        finishAndGoTO(HomeTab.DISCOVERY)
    }

    // Clears the setting before starting HomeActivity, then finishes so Back from home does not
    // return here.
    private fun finishAndGoTO(tabToSelect: HomeTab) {
        settings.showOnboarding = false
        startActivity(HomeActivity.switchTabIntent(this, tabToSelect))
        finish()
    }

    private fun showNewFragment() {
        newUserStep = 1
        val firstFragment = OnboardingNewUser.newInstance(R.string.onboarding_new_title1,
            R.string.onboarding_new_text1,
            R.string.txt_continue,
            1,
            3)
        // Adds the first new-user page to the back stack, giving the count of 1 that
        // onNewUserFinished expects.
        switchFragment(firstFragment, "OnboardingNewUser" + newUserStep)
    }

    private fun showExpFragment() {
        val fragment = OnboardingInterestSelection.newInstance()
        switchFragment(fragment, OnboardingInterestSelection::class.java.simpleName)
    }

    private fun showProFragment() {
        val fragment = OnboardingPro.newInstance()
        // The setting is cleared as soon as the pro page opens, not when onProFinished runs.
        settings.showOnboarding = false
        switchFragment(fragment, OnboardingPro::class.java.simpleName)
    }

    private fun switchFragment(fragment: Fragment, addToBackStack: String) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The string names the back stack entry; each call adds exactly one entry, which the
        // new-user step count relies on.
        ft.addToBackStack(addToBackStack)
        // Animations must be set before replace to apply to it; no pop animations are given, so
        // Back swaps pages without them.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        ft.replace(R.id.contentContainer, fragment)
        ft.commit()
    }
}
