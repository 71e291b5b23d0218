/*
 * Builds and holds the application's object graph. A SyleniaApp goes into the builder, and the
 * private constructor wires one provider per dependency in initialize. The public getters and
 * inject methods then hand out those objects or fill the fields of views, the app, the playback
 * service and background workers. Most providers are wrapped by DoubleCheck, so their object is
 * built on the first get() and reused for the life of this component. The remaining providers and
 * the private helper methods fetch or build a value on each call. Wiring creates nothing by
 * itself; work such as building the database or the HTTP client happens on the first get() that
 * needs it, and that get() pulls its own dependencies the same way.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.app.NotificationManagerCompat;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.gson.Gson;
import com.sylenia.android.SyleniaApp;
import com.sylenia.android.SyleniaApp_MembersInjector;
import com.sylenia.android.analytics.AnalyticsHelper;
import com.sylenia.android.analytics.AnalyticsHelper_Factory;
import com.sylenia.android.clean.common.CurrentPlayPositionRepository;
import com.sylenia.android.clean.common.CurrentPlayPositionRepository_Factory;
import com.sylenia.android.clean.common.HowManyTimesRepository;
import com.sylenia.android.clean.common.HowManyTimesRepository_Factory;
import com.sylenia.android.clean.common.MediaSessionConnection;
import com.sylenia.android.clean.common.billing.BillingUseCase;
import com.sylenia.android.clean.common.billing.BillingUseCase_Factory;
import com.sylenia.android.clean.common.usecases.SharingUseCase;
import com.sylenia.android.clean.common.usecases.SharingUseCase_Factory;
import com.sylenia.android.clean.common.util.IStringProvider;
import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.clean.home.common.views.EpisodeRow;
import com.sylenia.android.clean.home.common.views.EpisodeRow_MembersInjector;
import com.sylenia.android.clean.home.common.views.PodcastRowView;
import com.sylenia.android.clean.home.common.views.PodcastRowView_MembersInjector;
import com.sylenia.android.clean.home.inbox.PodcastButtonCell;
import com.sylenia.android.clean.home.inbox.PodcastButtonCell_MembersInjector;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.clean.home.playback.PlayerUseCaseDependencies;
import com.sylenia.android.clean.home.playback.PlayerUseCaseDependencies_Factory;
import com.sylenia.android.clean.home.playback.PlayerUseCase_Factory;
import com.sylenia.android.clean.home.playback.mapper.ImageHelperInterface;
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper;
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper_Factory;
import com.sylenia.android.clean.jobs.DownloadCleanupWorker;
import com.sylenia.android.clean.jobs.DownloadCleanupWorker_MembersInjector;
import com.sylenia.android.clean.jobs.EpisodeCleanupWorker;
import com.sylenia.android.clean.jobs.EpisodeCleanupWorker_MembersInjector;
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker;
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker_MembersInjector;
import com.sylenia.android.clean.jobs.JobManager;
import com.sylenia.android.clean.jobs.JobManager_Factory;
import com.sylenia.android.clean.media.PodcastService;
import com.sylenia.android.clean.media.PodcastService_MembersInjector;
import com.sylenia.android.clean.media.exoplayer.SelectingDataSource;
import com.sylenia.android.clean.media.library.BrowseTree;
import com.sylenia.android.core.AutoDownloadUseCase;
import com.sylenia.android.core.AutoDownloadUseCase_Factory;
import com.sylenia.android.core.DownloadFinishedToastUseCase;
import com.sylenia.android.core.EpisodesUpdatedUseCase;
import com.sylenia.android.core.EpisodesUpdatedUseCase_Factory;
import com.sylenia.android.core.PodcastImportUseCase;
import com.sylenia.android.core.PodcastImportUseCase_Factory;
import com.sylenia.android.core.PodcastUpdateUseCase;
import com.sylenia.android.core.PodcastUpdateUseCase_Factory;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.core.PodcastUseCase_Factory;
import com.sylenia.android.core.UpdateSubscribedPodcastsUseCase;
import com.sylenia.android.core.tools.BackgroundDetector;
import com.sylenia.android.core.tools.StorageHelper;
import com.sylenia.android.core.tools.StorageHelper_Factory;
import com.sylenia.android.data.model.ChapterListJsonMapper;
import com.sylenia.android.data.model.ChapterListJsonMapper_Factory;
import com.sylenia.android.data.purchase.PurchaseRepository;
import com.sylenia.android.data.purchase.PurchaseRepository_Factory;
import com.sylenia.android.data.repository.ChapterRepository;
import com.sylenia.android.data.repository.ChapterRepository_Factory;
import com.sylenia.android.data.repository.ConnectivityStatusRepository;
import com.sylenia.android.data.repository.ConnectivityStatusRepository_Factory;
import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.data.repository.DownloadRepository_Factory;
import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.data.repository.EpisodeRepository_Factory;
import com.sylenia.android.data.repository.FileOperator;
import com.sylenia.android.data.repository.FileOperator_Factory;
import com.sylenia.android.data.repository.ItunesIdRepository;
import com.sylenia.android.data.repository.ItunesIdRepository_Factory;
import com.sylenia.android.data.repository.PlayLogRepository;
import com.sylenia.android.data.repository.PlayLogRepository_Factory;
import com.sylenia.android.data.repository.PlayStateRepository;
import com.sylenia.android.data.repository.PlayStateRepository_Factory;
import com.sylenia.android.data.repository.PlaybackSettingsRepository;
import com.sylenia.android.data.repository.PlaybackSettingsRepository_Factory;
import com.sylenia.android.data.repository.PlaylistRepository;
import com.sylenia.android.data.repository.PlaylistRepository_Factory;
import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.PodcastRepository_Factory;
import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository_Factory;
import com.sylenia.android.data.repository.SettingsRepository;
import com.sylenia.android.data.repository.SettingsRepository_Factory;
import com.sylenia.android.data.repository.TooltipsRepository;
import com.sylenia.android.data.repository.TooltipsRepository_Factory;
import com.sylenia.android.data.repository.UserPreferenceRepository;
import com.sylenia.android.data.repository.UserPreferenceRepository_Factory;
import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeDao;
import com.sylenia.android.data.room.EpisodeMetaDao;
import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback;
import com.sylenia.android.di.modules.DatabaseModule;
import com.sylenia.android.di.modules.DatabaseModule_ProvideAppDatabaseFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideDatabaseHelperFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideDatabaseNameFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideEpisodeDaoFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideEpisodeMetaDaoFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideMigration9to10Factory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideRoomCallbackFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideRoomSchedulerFactory;
import com.sylenia.android.di.modules.DatabaseModule_ProvideRoomTransactionSchedulerFactory;
import com.sylenia.android.di.modules.NetworkModule;
import com.sylenia.android.di.modules.NetworkModule_ProvideBitlyClientFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideCacheDirHttpFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideDiscoveryClientFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideGlideFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideGlideRequestManagerFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideGsonChapterFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideGsonFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideHttpCacheFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.sylenia.android.di.modules.NetworkModule_ProvideProcastClientFactory;
import com.sylenia.android.domain.ChapterSource;
import com.sylenia.android.domain.ChapterSource_Factory;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeEditor_Factory;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.domain.EpisodeSource_Factory;
import com.sylenia.android.domain.PlaylistEditor;
import com.sylenia.android.domain.PlaylistEditor_Factory;
import com.sylenia.android.domain.PlaylistSource;
import com.sylenia.android.domain.PlaylistSource_Factory;
import com.sylenia.android.domain.PodcastEditor;
import com.sylenia.android.domain.PodcastEditor_Factory;
import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.domain.PodcastSource_Factory;
import com.sylenia.android.domain.usecases.CheckEpisodesWhenForegroundingUseCase;
import com.sylenia.android.domain.usecases.PrepareOnForegroundUseCase;
import com.sylenia.android.feeds.itunes.ITunesLoader;
import com.sylenia.android.feeds.itunes.ITunesLoader_Factory;
import com.sylenia.android.feeds.xml.FeedConverter_Factory;
import com.sylenia.android.feeds.xml.FeedLoader;
import com.sylenia.android.feeds.xml.FeedLoader_Factory;
import com.sylenia.android.network.BitlyApiClient;
import com.sylenia.android.network.DiscoveryApiClient;
import com.sylenia.android.network.ProcastApiClient;
import com.sylenia.android.util.MainThreadProvider;
import com.sylenia.android.util.MemoryTrimmer;
import com.sylenia.android.util.MemoryTrimmer_Factory;
import com.sylenia.android.util.NotificationHelper;
import com.sylenia.android.util.Settings;
import com.sylenia.android.util.Settings_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * There is one graph of cached objects per instance, and it lives as long as the instance does.
 * Callers reach an instance only through builder(), because the constructor is private and only
 * Builder.build calls it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Constant provider for the application object given to the builder. The Context,
   * BackgroundDetector and Resources providers are all derived from it.
   */
  private Provider<SyleniaApp> applicationProvider;

  /**
   * Cached application Context, read by most other providers. It is wired second, right after
   * applicationProvider, because nearly every later line passes it on.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Base cache directory, shared by the HTTP cache directory provider and the media cache
   * directory provider.
   */
  private Provider<File> provideCacheDirProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() asks the module again instead of returning a stored
   * Scheduler. The single and computation scheduler fields below work the same way.
   */
  private Provider<Scheduler> provideIOSchedulerProvider;

  private Provider<Cache> provideHttpCacheProvider;

  /**
   * Derived from provideCacheDirProvider and read only by provideHttpCacheProvider, which in turn
   * feeds the OkHttpClient.
   */
  private Provider<File> provideCacheDirHttpProvider;

  /**
   * One cached OkHttpClient backs the Procast, discovery and Bitly API clients and the FeedLoader,
   * so all of them share its HTTP cache.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ProcastApiClient> provideProcastClientProvider;

  private Provider<DiscoveryApiClient> provideDiscoveryClientProvider;

  private Provider<ChapterListJsonMapper> chapterListJsonMapperProvider;

  private Provider<Gson> provideGsonChapterProvider;

  private Provider<StorageHelper> storageHelperProvider;

  /**
   * One cached Settings object is read by the database migration, downloads, episode updates,
   * playback and the workers. A change made through it is seen by all of them.
   */
  private Provider<Settings> settingsProvider;

  /**
   * Unscoped: each get() builds a new ITunesLoader. FeedLoader, ItunesIdRepository and
   * PodcastSource each capture their own instance when they are first built.
   */
  private Provider<ITunesLoader> iTunesLoaderProvider;

  private Provider<FeedLoader> feedLoaderProvider;

  private Provider<ItunesIdRepository> itunesIdRepositoryProvider;

  private Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  private Provider<Scheduler> provideComputationSchedulerProvider;

  /**
   * Several fields share the SharedPreferences type. Each is filled by a different
   * ApplicationModule method, and only that method decides which preferences it returns.
   */
  private Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

  private Provider<FixDbIssuesOnOpenCallback> provideRoomCallbackProvider;

  /**
   * Built from Settings, so creating the AppDatabase first creates Settings and the default shared
   * preferences.
   */
  private Provider<Migration> provideMigration9to10Provider;

  /**
   * Cached database. Both Room schedulers, both DAOs, the repositories that take the database and
   * the SQLite open helper all come from this single instance.
   */
  private Provider<AppDatabase> provideAppDatabaseProvider;

  /**
   * Unscoped single scheduler, passed to ItunesIdRepository, RemotePodcastRepository,
   * PodcastEditor, EpisodeEditor and ChapterRepository.
   */
  private Provider<Scheduler> provideSingleSchedulerProvider;

  private Provider<PlaylistRepository> playlistRepositoryProvider;

  private Provider<EpisodeRepository> episodeRepositoryProvider;

  /**
   * This scheduler is obtained from the AppDatabase, so its first get() also builds the database
   * and everything the database depends on.
   */
  private Provider<Scheduler> provideRoomSchedulerProvider;

  private Provider<DownloadRepository> downloadRepositoryProvider;

  private Provider<PlayStateRepository> playStateRepositoryProvider;

  private Provider<EpisodeDao> provideEpisodeDaoProvider;

  private Provider<EpisodeMetaDao> provideEpisodeMetaDaoProvider;

  /**
   * Built from the SyleniaApp object itself rather than from the Context provider.
   */
  private Provider<BackgroundDetector> provideBackgroundDetectorProvider;

  private Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider;

  /**
   * Preferences that feed only CurrentPlayPositionRepository, which EpisodeSource and
   * PlayerUseCaseDependencies both share.
   */
  private Provider<SharedPreferences> provideCurrentPlayPositionPreferencesProvider;

  private Provider<EpisodeEditor> episodeEditorProvider;

  /**
   * Second scheduler obtained from the database. PodcastRepository and EpisodeRepository use it,
   * while PlaylistRepository uses provideRoomSchedulerProvider.
   */
  private Provider<Scheduler> provideRoomTransactionSchedulerProvider;

  private Provider<EpisodeSource> episodeSourceProvider;

  private Provider<PodcastEditor> podcastEditorProvider;

  private Provider<PodcastRepository> podcastRepositoryProvider;

  private Provider<PodcastSource> podcastSourceProvider;

  private Provider<ConnectivityStatusRepository> connectivityStatusRepositoryProvider;

  private Provider<PlaylistEditor> playlistEditorProvider;

  private Provider<PodcastUseCase> podcastUseCaseProvider;

  private Provider<WorkManager> provideWorkManagerProvider;

  private Provider<JobManager> jobManagerProvider;

  private Provider<AnalyticsHelper> analyticsHelperProvider;

  /**
   * One cached MediaSessionConnection is shared by PlayerUseCaseDependencies,
   * PrepareOnForegroundUseCase and callers of getMediaSessionConnection.
   */
  private Provider<MediaSessionConnection> provideMediaSessionConnectionProvider;

  private Provider<FileOperator> fileOperatorProvider;

  private Provider<ChapterRepository> chapterRepositoryProvider;

  private Provider<SharedPreferences> providePlaybackSettingsPrefsProvider;

  private Provider<PlaybackSettingsRepository> playbackSettingsRepositoryProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<UserPreferenceRepository> userPreferenceRepositoryProvider;

  private Provider<PodcastImportUseCase> podcastImportUseCaseProvider;

  private Provider<RequestManager> provideGlideRequestManagerProvider;

  private Provider<ChapterSource> chapterSourceProvider;

  private Provider<PlaylistSource> playlistSourceProvider;

  /**
   * Top of the media data source chain. It receives both the cache-backed factory and the plain
   * HTTP factory, and it is the only input of provideMediaSourceFactoryProvider.
   */
  private Provider<SelectingDataSource.Factory> provideDecidingDataSourceFactoryProvider;

  /**
   * Wraps the cached SimpleCache together with the HTTP data source factory.
   */
  private Provider<CacheDataSource.Factory> provideExoCacheDataSourceFactoryProvider;

  /**
   * One cached SimpleCache over the media cache directory. Both the context and that directory are
   * needed to create it.
   */
  private Provider<SimpleCache> provideSimpleCacheProvider;

  private Provider<File> provideCacheDirMediaProvider;

  /**
   * Unscoped. The cache-backed factory and the selecting factory each receive the result of a
   * separate module call when they are first built.
   */
  private Provider<DefaultDataSourceFactory> provideExoHttpDataSourceFactoryProvider;

  /**
   * Cached media source factory. It is reached only through PodcastService injection.
   */
  private Provider<MediaSourceFactory> provideMediaSourceFactoryProvider;

  private Provider<ImageHelperInterface> provideImageHelperProvider;

  /**
   * Unscoped. Each get() builds a new MediaMetadataMapper around the shared image helper.
   */
  private Provider<MediaMetadataMapper> mediaMetadataMapperProvider;

  private Provider<SharedPreferences> provideHowManyTimesPreferencesProvider;

  private Provider<HowManyTimesRepository> howManyTimesRepositoryProvider;

  private Provider<PlayLogRepository> playLogRepositoryProvider;

  /**
   * Bundles sixteen providers, so PlayerUseCase_Factory needs only this bundle plus the
   * computation scheduler.
   */
  private Provider<PlayerUseCaseDependencies> playerUseCaseDependenciesProvider;

  private Provider<PlayerUseCase> playerUseCaseProvider;

  private Provider<BitlyApiClient> provideBitlyClientProvider;

  private Provider<SharingUseCase> sharingUseCaseProvider;

  private Provider<SupportSQLiteOpenHelper> provideDatabaseHelperProvider;

  /**
   * Despite the get prefix, this is a cached provider like the provide fields.
   * getMainThreadProvider() returns its value.
   */
  private Provider<MainThreadProvider> getMainThreadProvider;

  private Provider<SharedPreferences> providePurchasePreferencesProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<PurchaseRepository> purchaseRepositoryProvider;

  private Provider<BillingUseCase> billingUseCaseProvider;

  private Provider<SharedPreferences> provideTooltipPreferencesProvider;

  private Provider<TooltipsRepository> tooltipsRepositoryProvider;

  private Provider<Resources> provideResourcesProvider;

  private Provider<Glide> provideGlideProvider;

  private Provider<MemoryTrimmer> memoryTrimmerProvider;

  private Provider<EpisodesUpdatedUseCase> episodesUpdatedUseCaseProvider;

  private Provider<AutoDownloadUseCase> autoDownloadUseCaseProvider;

  private Provider<PodcastUpdateUseCase> podcastUpdateUseCaseProvider;

  /**
   * Kept after construction because several getters and helper methods call ApplicationModule
   * methods directly instead of going through a provider. NetworkModule is used only inside
   * initialize and is not stored.
   */
  private final ApplicationModule applicationModule;

  /**
   * Kept only for getDatabaseName, which asks the module on each call.
   */
  private final DatabaseModule databaseModule;

  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Only Builder.build calls this, and it does so after checking that an application was supplied.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      DatabaseModule databaseModuleParam, NetworkModule networkModuleParam,
      SyleniaApp applicationParam) {
    // The module fields are assigned first. initialize reads only its parameters, but methods
    // called later rely on these fields.
    this.applicationModule = applicationModuleParam;
    this.databaseModule = databaseModuleParam;
    initialize(applicationModuleParam, databaseModuleParam, networkModuleParam, applicationParam);

  }

  /**
   * Returns a new Builder on each call. Each component it builds owns its own cached objects, so
   * two components never share a Settings or AppDatabase instance.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new StringProvider on each call around the one cached Resources. getStringProvider,
   * DownloadFinishedToastUseCase and PodcastService therefore each hold a distinct StringProvider
   * backed by the same Resources.
   */
  private StringProvider stringProvider() {
    return new StringProvider(provideResourcesProvider.get());
  }

  /**
   * A new use case per call, made only during SyleniaApp injection. Its download and episode
   * repositories are the cached ones, so it sees the same state as the rest of the app.
   */
  private DownloadFinishedToastUseCase downloadFinishedToastUseCase() {
    return new DownloadFinishedToastUseCase(provideApplicationContextProvider.get(), downloadRepositoryProvider.get(), episodeRepositoryProvider.get(), stringProvider());
  }

  /**
   * Combines the cached BackgroundDetector, JobManager and Settings into a new instance per call.
   * Getting JobManager here also builds the WorkManager it wraps.
   */
  private CheckEpisodesWhenForegroundingUseCase checkEpisodesWhenForegroundingUseCase() {
    return new CheckEpisodesWhenForegroundingUseCase(provideBackgroundDetectorProvider.get(), jobManagerProvider.get(), settingsProvider.get());
  }

  /**
   * The call to playerUseCaseProvider.get() means that injecting SyleniaApp builds PlayerUseCase
   * and, through its dependency bundle, most of the playback graph.
   */
  private PrepareOnForegroundUseCase prepareOnForegroundUseCase() {
    return new PrepareOnForegroundUseCase(playerUseCaseProvider.get(), provideMediaSessionConnectionProvider.get(), provideBackgroundDetectorProvider.get());
  }

  /**
   * Same construction as mediaMetadataMapperProvider, but called directly. The mapper
   * PodcastService receives is a different instance from the one inside PlayerUseCaseDependencies,
   * though both wrap the same cached image helper.
   */
  private MediaMetadataMapper mediaMetadataMapper() {
    return new MediaMetadataMapper(provideImageHelperProvider.get());
  }

  /**
   * A new BrowseTree per call, wrapping the shared PlayerUseCase, so browsing and in-app playback
   * act on one player state.
   */
  private BrowseTree browseTree() {
    return new BrowseTree(playerUseCaseProvider.get());
  }

  /**
   * Asks the module for the IO scheduler directly rather than through provideIOSchedulerProvider.
   * The remote repository, PodcastSource and Settings passed alongside are the cached instances.
   * Each EpisodeUpdateWorker injection gets a new use case over them.
   */
  private UpdateSubscribedPodcastsUseCase updateSubscribedPodcastsUseCase() {
    return new UpdateSubscribedPodcastsUseCase(ApplicationModule_ProvideIOSchedulerFactory.provideIOScheduler(applicationModule), remotePodcastRepositoryProvider.get(), podcastSourceProvider.get(), settingsProvider.get());
  }

  /**
   * Asks the module for a NotificationManagerCompat on each call and caches nothing.
   */
  private NotificationManagerCompat notificationManagerCompat() {
    return ApplicationModule_ProvideNotificationManagerFactory.provideNotificationManager(applicationModule, provideApplicationContextProvider.get());
  }

  /**
   * Builds a new NotificationHelper per call around the cached Context.
   */
  private NotificationHelper notificationHelper() {
    return new NotificationHelper(provideApplicationContextProvider.get());
  }

  /**
   * Builds a StorageHelper the same way storageHelperProvider does. Both create a new object on
   * each call, so EpisodeCleanupWorker and DownloadRepository hold different instances.
   */
  private StorageHelper storageHelper() {
    return new StorageHelper(provideApplicationContextProvider.get());
  }

  /**
   * A factory keeps whatever provider object it is given when it is created. Each field must
   * therefore be assigned above any line that passes it on; a field still null at that point would
   * be captured as null. For example, settingsProvider is set before
   * provideMigration9to10Provider, which is set before provideAppDatabaseProvider. The raw
   * (Provider) casts cause unchecked warnings, which the annotation suppresses.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam,
      final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
      final SyleniaApp applicationParam) {
    // The application instance is wrapped as a constant provider, so every dependency on
    // SyleniaApp receives the object passed to the builder.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Context comes from the application object, and DoubleCheck keeps the first result for all
    // later calls.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam, (Provider) applicationProvider));
    // The cache directory is derived from Context, and both the HTTP and the media cache
    // directories branch from this one value.
    this.provideCacheDirProvider = DoubleCheck.provider(ApplicationModule_ProvideCacheDirFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    // The HTTP cache directory and the okhttp Cache built from it on the next line are not touched
    // until the OkHttpClient is first requested.
    this.provideCacheDirHttpProvider = DoubleCheck.provider(NetworkModule_ProvideCacheDirHttpFactory.create(networkModuleParam, (Provider) provideCacheDirProvider));
    this.provideHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvideHttpCacheFactory.create(networkModuleParam, (Provider) provideCacheDirHttpProvider));
    // The client combines Context and the shared HTTP cache. Every network client wired below
    // depends on this single provider.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, (Provider) provideApplicationContextProvider, (Provider) provideHttpCacheProvider));
    this.provideProcastClientProvider = DoubleCheck.provider(NetworkModule_ProvideProcastClientFactory.create(networkModuleParam, (Provider) provideOkHttpClientProvider));
    // Plain factory with no caching. It is passed to most repositories, editors and use cases as
    // their IO scheduler.
    this.provideIOSchedulerProvider = ApplicationModule_ProvideIOSchedulerFactory.create(applicationModuleParam);
    // These default shared preferences feed only Settings. Settings in turn feeds the migration,
    // so the database depends on them indirectly.
    this.provideDefaultSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideDefaultSharedPreferencesFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.settingsProvider = DoubleCheck.provider(Settings_Factory.create((Provider) provideApplicationContextProvider, (Provider) provideDefaultSharedPreferencesProvider));
    this.provideMigration9to10Provider = DoubleCheck.provider(DatabaseModule_ProvideMigration9to10Factory.create(databaseModuleParam, (Provider) settingsProvider));
    this.provideRoomCallbackProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomCallbackFactory.create(databaseModuleParam, (Provider) provideApplicationContextProvider));
    // Needs Context, the 9-to-10 migration and the open callback. Tracing a first
    // episodeRepositoryProvider.get(): it asks the transaction scheduler, which asks this
    // provider. This provider asks the migration, which asks Settings; Settings asks the default
    // preferences and Context, and Context asks SyleniaApp. Every cached link in that chain is
    // reused by later calls.
    this.provideAppDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideAppDatabaseFactory.create(databaseModuleParam, (Provider) provideApplicationContextProvider, provideMigration9to10Provider, (Provider) provideRoomCallbackProvider));
    // This scheduler and the transaction scheduler below are both derived from the one AppDatabase
    // rather than from ApplicationModule.
    this.provideRoomSchedulerProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomSchedulerFactory.create(databaseModuleParam, (Provider) provideAppDatabaseProvider));
    // PlaylistRepository is the first repository wired because several editors and sources below
    // take it as input.
    this.playlistRepositoryProvider = DoubleCheck.provider(PlaylistRepository_Factory.create((Provider) provideRoomSchedulerProvider, (Provider) provideAppDatabaseProvider));
    this.provideSingleSchedulerProvider = ApplicationModule_ProvideSingleSchedulerFactory.create(applicationModuleParam);
    this.provideRoomTransactionSchedulerProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomTransactionSchedulerFactory.create(databaseModuleParam, (Provider) provideAppDatabaseProvider));
    this.podcastRepositoryProvider = DoubleCheck.provider(PodcastRepository_Factory.create((Provider) provideRoomTransactionSchedulerProvider, (Provider) provideAppDatabaseProvider));
    this.provideDiscoveryClientProvider = DoubleCheck.provider(NetworkModule_ProvideDiscoveryClientFactory.create(networkModuleParam, (Provider) provideOkHttpClientProvider));
    // The discovery client used here is cached, so each new ITunesLoader shares one discovery
    // client even though the loaders are separate.
    this.iTunesLoaderProvider = ITunesLoader_Factory.create((Provider) provideDiscoveryClientProvider, provideIOSchedulerProvider);
    // FeedLoader reads feeds with the OkHttpClient directly rather than through an API client.
    // FeedConverter_Factory.create() is passed inline because no field holds it.
    this.feedLoaderProvider = DoubleCheck.provider(FeedLoader_Factory.create(provideIOSchedulerProvider, provideOkHttpClientProvider, FeedConverter_Factory.create(), (Provider) iTunesLoaderProvider));
    this.itunesIdRepositoryProvider = DoubleCheck.provider(ItunesIdRepository_Factory.create(provideSingleSchedulerProvider, iTunesLoaderProvider));
    // Combines feed loading, iTunes ID lookup and the Procast client. PodcastSource,
    // EpisodeSource, ChapterSource, MemoryTrimmer and several use cases all share this one cached
    // repository.
    this.remotePodcastRepositoryProvider = DoubleCheck.provider(RemotePodcastRepository_Factory.create(provideSingleSchedulerProvider, feedLoaderProvider, (Provider) itunesIdRepositoryProvider, (Provider) provideProcastClientProvider));
    // PodcastEditor pairs the local PodcastRepository with the remote one. EpisodeEditor below
    // takes it as input, so it must be wired first.
    this.podcastEditorProvider = DoubleCheck.provider(PodcastEditor_Factory.create(provideSingleSchedulerProvider, (Provider) provideIOSchedulerProvider, (Provider) podcastRepositoryProvider, (Provider) remotePodcastRepositoryProvider));
    this.provideEpisodeDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideEpisodeDaoFactory.create(databaseModuleParam, (Provider) provideAppDatabaseProvider));
    this.provideEpisodeMetaDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideEpisodeMetaDaoFactory.create(databaseModuleParam, (Provider) provideAppDatabaseProvider));
    this.episodeRepositoryProvider = DoubleCheck.provider(EpisodeRepository_Factory.create((Provider) provideRoomTransactionSchedulerProvider, (Provider) provideAppDatabaseProvider, (Provider) provideEpisodeDaoProvider, (Provider) provideEpisodeMetaDaoProvider));
    // Built from the SyleniaApp object rather than from Context. DownloadRepository and two
    // foreground use cases read its state.
    this.provideBackgroundDetectorProvider = DoubleCheck.provider(ApplicationModule_ProvideBackgroundDetectorFactory.create(applicationModuleParam, (Provider) applicationProvider));
    this.storageHelperProvider = StorageHelper_Factory.create(provideApplicationContextProvider);
    this.provideComputationSchedulerProvider = ApplicationModule_ProvideComputationSchedulerFactory.create(applicationModuleParam);
    this.connectivityStatusRepositoryProvider = DoubleCheck.provider(ConnectivityStatusRepository_Factory.create((Provider) provideComputationSchedulerProvider, (Provider) provideApplicationContextProvider));
    // Takes the episode repository, connectivity status and storage helper, so its first get()
    // also builds the database chain.
    this.downloadRepositoryProvider = DoubleCheck.provider(DownloadRepository_Factory.create((Provider) provideApplicationContextProvider, (Provider) provideBackgroundDetectorProvider, (Provider) settingsProvider, (Provider) storageHelperProvider, (Provider) episodeRepositoryProvider, (Provider) provideComputationSchedulerProvider, (Provider) connectivityStatusRepositoryProvider));
    // EpisodeEditor depends on PodcastEditor, downloads and playlists, and PlaylistEditor two
    // lines below depends on EpisodeEditor. These lines must keep this order.
    this.episodeEditorProvider = DoubleCheck.provider(EpisodeEditor_Factory.create(provideSingleSchedulerProvider, (Provider) provideIOSchedulerProvider, (Provider) podcastEditorProvider, (Provider) episodeRepositoryProvider, (Provider) downloadRepositoryProvider, (Provider) playlistRepositoryProvider));
    this.playStateRepositoryProvider = DoubleCheck.provider(PlayStateRepository_Factory.create((Provider) provideIOSchedulerProvider));
    this.playlistEditorProvider = DoubleCheck.provider(PlaylistEditor_Factory.create((Provider) provideIOSchedulerProvider, (Provider) playlistRepositoryProvider, (Provider) episodeEditorProvider, (Provider) playStateRepositoryProvider));
    this.provideCurrentPlayPositionPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideCurrentPlayPositionPreferencesFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.currentPlayPositionRepositoryProvider = DoubleCheck.provider(CurrentPlayPositionRepository_Factory.create((Provider) provideCurrentPlayPositionPreferencesProvider));
    // EpisodeSource reads from local, remote, playlist, download and play position repositories at
    // once. It is shared by PodcastUseCase, PlaylistSource, the player bundle, PodcastService and
    // DownloadCleanupWorker.
    this.episodeSourceProvider = DoubleCheck.provider(EpisodeSource_Factory.create((Provider) provideComputationSchedulerProvider, (Provider) episodeRepositoryProvider, (Provider) podcastRepositoryProvider, (Provider) remotePodcastRepositoryProvider, (Provider) playlistRepositoryProvider, (Provider) downloadRepositoryProvider, (Provider) currentPlayPositionRepositoryProvider));
    this.podcastUseCaseProvider = DoubleCheck.provider(PodcastUseCase_Factory.create((Provider) provideProcastClientProvider, (Provider) playlistEditorProvider, (Provider) episodeSourceProvider, (Provider) episodeEditorProvider, (Provider) podcastEditorProvider, (Provider) settingsProvider, (Provider) playStateRepositoryProvider, (Provider) provideIOSchedulerProvider));
    // Unscoped, so each get() calls the module again. JobManager is its only consumer.
    this.provideWorkManagerProvider = ApplicationModule_ProvideWorkManagerFactory.create(applicationModuleParam, provideApplicationContextProvider);
    this.jobManagerProvider = DoubleCheck.provider(JobManager_Factory.create((Provider) provideApplicationContextProvider, (Provider) provideWorkManagerProvider));
    this.analyticsHelperProvider = DoubleCheck.provider(AnalyticsHelper_Factory.create((Provider) provideApplicationContextProvider));
    this.provideMediaSessionConnectionProvider = DoubleCheck.provider(ApplicationModule_ProvideMediaSessionConnectionFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.fileOperatorProvider = FileOperator_Factory.create((Provider) provideApplicationContextProvider);
    // Chapter JSON uses its own Gson provider, separate from provideGsonProvider, which serves
    // PurchaseRepository. Neither provider caches its result.
    this.provideGsonChapterProvider = NetworkModule_ProvideGsonChapterFactory.create(networkModuleParam);
    this.chapterListJsonMapperProvider = ChapterListJsonMapper_Factory.create(provideGsonChapterProvider);
    // Cached chapter repository that combines both schedulers, file access and the chapter JSON
    // mapper. PodcastService and MemoryTrimmer share it.
    this.chapterRepositoryProvider = DoubleCheck.provider(ChapterRepository_Factory.create(provideIOSchedulerProvider, provideSingleSchedulerProvider, fileOperatorProvider, chapterListJsonMapperProvider));
    this.userPreferenceRepositoryProvider = DoubleCheck.provider(UserPreferenceRepository_Factory.create((Provider) provideApplicationContextProvider, (Provider) settingsProvider));
    this.podcastSourceProvider = DoubleCheck.provider(PodcastSource_Factory.create(provideIOSchedulerProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider, (Provider) settingsProvider, iTunesLoaderProvider, (Provider) provideDiscoveryClientProvider));
    // The import use case reuses the cached PodcastSource and editors, so subscriptions it adds
    // appear in the same sources the UI reads.
    this.podcastImportUseCaseProvider = DoubleCheck.provider(PodcastImportUseCase_Factory.create(provideApplicationContextProvider, provideIOSchedulerProvider, (Provider) podcastSourceProvider, (Provider) podcastEditorProvider, remotePodcastRepositoryProvider, episodeEditorProvider));
    this.provideGlideRequestManagerProvider = DoubleCheck.provider(NetworkModule_ProvideGlideRequestManagerFactory.create(networkModuleParam, provideApplicationContextProvider));
    this.chapterSourceProvider = DoubleCheck.provider(ChapterSource_Factory.create(provideComputationSchedulerProvider, podcastRepositoryProvider, chapterRepositoryProvider, remotePodcastRepositoryProvider));
    this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepository_Factory.create(provideIOSchedulerProvider, provideApplicationContextProvider, (Provider) settingsProvider));
    // PlaylistSource reads SettingsRepository, so settingsRepositoryProvider is assigned on the
    // line above it.
    this.playlistSourceProvider = DoubleCheck.provider(PlaylistSource_Factory.create(provideIOSchedulerProvider, (Provider) playlistRepositoryProvider, settingsRepositoryProvider, (Provider) episodeSourceProvider));
    this.providePlaybackSettingsPrefsProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackSettingsPrefsFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.playbackSettingsRepositoryProvider = DoubleCheck.provider(PlaybackSettingsRepository_Factory.create(provideIOSchedulerProvider, (Provider) providePlaybackSettingsPrefsProvider));
    // The image helper wraps the cached Glide RequestManager. Row views and media metadata
    // therefore load images through the same request manager.
    this.provideImageHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideImageHelperFactory.create(applicationModuleParam, (Provider) provideGlideRequestManagerProvider));
    this.mediaMetadataMapperProvider = MediaMetadataMapper_Factory.create(provideImageHelperProvider);
    this.provideHowManyTimesPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideHowManyTimesPreferencesFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.howManyTimesRepositoryProvider = DoubleCheck.provider(HowManyTimesRepository_Factory.create((Provider) provideHowManyTimesPreferencesProvider));
    this.playLogRepositoryProvider = DoubleCheck.provider(PlayLogRepository_Factory.create(provideIOSchedulerProvider, (Provider) provideAppDatabaseProvider));
    // All sixteen inputs are wired above this line. Most are cached, but the mapper provider is
    // not, so the bundle receives a fresh mapper when it is first built.
    this.playerUseCaseDependenciesProvider = DoubleCheck.provider(PlayerUseCaseDependencies_Factory.create((Provider) chapterSourceProvider, (Provider) playlistSourceProvider, (Provider) playlistEditorProvider, (Provider) podcastEditorProvider, (Provider) episodeSourceProvider, (Provider) episodeEditorProvider, (Provider) provideMediaSessionConnectionProvider, (Provider) provideApplicationContextProvider, (Provider) playbackSettingsRepositoryProvider, (Provider) userPreferenceRepositoryProvider, (Provider) settingsRepositoryProvider, (Provider) mediaMetadataMapperProvider, (Provider) settingsProvider, (Provider) howManyTimesRepositoryProvider, (Provider) currentPlayPositionRepositoryProvider, (Provider) playLogRepositoryProvider));
    // Cached PlayerUseCase. Its first get() builds the dependency bundle and, through it, the
    // chapter, playlist, episode, settings and media session graph.
    this.playerUseCaseProvider = DoubleCheck.provider(PlayerUseCase_Factory.create((Provider) provideComputationSchedulerProvider, (Provider) playerUseCaseDependenciesProvider));
    this.provideBitlyClientProvider = DoubleCheck.provider(NetworkModule_ProvideBitlyClientFactory.create(networkModuleParam, provideOkHttpClientProvider));
    this.sharingUseCaseProvider = DoubleCheck.provider(SharingUseCase_Factory.create(provideApplicationContextProvider, (Provider) provideBitlyClientProvider, (Provider) provideIOSchedulerProvider));
    this.provideDatabaseHelperProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseHelperFactory.create(databaseModuleParam, (Provider) provideAppDatabaseProvider));
    this.getMainThreadProvider = DoubleCheck.provider(ApplicationModule_GetMainThreadProviderFactory.create(applicationModuleParam));
    this.providePurchasePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePurchasePreferencesFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.provideGsonProvider = NetworkModule_ProvideGsonFactory.create(networkModuleParam);
    // Combines purchase preferences, a Gson instance and the IO scheduler. BillingUseCase on the
    // next line is its only consumer.
    this.purchaseRepositoryProvider = DoubleCheck.provider(PurchaseRepository_Factory.create(providePurchasePreferencesProvider, (Provider) provideGsonProvider, provideIOSchedulerProvider));
    this.billingUseCaseProvider = DoubleCheck.provider(BillingUseCase_Factory.create(provideApplicationContextProvider, purchaseRepositoryProvider, provideComputationSchedulerProvider));
    this.provideTooltipPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideTooltipPreferencesFactory.create(applicationModuleParam, (Provider) provideApplicationContextProvider));
    this.tooltipsRepositoryProvider = DoubleCheck.provider(TooltipsRepository_Factory.create((Provider) provideTooltipPreferencesProvider));
    // Resources come from the application object. Every StringProvider made by stringProvider()
    // wraps this one cached value.
    this.provideResourcesProvider = DoubleCheck.provider(ApplicationModule_ProvideResourcesFactory.create(applicationModuleParam, applicationProvider));
    this.provideGlideProvider = DoubleCheck.provider(NetworkModule_ProvideGlideFactory.create(networkModuleParam, provideApplicationContextProvider));
    // MemoryTrimmer holds the Glide instance, the remote repository and the chapter repository. It
    // is first built when SyleniaApp is injected.
    this.memoryTrimmerProvider = DoubleCheck.provider(MemoryTrimmer_Factory.create((Provider) provideGlideProvider, (Provider) remotePodcastRepositoryProvider, (Provider) chapterRepositoryProvider));
    // This use case and the two below it all run on the computation scheduler and reuse cached
    // repositories. Each is created during SyleniaApp injection.
    this.episodesUpdatedUseCaseProvider = DoubleCheck.provider(EpisodesUpdatedUseCase_Factory.create(provideComputationSchedulerProvider, podcastRepositoryProvider, episodeRepositoryProvider, remotePodcastRepositoryProvider));
    this.autoDownloadUseCaseProvider = DoubleCheck.provider(AutoDownloadUseCase_Factory.create(provideComputationSchedulerProvider, podcastSourceProvider, episodeRepositoryProvider, episodeEditorProvider));
    this.podcastUpdateUseCaseProvider = DoubleCheck.provider(PodcastUpdateUseCase_Factory.create(provideComputationSchedulerProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider));
    // The media cache directory is derived from the same base cache directory that the HTTP cache
    // uses.
    this.provideCacheDirMediaProvider = DoubleCheck.provider(ApplicationModule_ProvideCacheDirMediaFactory.create(applicationModuleParam, (Provider) provideCacheDirProvider));
    this.provideSimpleCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSimpleCacheFactory.create(applicationModuleParam, provideApplicationContextProvider, provideCacheDirMediaProvider));
    this.provideExoHttpDataSourceFactoryProvider = ApplicationModule_ProvideExoHttpDataSourceFactoryFactory.create(applicationModuleParam, provideApplicationContextProvider);
    // The cache-backed factory reads through the SimpleCache and falls back on the HTTP factory it
    // is given.
    this.provideExoCacheDataSourceFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideExoCacheDataSourceFactoryFactory.create(applicationModuleParam, (Provider) provideSimpleCacheProvider, (Provider) provideExoHttpDataSourceFactoryProvider));
    // The selecting factory receives both the cache-backed and the plain HTTP factories.
    // PodcastService reaches it only through the media source factory on the next line.
    this.provideDecidingDataSourceFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideDecidingDataSourceFactoryFactory.create(applicationModuleParam, (Provider) provideExoCacheDataSourceFactoryProvider, (Provider) provideExoHttpDataSourceFactoryProvider));
    // Last line of the wiring because it depends on the whole media chain above. Only
    // PodcastService injection requests it.
    this.provideMediaSourceFactoryProvider = DoubleCheck.provider(ApplicationModule_ProvideMediaSourceFactoryFactory.create(applicationModuleParam, (Provider) provideDecidingDataSourceFactoryProvider));
  }

  @Override
  public Context getContext() {
    // Like most getters below, this forwards to a provider. For cached providers, repeated calls
    // return the same object.
    return provideApplicationContextProvider.get();
  }

  @Override
  public PodcastUseCase getPodcastUseCase() {
    return podcastUseCaseProvider.get();
  }

  @Override
  public Settings getSettings() {
    return settingsProvider.get();
  }

  @Override
  public BackgroundDetector getBackgroundDetector() {
    return provideBackgroundDetectorProvider.get();
  }

  /**
   * Builds a new ITunesLoader on each call from the cached discovery client and a direct module
   * call for the IO scheduler. This matches what the unscoped iTunesLoaderProvider would return.
   */
  @Override
  public ITunesLoader getITunesLoader() {
    return new ITunesLoader(provideDiscoveryClientProvider.get(), ApplicationModule_ProvideIOSchedulerFactory.provideIOScheduler(applicationModule));
  }

  @Override
  public JobManager getJobManager() {
    return jobManagerProvider.get();
  }

  @Override
  public DiscoveryApiClient getDiscoveryApiClient() {
    return provideDiscoveryClientProvider.get();
  }

  @Override
  public AnalyticsHelper getAnalyticsHelper() {
    return analyticsHelperProvider.get();
  }

  @Override
  public MediaSessionConnection getMediaSessionConnection() {
    return provideMediaSessionConnectionProvider.get();
  }

  @Override
  public ChapterRepository getChapterRepository() {
    return chapterRepositoryProvider.get();
  }

  @Override
  public UserPreferenceRepository getUserPreferenceRepository() {
    return userPreferenceRepositoryProvider.get();
  }

  @Override
  public PodcastImportUseCase getPodcastImportUseCase() {
    return podcastImportUseCaseProvider.get();
  }

  @Override
  public RequestManager getRequestManager() {
    return provideGlideRequestManagerProvider.get();
  }

  @Override
  public PlayerUseCase getPlayerUseCase() {
    return playerUseCaseProvider.get();
  }

  @Override
  public SharingUseCase getSharingUseCase() {
    return sharingUseCaseProvider.get();
  }

  @Override
  public Scheduler getComputationScheduler() {
    // This getter and the two below it call the module each time, consistent with the unscoped
    // scheduler providers.
    return ApplicationModule_ProvideComputationSchedulerFactory.provideComputationScheduler(applicationModule);
  }

  @Override
  public Scheduler getIOScheduler() {
    return ApplicationModule_ProvideIOSchedulerFactory.provideIOScheduler(applicationModule);
  }

  @Override
  public Scheduler getSingleScheduler() {
    return ApplicationModule_ProvideSingleSchedulerFactory.provideSingleScheduler(applicationModule);
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  @Override
  public PodcastRepository getPodcastRepository() {
    return podcastRepositoryProvider.get();
  }

  @Override
  public PlayStateRepository getPlayStateRepository() {
    return playStateRepositoryProvider.get();
  }

  @Override
  public String getDatabaseName() {
    // Asks the module on each call. The result does not depend on whether the database has been
    // built yet.
    return DatabaseModule_ProvideDatabaseNameFactory.provideDatabaseName(databaseModule);
  }

  @Override
  public SupportSQLiteOpenHelper getSupportSQLiteOpenHelper() {
    // The open helper is taken from the cached AppDatabase, so calling this builds the database
    // chain if nothing has done so yet.
    return provideDatabaseHelperProvider.get();
  }

  @Override
  public EpisodeRepository getEpisodeRepository() {
    return episodeRepositoryProvider.get();
  }

  @Override
  public MainThreadProvider getMainThreadProvider() {
    return getMainThreadProvider.get();
  }

  @Override
  public PodcastSource getPodcastSource() {
    return podcastSourceProvider.get();
  }

  @Override
  public EpisodeSource getEpisodeSource() {
    return episodeSourceProvider.get();
  }

  @Override
  public EpisodeEditor getEpisodeEditor() {
    return episodeEditorProvider.get();
  }

  @Override
  public PodcastEditor getPodcastEditor() {
    return podcastEditorProvider.get();
  }

  @Override
  public PlaylistEditor getPlaylistEditor() {
    return playlistEditorProvider.get();
  }

  @Override
  public PlaylistSource getPlaylistSource() {
    return playlistSourceProvider.get();
  }

  @Override
  public ImageHelperInterface getImageHelper() {
    return provideImageHelperProvider.get();
  }

  @Override
  public HowManyTimesRepository getHowManyTimesRepository() {
    return howManyTimesRepositoryProvider.get();
  }

  @Override
  public ConnectivityStatusRepository getConnectivityStatusRepository() {
    return connectivityStatusRepositoryProvider.get();
  }

  @Override
  public BillingUseCase getBillingUseCase() {
    return billingUseCaseProvider.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return settingsRepositoryProvider.get();
  }

  @Override
  public RemotePodcastRepository getRemotePodcastRepository() {
    return remotePodcastRepositoryProvider.get();
  }

  @Override
  public TooltipsRepository getTooltipsRepository() {
    return tooltipsRepositoryProvider.get();
  }

  @Override
  public Resources getResources() {
    return provideResourcesProvider.get();
  }

  @Override
  public IStringProvider getStringProvider() {
    // Unlike most getters, this returns a new StringProvider on every call.
    return stringProvider();
  }

  @Override
  public void inject(EpisodeRow episodeRow) {
    // Each public inject method delegates to a private helper that sets fields through the
    // matching MembersInjector and returns the instance.
    injectEpisodeRow(episodeRow);
  }

  @Override
  public void inject(PodcastButtonCell podcastButtonCell) {
    injectPodcastButtonCell(podcastButtonCell);
  }

  @Override
  public void inject(PodcastRowView podcastRowView) {
    injectPodcastRowView(podcastRowView);
  }

  @Override
  public void inject(SyleniaApp syleniaApp) {
    // Must run before the app reads its injected members. It fills seven fields through
    // injectSyleniaApp.
    injectSyleniaApp(syleniaApp);
  }

  @Override
  public void inject(PodcastService podcastService) {
    injectPodcastService(podcastService);
  }

  @Override
  public void inject(EpisodeUpdateWorker episodeUpdateWorker) {
    injectEpisodeUpdateWorker(episodeUpdateWorker);
  }

  @Override
  public void inject(DownloadCleanupWorker downloadCleanupWorker) {
    injectDownloadCleanupWorker(downloadCleanupWorker);
  }

  @Override
  public void inject(EpisodeCleanupWorker episodeCleanupWorker) {
    injectEpisodeCleanupWorker(episodeCleanupWorker);
  }

  private EpisodeRow injectEpisodeRow(EpisodeRow instance) {
    // The row view receives the one cached RequestManager, the same one the button cell and
    // podcast row views get.
    EpisodeRow_MembersInjector.injectGlide(instance, provideGlideRequestManagerProvider.get());
    return instance;
  }

  private PodcastButtonCell injectPodcastButtonCell(PodcastButtonCell instance) {
    PodcastButtonCell_MembersInjector.injectRequestManager(instance, provideGlideRequestManagerProvider.get());
    return instance;
  }

  private PodcastRowView injectPodcastRowView(PodcastRowView instance) {
    PodcastRowView_MembersInjector.injectRequestManager(instance, provideGlideRequestManagerProvider.get());
    return instance;
  }

  /**
   * Sets four cached singletons, then three use cases built fresh for this call. Through
   * MemoryTrimmer and PrepareOnForegroundUseCase, this one call builds Glide, the database chain
   * and the whole PlayerUseCase graph.
   */
  private SyleniaApp injectSyleniaApp(SyleniaApp instance) {
    SyleniaApp_MembersInjector.injectMemoryTrimmer(instance, memoryTrimmerProvider.get());
    SyleniaApp_MembersInjector.injectEpisodesUpdatedUseCase(instance, episodesUpdatedUseCaseProvider.get());
    SyleniaApp_MembersInjector.injectAutoDownloadUseCase(instance, autoDownloadUseCaseProvider.get());
    SyleniaApp_MembersInjector.injectPodcastUpdateUseCase(instance, podcastUpdateUseCaseProvider.get());
    // The three use cases from here down come from helper methods, so a second injection of the
    // same app would receive new instances of them.
    SyleniaApp_MembersInjector.injectDownloadFinishedToastUseCase(instance, downloadFinishedToastUseCase());
    SyleniaApp_MembersInjector.injectCheckEpisodesWhenForegroundingUseCase(instance, checkEpisodesWhenForegroundingUseCase());
    SyleniaApp_MembersInjector.injectPrepareOnForegroundUseCase(instance, prepareOnForegroundUseCase());
    return instance;
  }

  private PodcastService injectPodcastService(PodcastService instance) {
    // PodcastService mostly receives shared instances, such as EpisodeSource, EpisodeEditor,
    // PlayerUseCase and DownloadRepository, so its state stays in step with the UI's.
    PodcastService_MembersInjector.injectEpisodeSource(instance, episodeSourceProvider.get());
    PodcastService_MembersInjector.injectEpisodeEditor(instance, episodeEditorProvider.get());
    PodcastService_MembersInjector.injectPodcastUseCase(instance, podcastUseCaseProvider.get());
    PodcastService_MembersInjector.injectChapterRepository(instance, chapterRepositoryProvider.get());
    PodcastService_MembersInjector.injectPlayerUseCase(instance, playerUseCaseProvider.get());
    PodcastService_MembersInjector.injectPlayStateRepository(instance, playStateRepositoryProvider.get());
    // Getting the media source factory here is what first builds the SimpleCache and the data
    // source chain.
    PodcastService_MembersInjector.injectMediaSourceFactory(instance, provideMediaSourceFactoryProvider.get());
    PodcastService_MembersInjector.injectSettings(instance, settingsProvider.get());
    // Both schedulers come straight from module calls rather than from the provider fields.
    PodcastService_MembersInjector.injectScheduler(instance, ApplicationModule_ProvideComputationSchedulerFactory.provideComputationScheduler(applicationModule));
    PodcastService_MembersInjector.injectSingleScheduler(instance, ApplicationModule_ProvideSingleSchedulerFactory.provideSingleScheduler(applicationModule));
    // The mapper, browse tree and string provider are built new for each service injection.
    PodcastService_MembersInjector.injectMediaMetadataMapper(instance, mediaMetadataMapper());
    PodcastService_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
    PodcastService_MembersInjector.injectBrowseTree(instance, browseTree());
    PodcastService_MembersInjector.injectStringProvider(instance, stringProvider());
    return instance;
  }

  private EpisodeUpdateWorker injectEpisodeUpdateWorker(EpisodeUpdateWorker instance) {
    // The member set by injectPodcastUseCase receives an UpdateSubscribedPodcastsUseCase built
    // fresh for this worker.
    EpisodeUpdateWorker_MembersInjector.injectPodcastUseCase(instance, updateSubscribedPodcastsUseCase());
    // The notification manager and helper are also new per worker, while Settings on the last line
    // is the shared instance.
    EpisodeUpdateWorker_MembersInjector.injectNotificationManager(instance, notificationManagerCompat());
    EpisodeUpdateWorker_MembersInjector.injectNotificationHelper(instance, notificationHelper());
    EpisodeUpdateWorker_MembersInjector.injectSettings(instance, settingsProvider.get());
    return instance;
  }

  private DownloadCleanupWorker injectDownloadCleanupWorker(DownloadCleanupWorker instance) {
    // All three members are the cached instances, so the cleanup works on the same episode and
    // download state the app uses.
    DownloadCleanupWorker_MembersInjector.injectEpisodeEditor(instance, episodeEditorProvider.get());
    DownloadCleanupWorker_MembersInjector.injectEpisodeSource(instance, episodeSourceProvider.get());
    DownloadCleanupWorker_MembersInjector.injectDownloadRepository(instance, downloadRepositoryProvider.get());
    return instance;
  }

  private EpisodeCleanupWorker injectEpisodeCleanupWorker(EpisodeCleanupWorker instance) {
    EpisodeCleanupWorker_MembersInjector.injectEpisodeRepository(instance, episodeRepositoryProvider.get());
    EpisodeCleanupWorker_MembersInjector.injectPlaylistRepository(instance, playlistRepositoryProvider.get());
    // The repositories are shared, but the StorageHelper is a new instance for each worker.
    EpisodeCleanupWorker_MembersInjector.injectStorageHelper(instance, storageHelper());
    return instance;
  }

  /**
   * Only the application is supplied from outside. The three modules are constructed inside build.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private SyleniaApp application;

    @Override
    public Builder application(SyleniaApp application) {
      // checkNotNull throws NullPointerException on a null application. Otherwise it stores the
      // value and returns this for chaining.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException if application() was never called, so a component can never
      // exist without its app.
      Preconditions.checkBuilderRequirement(application, SyleniaApp.class);
      // Creates new module instances on each call. Calling build twice on one builder gives two
      // components for the same app that share no cached objects.
      return new DaggerApplicationComponent(new ApplicationModule(), new DatabaseModule(), new NetworkModule(), application);
    }
  }
}
