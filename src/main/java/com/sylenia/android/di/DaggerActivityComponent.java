/*
 * Builds and injects the screen-level objects (activities, fragments and sheets) from objects that
 * an ApplicationComponent exposes, and every outside dependency here comes from that component. A
 * caller gets an instance through Builder, which must receive the ApplicationComponent before
 * build(); the constructor then runs initialize() once to wire the Provider fields. Each public
 * inject overload forwards to a private injectX method, which writes fields through the matching
 * _MembersInjector helpers. Six Provider fields are wrapped in DoubleCheck and hand out one cached
 * object per component instance, while the private factory methods build new objects on every
 * call. Every value read from ApplicationComponent passes through checkNotNullFromComponent, so a
 * null from that component fails at injection time with a NullPointerException.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.res.Resources;

import com.sylenia.android.clean.common.BaseActivity;
import com.sylenia.android.clean.common.BaseActivity_MembersInjector;
import com.sylenia.android.clean.common.usecases.SharingUseCase;
import com.sylenia.android.clean.common.util.IStringProvider;
import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.clean.common.util.StringProvider_Factory;
import com.sylenia.android.clean.donation.DonationSheet;
import com.sylenia.android.clean.donation.DonationSheet_MembersInjector;
import com.sylenia.android.clean.donation.DonationViewModel;
import com.sylenia.android.clean.episode.EpisodeActivity;
import com.sylenia.android.clean.episode.EpisodeActivity_MembersInjector;
import com.sylenia.android.clean.episode.EpisodeViewModel;
import com.sylenia.android.clean.home.HomeActivity;
import com.sylenia.android.clean.home.HomeActivity_MembersInjector;
import com.sylenia.android.clean.home.HomeViewModel;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;
import com.sylenia.android.clean.home.discover.DiscoverFragment;
import com.sylenia.android.clean.home.discover.DiscoverFragment_MembersInjector;
import com.sylenia.android.clean.home.discover.SearchFragment;
import com.sylenia.android.clean.home.discover.SearchFragment_MembersInjector;
import com.sylenia.android.clean.home.discover.SearchViewModel;
import com.sylenia.android.clean.home.discover.TopPodcastsFragment;
import com.sylenia.android.clean.home.discover.TopPodcastsFragment_MembersInjector;
import com.sylenia.android.clean.home.inbox.InboxFragment;
import com.sylenia.android.clean.home.inbox.InboxFragment_MembersInjector;
import com.sylenia.android.clean.home.inbox.InboxViewModel;
import com.sylenia.android.clean.home.inbox.InboxViewModel_Factory_Factory;
import com.sylenia.android.clean.home.onboarding.OnboardingActivity;
import com.sylenia.android.clean.home.onboarding.OnboardingActivity_MembersInjector;
import com.sylenia.android.clean.home.onboarding.OnboardingInterestSelection;
import com.sylenia.android.clean.home.onboarding.OnboardingInterestSelectionPresenter;
import com.sylenia.android.clean.home.onboarding.OnboardingInterestSelection_MembersInjector;
import com.sylenia.android.clean.home.personal.DownloadsListFragment;
import com.sylenia.android.clean.home.personal.DownloadsListFragment_MembersInjector;
import com.sylenia.android.clean.home.personal.DownloadsListViewModel;
import com.sylenia.android.clean.home.personal.DownloadsListViewModel_Factory_Factory;
import com.sylenia.android.clean.home.personal.FavoritesListFragment;
import com.sylenia.android.clean.home.personal.FavoritesListFragment_MembersInjector;
import com.sylenia.android.clean.home.personal.FavoritesListViewModel;
import com.sylenia.android.clean.home.personal.FavoritesListViewModel_Factory_Factory;
import com.sylenia.android.clean.home.personal.PodcastListViewModel;
import com.sylenia.android.clean.home.personal.PodcastsListFragment;
import com.sylenia.android.clean.home.personal.PodcastsListFragment_MembersInjector;
import com.sylenia.android.clean.home.playback.ChapterFragment;
import com.sylenia.android.clean.home.playback.ChapterFragment_MembersInjector;
import com.sylenia.android.clean.home.playback.ChapterViewModel;
import com.sylenia.android.clean.home.playback.PlaybackOptionsSheet;
import com.sylenia.android.clean.home.playback.PlaybackOptionsSheetPresenter;
import com.sylenia.android.clean.home.playback.PlaybackOptionsSheet_MembersInjector;
import com.sylenia.android.clean.home.playback.PlayerActivity;
import com.sylenia.android.clean.home.playback.PlayerActivity_MembersInjector;
import com.sylenia.android.clean.home.playback.PlayerFragment;
import com.sylenia.android.clean.home.playback.PlayerFragmentViewModel;
import com.sylenia.android.clean.home.playback.PlayerFragment_MembersInjector;
import com.sylenia.android.clean.home.playback.PlayerPlaylistFragment;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.clean.home.playback.PlayerViewModel;
import com.sylenia.android.clean.home.playback.ShownotesFragment;
import com.sylenia.android.clean.home.playback.ShownotesFragmentViewModel;
import com.sylenia.android.clean.home.playback.ShownotesFragment_MembersInjector;
import com.sylenia.android.clean.home.playback.SleepTimerViewModel;
import com.sylenia.android.clean.home.playlist.PlaylistFragment;
import com.sylenia.android.clean.home.playlist.PlaylistFragment_MembersInjector;
import com.sylenia.android.clean.home.playlist.PlaylistViewModel;
import com.sylenia.android.clean.home.playlist.PlaylistViewModel_Factory_Factory;
import com.sylenia.android.clean.image_preview.ImageActivity;
import com.sylenia.android.clean.image_preview.ImageActivity_MembersInjector;
import com.sylenia.android.clean.jobs.JobManager;
import com.sylenia.android.clean.podcast.PodcastActivity;
import com.sylenia.android.clean.podcast.PodcastActivity_MembersInjector;
import com.sylenia.android.clean.podcast.PodcastDescriptionFragment;
import com.sylenia.android.clean.podcast.PodcastDescriptionFragment_MembersInjector;
import com.sylenia.android.clean.podcast.PodcastDescriptionPresenter;
import com.sylenia.android.clean.podcast.PodcastEpisodesFragment;
import com.sylenia.android.clean.podcast.PodcastEpisodesFragment_MembersInjector;
import com.sylenia.android.clean.podcast.PodcastEpisodesViewModel;
import com.sylenia.android.clean.podcast.PodcastEpisodesViewModel_Factory_Factory;
import com.sylenia.android.clean.podcast.PodcastPresenter;
import com.sylenia.android.clean.podcast.PodcastPresenter_Factory;
import com.sylenia.android.clean.preferences.PreferencesFragment;
import com.sylenia.android.clean.preferences.PreferencesFragment_MembersInjector;
import com.sylenia.android.clean.preferences.PreferencesViewModel;
import com.sylenia.android.core.DatabaseUseCase;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.data.repository.UserPreferenceRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.domain.PlaylistSource;
import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.domain.usecases.CacheBitmapAsFileUseCase;
import com.sylenia.android.domain.usecases.DismissTooltipUseCase;
import com.sylenia.android.domain.usecases.DownloadLatestEpisodes;
import com.sylenia.android.domain.usecases.DownloadLatestEpisodes_Factory;
import com.sylenia.android.domain.usecases.GetPlayerStyleUseCase;
import com.sylenia.android.domain.usecases.PrepareOnForegroundUseCase;
import com.sylenia.android.domain.usecases.TooltipsUseCase;
import com.sylenia.android.gui.fragments.BaseFragment;
import com.sylenia.android.util.Settings;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Objects cached through DoubleCheck are shared only among the screens injected by the same
 * instance. A second instance built from the same ApplicationComponent makes its own copies of
 * them.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private final DaggerActivityComponent activityComponent = this;

  /**
   * The Provider fields are assigned only in initialize(). Those that forward to an
   * ApplicationComponent getter call that getter again on every get(), so they add no caching of
   * their own.
   */
  private Provider<PlaylistSource> getPlaylistSourceProvider;

  /**
   * Feeds the playlist, inbox, favorites, downloads and podcast-episodes factories in
   * initialize(). The private factory methods further down call getPodcastUseCase() directly
   * instead.
   */
  private Provider<PodcastUseCase> getPodcastUseCaseProvider;

  private Provider<PlayerUseCase> getPlayerUseCaseProvider;

  private Provider<Resources> getResourcesProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing is cached here. It depends on getResourcesProvider and
   * must be assigned after it. It is distinct from getStringProvider, which returns the
   * IStringProvider held by ApplicationComponent.
   */
  private Provider<StringProvider> stringProvider;

  private Provider<Context> getContextProvider;

  /**
   * Wrapped in DoubleCheck in initialize(). The first get() builds the factory and every later
   * call returns that same object, so PlaylistFragment and PlayerPlaylistFragment injected by this
   * component share one PlaylistViewModel.Factory.
   */
  private Provider<PlaylistViewModel.Factory> playlistViewModelFactoryProvider;

  private Provider<JobManager> getJobManagerProvider;

  private Provider<EpisodeSource> getEpisodeSourceProvider;

  private Provider<UserPreferenceRepository> getUserPreferenceRepositoryProvider;

  private Provider<Settings> getSettingsProvider;

  /**
   * Cached like the playlist factory, so every InboxFragment injected by this component receives
   * the same InboxViewModel.Factory.
   */
  private Provider<InboxViewModel.Factory> inboxViewModelFactoryProvider;

  /**
   * Reads the IStringProvider straight from ApplicationComponent. The favorites, downloads and
   * podcast-episodes factories use this one. The playlist, inbox and podcast presenter wiring uses
   * the locally built stringProvider instead.
   */
  private Provider<IStringProvider> getStringProvider;

  /**
   * The favorites and downloads factory providers below take identical inputs, in the same order,
   * but each is cached separately.
   */
  private Provider<FavoritesListViewModel.Factory> favoritesListViewModelFactoryProvider;

  private Provider<DownloadsListViewModel.Factory> downloadsListViewModelFactoryProvider;

  private Provider<PodcastSource> getPodcastSourceProvider;

  private Provider<SharingUseCase> getSharingUseCaseProvider;

  private Provider<Scheduler> getComputationSchedulerProvider;

  private Provider<RemotePodcastRepository> getRemotePodcastRepositoryProvider;

  private Provider<EpisodeEditor> getEpisodeEditorProvider;

  /**
   * Not scoped. Its only consumer in initialize() is podcastPresenterProvider.
   */
  private Provider<DownloadLatestEpisodes> downloadLatestEpisodesProvider;

  /**
   * Cached by DoubleCheck, so every PodcastActivity injected by this component receives the same
   * PodcastPresenter instance.
   */
  private Provider<PodcastPresenter> podcastPresenterProvider;

  /**
   * The sixth and last DoubleCheck-cached provider. It is shared by all PodcastEpisodesFragment
   * injections made through this instance.
   */
  private Provider<PodcastEpisodesViewModel.Factory> podcastEpisodesViewModelFactoryProvider;

  /**
   * The single source of every dependency. It is set once in the constructor and read by all
   * factory and inject methods.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * ApplicationComponent. The field is assigned before initialize() runs, although initialize()
   * uses the parameter directly.
   */
  private DaggerActivityComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    initialize(applicationComponentParam);

  }

  /**
   * Starts the only construction path. The returned Builder must get applicationComponent(...)
   * before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new Dependencies holder on each call and fetches six objects from
   * ApplicationComponent. If any getter returns null, checkNotNullFromComponent throws
   * NullPointerException before the holder exists.
   */
  private HomeViewModel.Dependencies homeViewModelDependencies() {
    return new HomeViewModel.Dependencies(Preconditions.checkNotNullFromComponent(applicationComponent.getPlayStateRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.getPlaylistSource()), Preconditions.checkNotNullFromComponent(applicationComponent.getMediaSessionConnection()), Preconditions.checkNotNullFromComponent(applicationComponent.getSettingsRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()), Preconditions.checkNotNullFromComponent(applicationComponent.getContext()));
  }

  /**
   * Returns a new factory per call, so each PodcastsListFragment injection gets its own
   * PodcastListViewModel.Factory, unlike the DoubleCheck-cached factories wired in initialize().
   */
  private PodcastListViewModel.Factory podcastListViewModelFactory() {
    return new PodcastListViewModel.Factory(Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastSource()), Preconditions.checkNotNullFromComponent(applicationComponent.getSettingsRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.getContext()));
  }

  /**
   * Returns a new StringProvider over the ApplicationComponent Resources on every call. Many
   * methods below call it, and each call makes another instance.
   */
  private StringProvider stringProvider() {
    return new StringProvider(Preconditions.checkNotNullFromComponent(applicationComponent.getResources()));
  }

  /**
   * Built new per call. It takes its own stringProvider() result, so when
   * playerFragmentDependencies() builds it, that yields a second StringProvider, separate from the
   * one passed directly to that Dependencies object.
   */
  private SleepTimerViewModel sleepTimerViewModel() {
    return new SleepTimerViewModel(Preconditions.checkNotNullFromComponent(applicationComponent.getComputationScheduler()), Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), stringProvider());
  }

  /**
   * TooltipsUseCase and DismissTooltipUseCase below wrap the same tooltips repository getter, but
   * each is a separate new object per call.
   */
  private TooltipsUseCase tooltipsUseCase() {
    return new TooltipsUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getTooltipsRepository()));
  }

  private DismissTooltipUseCase dismissTooltipUseCase() {
    return new DismissTooltipUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getTooltipsRepository()));
  }

  /**
   * Assembles eight constructor arguments: four fetched from ApplicationComponent and four built
   * here. Trace of one call: two StringProvider objects (one direct, one inside
   * sleepTimerViewModel()), one SleepTimerViewModel, one TooltipsUseCase and one
   * DismissTooltipUseCase, all new for each PlayerFragment injection.
   */
  private PlayerFragmentViewModel.Factory.Dependencies playerFragmentDependencies() {
    return new PlayerFragmentViewModel.Factory.Dependencies(Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getHowManyTimesRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()), stringProvider(), sleepTimerViewModel(), tooltipsUseCase(), dismissTooltipUseCase());
  }

  /**
   * Holds only a new StringProvider, so the only ApplicationComponent getter it touches is
   * getResources().
   */
  private ShownotesFragmentViewModel.Factory.Dependencies shownotesFragmentDependencies(
      ) {
    return new ShownotesFragmentViewModel.Factory.Dependencies(stringProvider());
  }

  /**
   * Builds a new factory with seven arguments for each EpisodeActivity injection. Its string
   * source is the locally built StringProvider, not ApplicationComponent's IStringProvider.
   */
  private EpisodeViewModel.Factory episodeViewModelFactory() {
    return new EpisodeViewModel.Factory(Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getSharingUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getEpisodeSource()), Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getEpisodeEditor()), stringProvider());
  }

  /**
   * Builds a new presenter for each OnboardingInterestSelection injection, so no presenter state
   * carries over between injections.
   */
  private OnboardingInterestSelectionPresenter onboardingInterestSelectionPresenter() {
    return new OnboardingInterestSelectionPresenter(Preconditions.checkNotNullFromComponent(applicationComponent.getDiscoveryApiClient()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
  }

  /**
   * SearchFragment receives a ready SearchViewModel instead of a factory, and a new one on each
   * injection. It runs on the single scheduler from ApplicationComponent.
   */
  private SearchViewModel searchViewModel() {
    return new SearchViewModel(Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastSource()), Preconditions.checkNotNullFromComponent(applicationComponent.getSingleScheduler()));
  }

  /**
   * Pairs the IO scheduler with the Context. Its only caller is chapterViewModelFactory().
   */
  private CacheBitmapAsFileUseCase cacheBitmapAsFileUseCase() {
    return new CacheBitmapAsFileUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getIOScheduler()), Preconditions.checkNotNullFromComponent(applicationComponent.getContext()));
  }

  /**
   * Builds a ChapterViewModel.Factory together with a new StringProvider and a new
   * CacheBitmapAsFileUseCase for each ChapterFragment injection.
   */
  private ChapterViewModel.Factory chapterViewModelFactory() {
    return new ChapterViewModel.Factory(Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), stringProvider(), cacheBitmapAsFileUseCase());
  }

  /**
   * Combines the player use case, the media session connection and the background detector from
   * ApplicationComponent. Its only caller is playerViewModelFactory().
   */
  private PrepareOnForegroundUseCase prepareOnForegroundUseCase() {
    return new PrepareOnForegroundUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getMediaSessionConnection()), Preconditions.checkNotNullFromComponent(applicationComponent.getBackgroundDetector()));
  }

  /**
   * Reads the Context and the user preference repository. Its only caller is
   * playerViewModelFactory().
   */
  private GetPlayerStyleUseCase getPlayerStyleUseCase() {
    return new GetPlayerStyleUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), Preconditions.checkNotNullFromComponent(applicationComponent.getUserPreferenceRepository()));
  }

  /**
   * Each call builds three helpers (PrepareOnForegroundUseCase, StringProvider and
   * GetPlayerStyleUseCase) plus the factory itself. It fetches the player, sharing and analytics
   * objects directly from ApplicationComponent.
   */
  private PlayerViewModel.Factory playerViewModelFactory() {
    return new PlayerViewModel.Factory(prepareOnForegroundUseCase(), Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getSharingUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()), stringProvider(), getPlayerStyleUseCase());
  }

  /**
   * Takes the IStringProvider from ApplicationComponent rather than stringProvider(). It also gets
   * a new pair of tooltip use cases built here.
   */
  private PodcastDescriptionPresenter podcastDescriptionPresenter() {
    return new PodcastDescriptionPresenter(Preconditions.checkNotNullFromComponent(applicationComponent.getSingleScheduler()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastSource()), Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase()), tooltipsUseCase(), dismissTooltipUseCase(), Preconditions.checkNotNullFromComponent(applicationComponent.getStringProvider()));
  }

  /**
   * Builds a new DatabaseUseCase per call from the SQLite open helper, the database name and the
   * IO scheduler held by ApplicationComponent. It is reached only through
   * preferencesDependencies().
   */
  private DatabaseUseCase databaseUseCase() {
    return new DatabaseUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), Preconditions.checkNotNullFromComponent(applicationComponent.getSupportSQLiteOpenHelper()), Preconditions.checkNotNullFromComponent(applicationComponent.getDatabaseName()), Preconditions.checkNotNullFromComponent(applicationComponent.getIOScheduler()));
  }

  /**
   * Each PreferencesFragment injection gets a new Dependencies with its own DatabaseUseCase and
   * StringProvider.
   */
  private PreferencesViewModel.Dependencies preferencesDependencies() {
    return new PreferencesViewModel.Dependencies(Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), databaseUseCase(), stringProvider());
  }

  /**
   * Builds a new presenter for each PlaybackOptionsSheet injection, using the computation
   * scheduler and a new StringProvider.
   */
  private PlaybackOptionsSheetPresenter playbackOptionsSheetPresenter() {
    return new PlaybackOptionsSheetPresenter(Preconditions.checkNotNullFromComponent(applicationComponent.getComputationScheduler()), Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase()), Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), stringProvider());
  }

  /**
   * Gathers the connectivity and billing objects from ApplicationComponent, with a new
   * StringProvider, for each DonationSheet injection.
   */
  private DonationViewModel.Dependencies donationDependencies() {
    return new DonationViewModel.Dependencies(Preconditions.checkNotNullFromComponent(applicationComponent.getContext()), Preconditions.checkNotNullFromComponent(applicationComponent.getConnectivityStatusRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.getBillingUseCase()), stringProvider());
  }

  /**
   * Runs once, from the constructor. Order matters: each field is null until its line runs, and a
   * factory create(...) call holds the Provider references passed to it, so a provider must be
   * assigned before any factory that takes it. No ApplicationComponent getter is called here. The
   * forwarding providers call them only on get(), so a null result surfaces at injection time, not
   * at build time.
   */
  private void initialize(final ApplicationComponent applicationComponentParam) {
    this.getPlaylistSourceProvider = new PlaylistSourceProvider(applicationComponentParam);
    this.getPodcastUseCaseProvider = new PodcastUseCaseProvider(applicationComponentParam);
    this.getPlayerUseCaseProvider = new PlayerUseCaseProvider(applicationComponentParam);
    this.getResourcesProvider = new ResourcesProvider(applicationComponentParam);
    // Must follow getResourcesProvider, since the factory is given that provider as its input.
    this.stringProvider = StringProvider_Factory.create(getResourcesProvider);
    this.getContextProvider = new ContextProvider(applicationComponentParam);
    // The first factory that needs five providers, so all of them are assigned in the lines above.
    // DoubleCheck makes the resulting PlaylistViewModel.Factory a single cached object for this
    // component.
    this.playlistViewModelFactoryProvider = DoubleCheck.provider(PlaylistViewModel_Factory_Factory.create(getPlaylistSourceProvider, getPodcastUseCaseProvider, getPlayerUseCaseProvider, stringProvider, getContextProvider));
    this.getJobManagerProvider = new JobManagerProvider(applicationComponentParam);
    this.getEpisodeSourceProvider = new EpisodeSourceProvider(applicationComponentParam);
    this.getUserPreferenceRepositoryProvider = new UserPreferenceRepositoryProvider(applicationComponentParam);
    this.getSettingsProvider = new SettingsProvider(applicationComponentParam);
    // Takes eight inputs: four assigned earlier (context, podcast use case, player use case and
    // stringProvider) and the four assigned just before it.
    this.inboxViewModelFactoryProvider = DoubleCheck.provider(InboxViewModel_Factory_Factory.create(getContextProvider, getJobManagerProvider, getPodcastUseCaseProvider, getEpisodeSourceProvider, getPlayerUseCaseProvider, getUserPreferenceRepositoryProvider, getSettingsProvider, stringProvider));
    // Assigned here because the favorites and downloads factories on the next two lines are the
    // first to need it.
    this.getStringProvider = new IStringProviderProvider(applicationComponentParam);
    this.favoritesListViewModelFactoryProvider = DoubleCheck.provider(FavoritesListViewModel_Factory_Factory.create(getEpisodeSourceProvider, getPodcastUseCaseProvider, getPlayerUseCaseProvider, getContextProvider, getStringProvider));
    this.downloadsListViewModelFactoryProvider = DoubleCheck.provider(DownloadsListViewModel_Factory_Factory.create(getEpisodeSourceProvider, getPodcastUseCaseProvider, getPlayerUseCaseProvider, getContextProvider, getStringProvider));
    this.getPodcastSourceProvider = new PodcastSourceProvider(applicationComponentParam);
    this.getSharingUseCaseProvider = new SharingUseCaseProvider(applicationComponentParam);
    this.getComputationSchedulerProvider = new ComputationSchedulerProvider(applicationComponentParam);
    this.getRemotePodcastRepositoryProvider = new RemotePodcastRepositoryProvider(applicationComponentParam);
    this.getEpisodeEditorProvider = new EpisodeEditorProvider(applicationComponentParam);
    // Not cached, because it is not wrapped in DoubleCheck. Its three inputs are assigned on the
    // three preceding lines.
    this.downloadLatestEpisodesProvider = DownloadLatestEpisodes_Factory.create(getComputationSchedulerProvider, getRemotePodcastRepositoryProvider, getEpisodeEditorProvider);
    // Takes downloadLatestEpisodesProvider, so it must come after it. The presenter itself is
    // cached by DoubleCheck.
    this.podcastPresenterProvider = DoubleCheck.provider(PodcastPresenter_Factory.create(getPodcastSourceProvider, getSharingUseCaseProvider, downloadLatestEpisodesProvider, stringProvider));
    // The last assignment. It uses getStringProvider and getEpisodeSourceProvider, so it must stay
    // after both.
    this.podcastEpisodesViewModelFactoryProvider = DoubleCheck.provider(PodcastEpisodesViewModel_Factory_Factory.create(getPodcastUseCaseProvider, getPlayerUseCaseProvider, getContextProvider, getEpisodeSourceProvider, getStringProvider));
  }

  /**
   * Java picks the overload from the argument's static type at compile time. A HomeActivity held
   * in a BaseActivity variable therefore goes through this method and receives only the analytics
   * helper.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  /**
   * Overload resolution matters here too. Any fragment passed with the static type BaseFragment
   * lands in this method and gets no fields set.
   */
  @Override
  public void inject(BaseFragment baseFragment) {
    // Nothing to inject.
  }

  @Override
  public void inject(PodcastsListFragment fragment) {
    injectPodcastsListFragment(fragment);
  }

  @Override
  public void inject(PlaylistFragment playlistFragment) {
    injectPlaylistFragment(playlistFragment);
  }

  /**
   * PlayerPlaylistFragment has its own overload but receives exactly the members PlaylistFragment
   * gets, including the shared cached factory.
   */
  @Override
  public void inject(PlayerPlaylistFragment playlistPlayerFragment) {
    injectPlayerPlaylistFragment(playlistPlayerFragment);
  }

  @Override
  public void inject(InboxFragment inboxFragment) {
    injectInboxFragment(inboxFragment);
  }

  @Override
  public void inject(PlayerFragment playerFragment) {
    injectPlayerFragment(playerFragment);
  }

  @Override
  public void inject(FavoritesListFragment favoritesListFragment) {
    injectFavoritesListFragment(favoritesListFragment);
  }

  @Override
  public void inject(DownloadsListFragment downloadsListFragment) {
    injectDownloadsListFragment(downloadsListFragment);
  }

  @Override
  public void inject(ShownotesFragment fragment) {
    injectShownotesFragment(fragment);
  }

  @Override
  public void inject(PodcastActivity podcastActivity) {
    injectPodcastActivity(podcastActivity);
  }

  @Override
  public void inject(EpisodeActivity episodeActivity) {
    injectEpisodeActivity(episodeActivity);
  }

  @Override
  public void inject(PodcastEpisodesFragment podcastEpisodesFragment) {
    injectPodcastEpisodesFragment(podcastEpisodesFragment);
  }

  @Override
  public void inject(OnboardingActivity onboardingActivity) {
    injectOnboardingActivity(onboardingActivity);
  }

  @Override
  public void inject(OnboardingInterestSelection onboardingInterestSelection) {
    injectOnboardingInterestSelection(onboardingInterestSelection);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  @Override
  public void inject(TopPodcastsFragment topPodcastsFragment) {
    injectTopPodcastsFragment(topPodcastsFragment);
  }

  @Override
  public void inject(DiscoverFragment discoverFragment) {
    injectDiscoverFragment(discoverFragment);
  }

  @Override
  public void inject(ChapterFragment chapterFragment) {
    injectChapterFragment(chapterFragment);
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    injectPlayerActivity(playerActivity);
  }

  @Override
  public void inject(ImageActivity imageActivity) {
    injectImageActivity(imageActivity);
  }

  @Override
  public void inject(PodcastDescriptionFragment podcastDescriptionFragment) {
    injectPodcastDescriptionFragment(podcastDescriptionFragment);
  }

  @Override
  public void inject(PreferencesFragment preferencesFragment) {
    injectPreferencesFragment(preferencesFragment);
  }

  @Override
  public void inject(PlaybackOptionsSheet playbackOptionsSheet) {
    injectPlaybackOptionsSheet(playbackOptionsSheet);
  }

  @Override
  public void inject(DonationSheet donationSheet) {
    injectDonationSheet(donationSheet);
  }

  /**
   * Each injectX method writes fields through static _MembersInjector helpers and returns the
   * instance it was given. The inject overloads ignore that return value.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectAnalyticsHelper(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()));
    return instance;
  }

  /**
   * Sets the BaseActivity field first, then HomeActivity's own fields. homeViewModelDependencies()
   * runs last, so a null from any of its six getters throws after the first three fields are
   * already set.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseActivity_MembersInjector.injectAnalyticsHelper(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()));
    HomeActivity_MembersInjector.injectImportUseCase(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastImportUseCase()));
    HomeActivity_MembersInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
    HomeActivity_MembersInjector.injectViewModelDependencies(instance, homeViewModelDependencies());
    return instance;
  }

  private PodcastsListFragment injectPodcastsListFragment(PodcastsListFragment instance) {
    PodcastsListFragment_MembersInjector.injectViewModelFactory(instance, podcastListViewModelFactory());
    return instance;
  }

  private PlaylistFragment injectPlaylistFragment(PlaylistFragment instance) {
    // The Glide RequestManager is fetched from ApplicationComponent anew for each injection.
    // playlistViewModelFactoryProvider.get() returns the same cached factory on every call after
    // the first.
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    PlaylistFragment_MembersInjector.injectViewModelFactory(instance, playlistViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Same steps as injectPlaylistFragment. Any state the shared factory keeps is therefore seen by
   * both kinds of playlist screen.
   */
  private PlayerPlaylistFragment injectPlayerPlaylistFragment(PlayerPlaylistFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    PlaylistFragment_MembersInjector.injectViewModelFactory(instance, playlistViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Writes three fields in order: the RequestManager, then Settings, then the cached
   * InboxViewModel.Factory.
   */
  private InboxFragment injectInboxFragment(InboxFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    InboxFragment_MembersInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
    InboxFragment_MembersInjector.injectViewModelFactory(instance, inboxViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Receives a Dependencies bundle instead of a factory. playerFragmentDependencies() lists the
   * objects built for each injection.
   */
  private PlayerFragment injectPlayerFragment(PlayerFragment instance) {
    PlayerFragment_MembersInjector.injectViewModelFactoryDeps(instance, playerFragmentDependencies());
    return instance;
  }

  private FavoritesListFragment injectFavoritesListFragment(FavoritesListFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    FavoritesListFragment_MembersInjector.injectViewModelFactory(instance, favoritesListViewModelFactoryProvider.get());
    return instance;
  }

  private DownloadsListFragment injectDownloadsListFragment(DownloadsListFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    DownloadsListFragment_MembersInjector.injectViewModelFactory(instance, downloadsListViewModelFactoryProvider.get());
    return instance;
  }

  private ShownotesFragment injectShownotesFragment(ShownotesFragment instance) {
    ShownotesFragment_MembersInjector.injectViewModelFactoryDeps(instance, shownotesFragmentDependencies());
    return instance;
  }

  /**
   * The presenter comes from the DoubleCheck provider, so repeated PodcastActivity injections by
   * this component get the same presenter. Only the RequestManager is fetched anew.
   */
  private PodcastActivity injectPodcastActivity(PodcastActivity instance) {
    PodcastActivity_MembersInjector.injectPresenter(instance, podcastPresenterProvider.get());
    PodcastActivity_MembersInjector.injectRequestManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    return instance;
  }

  private EpisodeActivity injectEpisodeActivity(EpisodeActivity instance) {
    // Unlike PodcastActivity, EpisodeActivity gets a new factory on every injection.
    EpisodeActivity_MembersInjector.injectViewModelFactory(instance, episodeViewModelFactory());
    EpisodeActivity_MembersInjector.injectRequestManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    return instance;
  }

  private PodcastEpisodesFragment injectPodcastEpisodesFragment(PodcastEpisodesFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    // The factory here is the cached one, shared by every PodcastEpisodesFragment injected by this
    // instance.
    PodcastEpisodesFragment_MembersInjector.injectViewModelFactory(instance, podcastEpisodesViewModelFactoryProvider.get());
    return instance;
  }

  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    // OnboardingActivity receives only Settings. Its interest-selection screen gets its presenter
    // through a separate overload.
    OnboardingActivity_MembersInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
    return instance;
  }

  private OnboardingInterestSelection injectOnboardingInterestSelection(
      OnboardingInterestSelection instance) {
    OnboardingInterestSelection_MembersInjector.injectPresenter(instance, onboardingInterestSelectionPresenter());
    return instance;
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    // SearchFragment gets a view model instance, not a factory, followed by the analytics helper.
    SearchFragment_MembersInjector.injectViewModel(instance, searchViewModel());
    SearchFragment_MembersInjector.injectAnalyticsHelper(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()));
    return instance;
  }

  private TopPodcastsFragment injectTopPodcastsFragment(TopPodcastsFragment instance) {
    // Sets four fields straight from ApplicationComponent; no view model or presenter is built for
    // this screen.
    TopPodcastsFragment_MembersInjector.injectPodcastSource(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastSource()));
    TopPodcastsFragment_MembersInjector.injectAppContext(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getContext()));
    TopPodcastsFragment_MembersInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
    TopPodcastsFragment_MembersInjector.injectRequestManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    return instance;
  }

  private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
    DiscoverFragment_MembersInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getSettings()));
    return instance;
  }

  private ChapterFragment injectChapterFragment(ChapterFragment instance) {
    // The view model factory is built first. The RequestManager is then taken from
    // ApplicationComponent.
    ChapterFragment_MembersInjector.injectViewModelFactory(instance, chapterViewModelFactory());
    ChapterFragment_MembersInjector.injectRequestManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    return instance;
  }

  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    // Each PlayerActivity injection triggers the full playerViewModelFactory() chain of new helper
    // objects.
    PlayerActivity_MembersInjector.injectViewModelFactory(instance, playerViewModelFactory());
    return instance;
  }

  private ImageActivity injectImageActivity(ImageActivity instance) {
    // Like HomeActivity, ImageActivity first receives the BaseActivity analytics helper, then its
    // own RequestManager.
    BaseActivity_MembersInjector.injectAnalyticsHelper(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAnalyticsHelper()));
    ImageActivity_MembersInjector.injectGlide(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestManager()));
    return instance;
  }

  private PodcastDescriptionFragment injectPodcastDescriptionFragment(
      PodcastDescriptionFragment instance) {
    PodcastDescriptionFragment_MembersInjector.injectPresenter(instance, podcastDescriptionPresenter());
    return instance;
  }

  private PreferencesFragment injectPreferencesFragment(PreferencesFragment instance) {
    // Each injection opens a new DatabaseUseCase through preferencesDependencies().
    PreferencesFragment_MembersInjector.injectViewModelDependencies(instance, preferencesDependencies());
    return instance;
  }

  private PlaybackOptionsSheet injectPlaybackOptionsSheet(PlaybackOptionsSheet instance) {
    PlaybackOptionsSheet_MembersInjector.injectPresenter(instance, playbackOptionsSheetPresenter());
    return instance;
  }

  private DonationSheet injectDonationSheet(DonationSheet instance) {
    DonationSheet_MembersInjector.injectViewModelDependencies(instance, donationDependencies());
    return instance;
  }

  /**
   * Collects the one required input. Setters return this for chaining, and calling
   * applicationComponent(...) twice keeps the last value.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * @deprecated The module instance is not used by the component; it is only checked for null.
     */

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Throws NullPointerException for null; otherwise it has no effect on the built component.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected here with NullPointerException, so build() can fail only when this setter
      // was never called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ActivityComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was never called. Each build()
      // returns a new component with its own set of cached providers.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(applicationComponent);
    }
  }

  /**
   * A forwarding provider: it keeps the ApplicationComponent and calls its getter on every get(),
   * without caching. Every nested provider class below follows the same pattern.
   */
  private static final class PlaylistSourceProvider implements Provider<PlaylistSource> {
    private final ApplicationComponent applicationComponent;

    PlaylistSourceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PlaylistSource get() {
      // A null from ApplicationComponent throws NullPointerException here, when a factory asks for
      // the value, not when the component was built.
      return Preconditions.checkNotNullFromComponent(applicationComponent.getPlaylistSource());
    }
  }

  private static final class PodcastUseCaseProvider implements Provider<PodcastUseCase> {
    private final ApplicationComponent applicationComponent;

    PodcastUseCaseProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PodcastUseCase get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastUseCase());
    }
  }

  private static final class PlayerUseCaseProvider implements Provider<PlayerUseCase> {
    private final ApplicationComponent applicationComponent;

    PlayerUseCaseProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PlayerUseCase get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getPlayerUseCase());
    }
  }

  private static final class ResourcesProvider implements Provider<Resources> {
    private final ApplicationComponent applicationComponent;

    ResourcesProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getResources());
    }
  }

  private static final class ContextProvider implements Provider<Context> {
    private final ApplicationComponent applicationComponent;

    ContextProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getContext());
    }
  }

  private static final class JobManagerProvider implements Provider<JobManager> {
    private final ApplicationComponent applicationComponent;

    JobManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public JobManager get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getJobManager());
    }
  }

  private static final class EpisodeSourceProvider implements Provider<EpisodeSource> {
    private final ApplicationComponent applicationComponent;

    EpisodeSourceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EpisodeSource get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getEpisodeSource());
    }
  }

  private static final class UserPreferenceRepositoryProvider implements Provider<UserPreferenceRepository> {
    private final ApplicationComponent applicationComponent;

    UserPreferenceRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public UserPreferenceRepository get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getUserPreferenceRepository());
    }
  }

  private static final class SettingsProvider implements Provider<Settings> {
    private final ApplicationComponent applicationComponent;

    SettingsProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Settings get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getSettings());
    }
  }

  /**
   * Reads ApplicationComponent.getStringProvider() and backs the getStringProvider field, not the
   * locally built stringProvider.
   */
  private static final class IStringProviderProvider implements Provider<IStringProvider> {
    private final ApplicationComponent applicationComponent;

    IStringProviderProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public IStringProvider get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getStringProvider());
    }
  }

  private static final class PodcastSourceProvider implements Provider<PodcastSource> {
    private final ApplicationComponent applicationComponent;

    PodcastSourceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PodcastSource get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getPodcastSource());
    }
  }

  private static final class SharingUseCaseProvider implements Provider<SharingUseCase> {
    private final ApplicationComponent applicationComponent;

    SharingUseCaseProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SharingUseCase get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getSharingUseCase());
    }
  }

  /**
   * Supplies the computation Scheduler to DownloadLatestEpisodes_Factory. The private factory
   * methods read the same getter directly.
   */
  private static final class ComputationSchedulerProvider implements Provider<Scheduler> {
    private final ApplicationComponent applicationComponent;

    ComputationSchedulerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getComputationScheduler());
    }
  }

  private static final class RemotePodcastRepositoryProvider implements Provider<RemotePodcastRepository> {
    private final ApplicationComponent applicationComponent;

    RemotePodcastRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RemotePodcastRepository get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getRemotePodcastRepository());
    }
  }

  /**
   * Supplies the last of the three inputs that DownloadLatestEpisodes_Factory takes in
   * initialize().
   */
  private static final class EpisodeEditorProvider implements Provider<EpisodeEditor> {
    private final ApplicationComponent applicationComponent;

    EpisodeEditorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EpisodeEditor get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.getEpisodeEditor());
    }
  }
}
