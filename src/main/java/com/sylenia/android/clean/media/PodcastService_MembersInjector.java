/*
 * Injects PodcastService's dependencies into an instance built by the framework. They are the
 * episode source and editor, the podcast and player use cases, the chapter, play state and
 * download repositories, the ExoPlayer media source factory, settings, two RxJava schedulers, a
 * metadata mapper, the browse tree and a string provider. The providers are fixed at construction.
 * injectMembers draws one value from each and hands it to a static setter that writes the
 * service's field directly, so the fields are unset until that call.
 */
package com.sylenia.android.clean.media;

import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper;
import com.sylenia.android.clean.media.library.BrowseTree;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.data.repository.ChapterRepository;
import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.data.repository.PlayStateRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Sets the fourteen injected fields of PodcastService. The service is created by the framework, so
 * it gets its fields here rather than through a constructor.
 */
public final class PodcastService_MembersInjector implements MembersInjector<PodcastService> {
  /**
   * There is one provider per field. Each is asked again on every injectMembers call, so the
   * binding's scope decides whether services share an instance.
   */
  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<EpisodeEditor> episodeEditorProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<ChapterRepository> chapterRepositoryProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<PlayStateRepository> playStateRepositoryProvider;

  private final Provider<MediaSourceFactory> mediaSourceFactoryProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * This provider and schedulerProvider both have the type Scheduler, so the compiler cannot catch
   * them being swapped; only argument position keeps each one on its own field.
   */
  private final Provider<Scheduler> singleSchedulerProvider;

  private final Provider<MediaMetadataMapper> mediaMetadataMapperProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<BrowseTree> browseTreeProvider;

  /**
   * Named stringProvider like the service field it fills; it is a Provider of StringProvider, not
   * the StringProvider itself.
   */
  private final Provider<StringProvider> stringProvider;

  /**
   * The arguments must follow the field order above. Swapping the two Scheduler arguments still
   * compiles and silently swaps the service's schedulers.
   */
  public PodcastService_MembersInjector(Provider<EpisodeSource> episodeSourceProvider,
      Provider<EpisodeEditor> episodeEditorProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<ChapterRepository> chapterRepositoryProvider,
      Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<PlayStateRepository> playStateRepositoryProvider,
      Provider<MediaSourceFactory> mediaSourceFactoryProvider, Provider<Settings> settingsProvider,
      Provider<Scheduler> schedulerProvider, Provider<Scheduler> singleSchedulerProvider,
      Provider<MediaMetadataMapper> mediaMetadataMapperProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<BrowseTree> browseTreeProvider, Provider<StringProvider> stringProvider) {
    // The constructor only stores references; no dependency is resolved until injectMembers runs.
    this.episodeSourceProvider = episodeSourceProvider;
    this.episodeEditorProvider = episodeEditorProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.chapterRepositoryProvider = chapterRepositoryProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.playStateRepositoryProvider = playStateRepositoryProvider;
    this.mediaSourceFactoryProvider = mediaSourceFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.schedulerProvider = schedulerProvider;
    this.singleSchedulerProvider = singleSchedulerProvider;
    this.mediaMetadataMapperProvider = mediaMetadataMapperProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.browseTreeProvider = browseTreeProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * A static entry that takes the same arguments as the constructor and returns the interface, so
   * callers see only injectMembers.
   */
  public static MembersInjector<PodcastService> create(
      Provider<EpisodeSource> episodeSourceProvider, Provider<EpisodeEditor> episodeEditorProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<ChapterRepository> chapterRepositoryProvider,
      Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<PlayStateRepository> playStateRepositoryProvider,
      Provider<MediaSourceFactory> mediaSourceFactoryProvider, Provider<Settings> settingsProvider,
      Provider<Scheduler> schedulerProvider, Provider<Scheduler> singleSchedulerProvider,
      Provider<MediaMetadataMapper> mediaMetadataMapperProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<BrowseTree> browseTreeProvider, Provider<StringProvider> stringProvider) {
    return new PodcastService_MembersInjector(episodeSourceProvider, episodeEditorProvider, podcastUseCaseProvider, chapterRepositoryProvider, playerUseCaseProvider, playStateRepositoryProvider, mediaSourceFactoryProvider, settingsProvider, schedulerProvider, singleSchedulerProvider, mediaMetadataMapperProvider, downloadRepositoryProvider, browseTreeProvider, stringProvider);
  }

  /**
   * Call this once per service instance, before the service reads any of these fields; a second
   * call overwrites all fourteen fields with fresh provider values.
   */
  @Override
  public void injectMembers(PodcastService instance) {
    // The setters run in field declaration order. If a provider throws, the fields set so far stay
    // set and the rest stay unset.
    injectEpisodeSource(instance, episodeSourceProvider.get());
    injectEpisodeEditor(instance, episodeEditorProvider.get());
    injectPodcastUseCase(instance, podcastUseCaseProvider.get());
    injectChapterRepository(instance, chapterRepositoryProvider.get());
    injectPlayerUseCase(instance, playerUseCaseProvider.get());
    injectPlayStateRepository(instance, playStateRepositoryProvider.get());
    injectMediaSourceFactory(instance, mediaSourceFactoryProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectScheduler(instance, schedulerProvider.get());
    // This line and the one above are the only places where the two Scheduler values are told
    // apart, by the provider each one is read from.
    injectSingleScheduler(instance, singleSchedulerProvider.get());
    injectMediaMetadataMapper(instance, mediaMetadataMapperProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectBrowseTree(instance, browseTreeProvider.get());
    injectStringProvider(instance, stringProvider.get());
  }

  /**
   * Each setter assigns one field and returns nothing. It can be used alone to set a single
   * dependency, and calling it again replaces the earlier value.
   */
  public static void injectEpisodeSource(PodcastService instance, EpisodeSource episodeSource) {
    instance.episodeSource = episodeSource;
  }

  public static void injectEpisodeEditor(PodcastService instance, EpisodeEditor episodeEditor) {
    instance.episodeEditor = episodeEditor;
  }

  public static void injectPodcastUseCase(PodcastService instance, PodcastUseCase podcastUseCase) {
    instance.podcastUseCase = podcastUseCase;
  }

  public static void injectChapterRepository(PodcastService instance,
      ChapterRepository chapterRepository) {
    instance.chapterRepository = chapterRepository;
  }

  public static void injectPlayerUseCase(PodcastService instance, PlayerUseCase playerUseCase) {
    instance.playerUseCase = playerUseCase;
  }

  public static void injectPlayStateRepository(PodcastService instance,
      PlayStateRepository playStateRepository) {
    instance.playStateRepository = playStateRepository;
  }

  public static void injectMediaSourceFactory(PodcastService instance,
      MediaSourceFactory mediaSourceFactory) {
    instance.mediaSourceFactory = mediaSourceFactory;
  }

  public static void injectSettings(PodcastService instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectScheduler(PodcastService instance, Scheduler scheduler) {
    instance.scheduler = scheduler;
  }

  public static void injectSingleScheduler(PodcastService instance, Scheduler singleScheduler) {
    instance.singleScheduler = singleScheduler;
  }

  public static void injectMediaMetadataMapper(PodcastService instance,
      MediaMetadataMapper mediaMetadataMapper) {
    instance.mediaMetadataMapper = mediaMetadataMapper;
  }

  public static void injectDownloadRepository(PodcastService instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectBrowseTree(PodcastService instance, BrowseTree browseTree) {
    instance.browseTree = browseTree;
  }

  public static void injectStringProvider(PodcastService instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }
}
