/*
 * Assembles a PlayerUseCaseDependencies value from sixteen providers. They cover the chapter,
 * playlist, podcast and episode sources and editors, the media session connection, an Android
 * Context, several settings and preference repositories, the metadata mapper, a counter
 * repository, the play-position store and the play log. The constructor only stores the providers;
 * nothing is fetched until get() runs, which pulls one instance from every provider and passes
 * them to newInstance. create and newInstance are static, so the same wiring can be reached with
 * providers or with ready objects without an instance. The argument order is the same in all four
 * signatures.
 */
package com.sylenia.android.clean.home.playback;

import android.content.Context;

import com.sylenia.android.clean.common.CurrentPlayPositionRepository;
import com.sylenia.android.clean.common.HowManyTimesRepository;
import com.sylenia.android.clean.common.MediaSessionConnection;
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper;
import com.sylenia.android.data.repository.PlayLogRepository;
import com.sylenia.android.data.repository.PlaybackSettingsRepository;
import com.sylenia.android.data.repository.SettingsRepository;
import com.sylenia.android.data.repository.UserPreferenceRepository;
import com.sylenia.android.domain.ChapterSource;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.domain.PlaylistEditor;
import com.sylenia.android.domain.PlaylistSource;
import com.sylenia.android.domain.PodcastEditor;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds PlayerUseCaseDependencies. The sixteen providers are in the order of the data class's
 * constructor.
 */
public final class PlayerUseCaseDependencies_Factory implements Factory<PlayerUseCaseDependencies> {
  /**
   * Providers are kept instead of values so each get() call obtains its objects at that moment,
   * following each provider's own scoping.
   */
  private final Provider<ChapterSource> chapterSourceProvider;

  private final Provider<PlaylistSource> playlistSourceProvider;

  private final Provider<PlaylistEditor> playlistEditorProvider;

  private final Provider<PodcastEditor> podcastEditorProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<EpisodeEditor> episodeEditorProvider;

  /**
   * MediaSessionConnection and Context sit between the domain sources and the repositories; their
   * place must stay the same in every argument list.
   */
  private final Provider<MediaSessionConnection> mediaSessionConnectionProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PlaybackSettingsRepository> playbackSettingsRepositoryProvider;

  private final Provider<UserPreferenceRepository> userPreferenceRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MediaMetadataMapper> mediaMetadataMapperProvider;

  /**
   * Settings is a different type from SettingsRepository two fields above; both are passed on.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<HowManyTimesRepository> howManyTimesRepositoryProvider;

  private final Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider;

  private final Provider<PlayLogRepository> playLogRepositoryProvider;

  /**
   * Only stores the providers; no provider is called here, so creating the factory builds none of
   * the sixteen objects.
   */
  public PlayerUseCaseDependencies_Factory(Provider<ChapterSource> chapterSourceProvider,
      Provider<PlaylistSource> playlistSourceProvider,
      Provider<PlaylistEditor> playlistEditorProvider,
      Provider<PodcastEditor> podcastEditorProvider, Provider<EpisodeSource> episodeSourceProvider,
      Provider<EpisodeEditor> episodeEditorProvider,
      Provider<MediaSessionConnection> mediaSessionConnectionProvider,
      Provider<Context> contextProvider,
      Provider<PlaybackSettingsRepository> playbackSettingsRepositoryProvider,
      Provider<UserPreferenceRepository> userPreferenceRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MediaMetadataMapper> mediaMetadataMapperProvider,
      Provider<Settings> settingsProvider,
      Provider<HowManyTimesRepository> howManyTimesRepositoryProvider,
      Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider,
      Provider<PlayLogRepository> playLogRepositoryProvider) {
    // Every provider has a distinct type, so passing two of them in swapped order at a call site
    // fails to compile instead of wiring the wrong object.
    this.chapterSourceProvider = chapterSourceProvider;
    this.playlistSourceProvider = playlistSourceProvider;
    this.playlistEditorProvider = playlistEditorProvider;
    this.podcastEditorProvider = podcastEditorProvider;
    this.episodeSourceProvider = episodeSourceProvider;
    this.episodeEditorProvider = episodeEditorProvider;
    this.mediaSessionConnectionProvider = mediaSessionConnectionProvider;
    // Context is the only Android framework type among the sixteen, so get() needs a Context
    // binding to be available.
    this.contextProvider = contextProvider;
    this.playbackSettingsRepositoryProvider = playbackSettingsRepositoryProvider;
    this.userPreferenceRepositoryProvider = userPreferenceRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mediaMetadataMapperProvider = mediaMetadataMapperProvider;
    this.settingsProvider = settingsProvider;
    this.howManyTimesRepositoryProvider = howManyTimesRepositoryProvider;
    this.currentPlayPositionRepositoryProvider = currentPlayPositionRepositoryProvider;
    this.playLogRepositoryProvider = playLogRepositoryProvider;
  }

