/*
 * Defines the singleton-scoped root Dagger graph, assembled from four modules. Its properties are
 * provision methods: they hand out bindings at runtime and are the only bindings that dependent
 * components such as ActivityComponent can see. The inject methods fill fields in objects that are
 * created outside Dagger. A Builder must receive the SyleniaApp before build is called.
 */
package com.sylenia.android.di

import android.content.Context
import android.content.res.Resources
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.bumptech.glide.RequestManager
import com.sylenia.android.SyleniaApp
import com.sylenia.android.analytics.AnalyticsHelper
import com.sylenia.android.clean.common.HowManyTimesRepository
import com.sylenia.android.clean.common.MediaSessionConnection
import com.sylenia.android.clean.common.billing.BillingUseCase
import com.sylenia.android.clean.common.usecases.SharingUseCase
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.common.views.EpisodeRow
import com.sylenia.android.clean.home.common.views.PodcastRowView
import com.sylenia.android.clean.home.inbox.PodcastButtonCell
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.home.playback.mapper.ImageHelperInterface
import com.sylenia.android.clean.jobs.DownloadCleanupWorker
import com.sylenia.android.clean.jobs.EpisodeCleanupWorker
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker
import com.sylenia.android.clean.jobs.JobManager
import com.sylenia.android.clean.media.PodcastService
import com.sylenia.android.core.PodcastImportUseCase
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.core.tools.BackgroundDetector
import com.sylenia.android.data.repository.ChapterRepository
import com.sylenia.android.data.repository.ConnectivityStatusRepository
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.repository.PlayStateRepository
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.data.repository.SettingsRepository
import com.sylenia.android.data.repository.TooltipsRepository
import com.sylenia.android.data.repository.UserPreferenceRepository
import com.sylenia.android.di.modules.DatabaseModule
import com.sylenia.android.di.modules.NetworkModule
import com.sylenia.android.di.modules.ResourceBindingModule
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.domain.PlaylistEditor
import com.sylenia.android.domain.PlaylistSource
import com.sylenia.android.domain.PodcastEditor
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.feeds.itunes.ITunesLoader
import com.sylenia.android.network.DiscoveryApiClient
import com.sylenia.android.util.MainThreadProvider
import com.sylenia.android.util.Settings
import dagger.BindsInstance
import dagger.Component
import io.reactivex.Scheduler
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
@Component(modules = [ApplicationModule::class, DatabaseModule::class, NetworkModule::class, ResourceBindingModule::class])
interface ApplicationComponent {
    val context: Context
    val supportSQLiteOpenHelper: SupportSQLiteOpenHelper
    /**
     * This is a bare String key, so any other unqualified String binding in these modules would be
     * rejected by Dagger at compile time as a duplicate.
     */
    val databaseName: String
    val resources: Resources
    val okHttpClient: OkHttpClient
    val requestManager: RequestManager
    val settings: Settings

    val iTunesLoader: ITunesLoader
    val discoveryApiClient: DiscoveryApiClient
    val iOScheduler: Scheduler
    val computationScheduler: Scheduler
    val singleScheduler: Scheduler

    /**
     * The repositories and use cases from here down are listed mainly so that dependent components
     * can inject them. Removing a line hides that type from ActivityComponent.
     */
    val connectivityStatusRepository: ConnectivityStatusRepository
    val playerUseCase: PlayerUseCase
    val billingUseCase: BillingUseCase
    val podcastImportUseCase: PodcastImportUseCase
    val podcastUseCase: PodcastUseCase
    val sharingUseCase: SharingUseCase
    val mediaSessionConnection: MediaSessionConnection
    val podcastRepository: PodcastRepository
    val remotePodcastRepository: RemotePodcastRepository
    val episodeRepository: EpisodeRepository
    val chapterRepository: ChapterRepository
    val playStateRepository: PlayStateRepository
    val settingsRepository: SettingsRepository
    val tooltipsRepository: TooltipsRepository
    val userPreferenceRepository: UserPreferenceRepository
    val analyticsHelper: AnalyticsHelper
    val mainThreadProvider: MainThreadProvider
    val imageHelper: ImageHelperInterface
    val stringProvider: IStringProvider
    val backgroundDetector: BackgroundDetector
    val jobManager: JobManager
    val howManyTimesRepository: HowManyTimesRepository

    // Editors & Sources
    val podcastSource: PodcastSource
    /**
     * Each editor and source is exposed under its own type, so a class can request just one of the
     * pair.
     */
    val podcastEditor: PodcastEditor
    val playlistSource: PlaylistSource
    val playlistEditor: PlaylistEditor
    val episodeSource: EpisodeSource
    val episodeEditor: EpisodeEditor

    // Injections
    fun inject(syleniaApp: SyleniaApp)
    /**
     * Views, workers and the service are instantiated by the framework, not by Dagger, so each
     * must call its matching inject method to receive its fields.
     */
    fun inject(episodeRow: EpisodeRow)
    fun inject(podcastRowView: PodcastRowView)
    fun inject(podcastButtonCell: PodcastButtonCell)
    /**
     * Workers injected here can receive only application-level objects; no activity-bound binding
     * exists in this graph.
     */
    fun inject(downloadCleanupWorker: DownloadCleanupWorker)
    fun inject(episodeCleanupWorker: EpisodeCleanupWorker)
    fun inject(episodeUpdateWorker: EpisodeUpdateWorker)
    fun inject(podcastService: PodcastService)

    /**
     * The builder binds the application instance directly, so modules can request SyleniaApp
     * without a module constructor argument.
     */
    @Component.Builder
    interface Builder {
        // Skipping this call before build makes the generated builder throw IllegalStateException,
        // because the bound SyleniaApp is required.
        @BindsInstance
        fun application(application: SyleniaApp): Builder

        // No module setters are declared, so Dagger must be able to create every listed module
        // itself.
        fun build(): ApplicationComponent
    }
}
