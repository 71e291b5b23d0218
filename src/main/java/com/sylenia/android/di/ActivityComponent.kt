/*
 * Declares the Dagger component that fills @Inject fields in activities, fragments and bottom
 * sheets. ActivityModule supplies the current activity. Application-wide objects come from
 * ApplicationComponent, so this component can see only what ApplicationComponent exposes as
 * properties. Each inject overload injects exactly the fields that its parameter's static type
 * declares or inherits. Dagger picks the overload at compile time.
 */
package com.sylenia.android.di

import com.sylenia.android.clean.common.BaseActivity
import com.sylenia.android.clean.donation.DonationSheet
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.discover.DiscoverFragment
import com.sylenia.android.clean.home.discover.SearchFragment
import com.sylenia.android.clean.home.discover.TopPodcastsFragment
import com.sylenia.android.clean.home.inbox.InboxFragment
import com.sylenia.android.clean.home.onboarding.OnboardingActivity
import com.sylenia.android.clean.home.onboarding.OnboardingInterestSelection
import com.sylenia.android.clean.home.personal.DownloadsListFragment
import com.sylenia.android.clean.home.personal.FavoritesListFragment
import com.sylenia.android.clean.home.personal.PodcastsListFragment
import com.sylenia.android.clean.home.playback.ChapterFragment
import com.sylenia.android.clean.home.playback.PlaybackOptionsSheet
import com.sylenia.android.clean.home.playback.PlayerActivity
import com.sylenia.android.clean.home.playback.PlayerFragment
import com.sylenia.android.clean.home.playback.PlayerPlaylistFragment
import com.sylenia.android.clean.home.playback.ShownotesFragment
import com.sylenia.android.clean.home.playlist.PlaylistFragment
import com.sylenia.android.clean.image_preview.ImageActivity
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.clean.podcast.PodcastDescriptionFragment
import com.sylenia.android.clean.podcast.PodcastEpisodesFragment
import com.sylenia.android.clean.preferences.PreferencesFragment
import com.sylenia.android.gui.fragments.BaseFragment
import dagger.Component

/**
 * Building this component needs both an ActivityModule holding the activity and a built
 * ApplicationComponent instance. No scope is declared, so bindings from ActivityModule are not
 * cached, although they all return the same stored activity.
 */
@Component(modules = [ActivityModule::class], dependencies = [ApplicationComponent::class])
interface ActivityComponent {
    fun inject(activity: BaseActivity)

    fun inject(donationSheet: DonationSheet)

    fun inject(episodeActivity: EpisodeActivity)

    /**
     * For HomeActivity, this overload also fills the inherited BaseActivity fields. Calling it and
     * the BaseActivity overload on the same object would inject those fields twice.
     */
    fun inject(activity: HomeActivity)

    fun inject(discoverFragment: DiscoverFragment)

    fun inject(searchFragment: SearchFragment)

    fun inject(topPodcastsFragment: TopPodcastsFragment)

    fun inject(inboxFragment: InboxFragment)

    fun inject(onboardingActivity: OnboardingActivity)

    fun inject(onboardingInterestSelection: OnboardingInterestSelection)

    fun inject(downloadsListFragment: DownloadsListFragment)

    fun inject(favoritesListFragment: FavoritesListFragment)

    fun inject(fragment: PodcastsListFragment)

    fun inject(chapterFragment: ChapterFragment)

    fun inject(playbackOptionsSheet: PlaybackOptionsSheet)

    fun inject(playerActivity: PlayerActivity)

    fun inject(playerFragment: PlayerFragment)

    fun inject(playlistPlayerFragment: PlayerPlaylistFragment)

    fun inject(fragment: ShownotesFragment)

    fun inject(playlistFragment: PlaylistFragment)

    fun inject(imageActivity: ImageActivity)

    fun inject(podcastActivity: PodcastActivity)

    fun inject(podcastDescriptionFragment: PodcastDescriptionFragment)

    fun inject(podcastEpisodesFragment: PodcastEpisodesFragment)

    fun inject(preferencesFragment: PreferencesFragment)

    /**
     * The same rule as for BaseActivity applies here: this overload covers only fields declared on
     * BaseFragment and its supertypes, not those added by a subclass.
     */
    fun inject(baseFragment: BaseFragment)
}
