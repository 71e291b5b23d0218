/*
 * Lets Dagger construct PlaylistEditor on demand. The constructor only stores the four providers
 * and resolves nothing. get() pulls one value from each provider, in constructor order, and hands
 * them to newInstance, which calls the PlaylistEditor constructor. create is the static wiring
 * entry point, and newInstance serves callers that already hold resolved values. The factory keeps
 * no instance, so every get() builds a new editor, and any sharing has to be arranged around it.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.PlayStateRepository;
import com.sylenia.android.data.repository.PlaylistRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlaylistEditor from its scheduler, the playlist repository, the episode editor and the
 * play state.
 */
public final class PlaylistEditor_Factory implements Factory<PlaylistEditor> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<EpisodeEditor> episodeEditorProvider;

  private final Provider<PlayStateRepository> playStateRepositoryProvider;

  public PlaylistEditor_Factory(Provider<Scheduler> schedulerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<EpisodeEditor> episodeEditorProvider,
      Provider<PlayStateRepository> playStateRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.episodeEditorProvider = episodeEditorProvider;
    this.playStateRepositoryProvider = playStateRepositoryProvider;
  }

  @Override
  public PlaylistEditor get() {
    // Each provider is asked again on every call, so a failure in any dependency shows up here,
    // when an editor is requested, not when the factory is wired.
    return newInstance(schedulerProvider.get(), playlistRepositoryProvider.get(), episodeEditorProvider.get(), playStateRepositoryProvider.get());
  }

  public static PlaylistEditor_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<EpisodeEditor> episodeEditorProvider,
      Provider<PlayStateRepository> playStateRepositoryProvider) {
    return new PlaylistEditor_Factory(schedulerProvider, playlistRepositoryProvider, episodeEditorProvider, playStateRepositoryProvider);
  }

  public static PlaylistEditor newInstance(Scheduler scheduler,
      PlaylistRepository playlistRepository, EpisodeEditor episodeEditor,
      PlayStateRepository playStateRepository) {
    return new PlaylistEditor(scheduler, playlistRepository, episodeEditor, playStateRepository);
  }
}