  @Override
  public PlayerUseCaseDependencies get() {
    // Calls the providers left to right in constructor order. If one throws, the ones before it
    // have already run and the rest are not called. Each call makes a new
    // PlayerUseCaseDependencies, and this factory keeps no copy of it.
    return newInstance(chapterSourceProvider.get(), playlistSourceProvider.get(), playlistEditorProvider.get(), podcastEditorProvider.get(), episodeSourceProvider.get(), episodeEditorProvider.get(), mediaSessionConnectionProvider.get(), contextProvider.get(), playbackSettingsRepositoryProvider.get(), userPreferenceRepositoryProvider.get(), settingsRepositoryProvider.get(), mediaMetadataMapperProvider.get(), settingsProvider.get(), howManyTimesRepositoryProvider.get(), currentPlayPositionRepositoryProvider.get(), playLogRepositoryProvider.get());
  }

  /**
   * Wraps the sixteen providers in a new factory, exactly as the public constructor does.
   */
  public static PlayerUseCaseDependencies_Factory create(
      Provider<ChapterSource> chapterSourceProvider,
      Provider<PlaylistSource> playlistSourceProvider,
      Provider<PlaylistEditor> playlistEditorProvider,
      Provider<PodcastEditor> podcastEditorProvider, Provider<EpisodeSource> episodeSourceProvider,
      Provider<EpisodeEditor> episodeEditorProvider,
      Provider<MediaSessionConnection> mediaSessionConnectionProvider,
      Provider<Context> contextProvider,
      Provider<PlaybackSettingsRepository> playbackSettingsRepositoryProvider,
      Provider<UserPreferenceRepository> userPreferenceRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MediaMetadataMapper> mediaMetadataMapperProvider,
      Provider<Settings> settingsProvider,
      Provider<HowManyTimesRepository> howManyTimesRepositoryProvider,
      Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider,
      Provider<PlayLogRepository> playLogRepositoryProvider) {
    return new PlayerUseCaseDependencies_Factory(chapterSourceProvider, playlistSourceProvider, playlistEditorProvider, podcastEditorProvider, episodeSourceProvider, episodeEditorProvider, mediaSessionConnectionProvider, contextProvider, playbackSettingsRepositoryProvider, userPreferenceRepositoryProvider, settingsRepositoryProvider, mediaMetadataMapperProvider, settingsProvider, howManyTimesRepositoryProvider, currentPlayPositionRepositoryProvider, playLogRepositoryProvider);
  }

  /**
   * Values go straight to the data class constructor with no checks here, so any null handling is
   * that constructor's.
   */
  public static PlayerUseCaseDependencies newInstance(ChapterSource chapterSource,
      PlaylistSource playlistSource, PlaylistEditor playlistEditor, PodcastEditor podcastEditor,
      EpisodeSource episodeSource, EpisodeEditor episodeEditor,
      MediaSessionConnection mediaSessionConnection, Context context,
      PlaybackSettingsRepository playbackSettingsRepository,
      UserPreferenceRepository userPreferenceRepository, SettingsRepository settingsRepository,
      MediaMetadataMapper mediaMetadataMapper, Settings settings,
      HowManyTimesRepository howManyTimesRepository,
      CurrentPlayPositionRepository currentPlayPositionRepository,
      PlayLogRepository playLogRepository) {
    return new PlayerUseCaseDependencies(chapterSource, playlistSource, playlistEditor, podcastEditor, episodeSource, episodeEditor, mediaSessionConnection, context, playbackSettingsRepository, userPreferenceRepository, settingsRepository, mediaMetadataMapper, settings, howManyTimesRepository, currentPlayPositionRepository, playLogRepository);
  }
}
