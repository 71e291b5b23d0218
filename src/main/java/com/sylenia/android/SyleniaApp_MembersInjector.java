/*
 * Holds seven Dagger providers, one for each dependency field of SyleniaApp. When injectMembers is
 * called on an existing SyleniaApp, it takes one value from each provider and writes it into the
 * matching field of that object. The constructor and create only store the providers, and no
 * provider is read until injectMembers runs. The static inject methods each do one field write and
 * can also be called one at a time, which needs those SyleniaApp fields to be reachable from this
 * package.
 */
package com.sylenia.android;

import com.sylenia.android.core.AutoDownloadUseCase;
import com.sylenia.android.core.DownloadFinishedToastUseCase;
import com.sylenia.android.core.EpisodesUpdatedUseCase;
import com.sylenia.android.core.PodcastUpdateUseCase;
import com.sylenia.android.domain.usecases.CheckEpisodesWhenForegroundingUseCase;
import com.sylenia.android.domain.usecases.PrepareOnForegroundUseCase;
import com.sylenia.android.util.MemoryTrimmer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the seven dependency fields of an already-constructed SyleniaApp. It does not create the
 * app object itself.
 */
public final class SyleniaApp_MembersInjector
    implements MembersInjector<SyleniaApp> {
  /**
   * Each field keeps a provider rather than a value, so every injectMembers call makes a fresh
   * get(). Whether that returns a new object or a shared one is decided by the provider's own
   * binding, not here.
   */
  private final Provider<MemoryTrimmer> memoryTrimmerProvider;

  private final Provider<EpisodesUpdatedUseCase> episodesUpdatedUseCaseProvider;

  private final Provider<AutoDownloadUseCase> autoDownloadUseCaseProvider;

  private final Provider<PodcastUpdateUseCase> podcastUpdateUseCaseProvider;

  private final Provider<DownloadFinishedToastUseCase> downloadFinishedToastUseCaseProvider;

  private final Provider<CheckEpisodesWhenForegroundingUseCase> checkEpisodesWhenForegroundingUseCaseProvider;

  private final Provider<PrepareOnForegroundUseCase> prepareOnForegroundUseCaseProvider;

  /**
   * Stores the providers exactly as given, with no null checks, so a null provider only fails
   * later, when injectMembers calls get() on it.
   */
  public SyleniaApp_MembersInjector(
      Provider<MemoryTrimmer> memoryTrimmerProvider,
      Provider<EpisodesUpdatedUseCase> episodesUpdatedUseCaseProvider,
      Provider<AutoDownloadUseCase> autoDownloadUseCaseProvider,
      Provider<PodcastUpdateUseCase> podcastUpdateUseCaseProvider,
      Provider<DownloadFinishedToastUseCase> downloadFinishedToastUseCaseProvider,
      Provider<CheckEpisodesWhenForegroundingUseCase> checkEpisodesWhenForegroundingUseCaseProvider,
      Provider<PrepareOnForegroundUseCase> prepareOnForegroundUseCaseProvider) {
    this.memoryTrimmerProvider = memoryTrimmerProvider;
    this.episodesUpdatedUseCaseProvider = episodesUpdatedUseCaseProvider;
    this.autoDownloadUseCaseProvider = autoDownloadUseCaseProvider;
    this.podcastUpdateUseCaseProvider = podcastUpdateUseCaseProvider;
    this.downloadFinishedToastUseCaseProvider = downloadFinishedToastUseCaseProvider;
    this.checkEpisodesWhenForegroundingUseCaseProvider = checkEpisodesWhenForegroundingUseCaseProvider;
    this.prepareOnForegroundUseCaseProvider = prepareOnForegroundUseCaseProvider;
  }

  /**
   * Static factory that takes its parameters in the same order as the constructor and returns only
   * the MembersInjector interface type.
   */
  public static MembersInjector<SyleniaApp> create(
      Provider<MemoryTrimmer> memoryTrimmerProvider,
      Provider<EpisodesUpdatedUseCase> episodesUpdatedUseCaseProvider,
      Provider<AutoDownloadUseCase> autoDownloadUseCaseProvider,
      Provider<PodcastUpdateUseCase> podcastUpdateUseCaseProvider,
      Provider<DownloadFinishedToastUseCase> downloadFinishedToastUseCaseProvider,
      Provider<CheckEpisodesWhenForegroundingUseCase> checkEpisodesWhenForegroundingUseCaseProvider,
      Provider<PrepareOnForegroundUseCase> prepareOnForegroundUseCaseProvider) {
    return new SyleniaApp_MembersInjector(memoryTrimmerProvider, episodesUpdatedUseCaseProvider, autoDownloadUseCaseProvider, podcastUpdateUseCaseProvider, downloadFinishedToastUseCaseProvider, checkEpisodesWhenForegroundingUseCaseProvider, prepareOnForegroundUseCaseProvider);
  }

  /**
   * Reads the providers in a fixed order, memory trimmer first and foreground preparation last,
   * and assigns each result right away. If a get() throws, the fields set before it stay set and
   * the later ones are left untouched, so the app can end up partly injected. Calling this twice
   * replaces every field with a new get() result.
   */
  @Override
  public void injectMembers(SyleniaApp instance) {
    // A null instance throws NullPointerException at this first assignment, but only after
    // memoryTrimmerProvider.get() has already run, because the argument is evaluated first.
    injectMemoryTrimmer(instance, memoryTrimmerProvider.get());
    injectEpisodesUpdatedUseCase(instance, episodesUpdatedUseCaseProvider.get());
    injectAutoDownloadUseCase(instance, autoDownloadUseCaseProvider.get());
    injectPodcastUpdateUseCase(instance, podcastUpdateUseCaseProvider.get());
    injectDownloadFinishedToastUseCase(instance, downloadFinishedToastUseCaseProvider.get());
    injectCheckEpisodesWhenForegroundingUseCase(instance, checkEpisodesWhenForegroundingUseCaseProvider.get());
    injectPrepareOnForegroundUseCase(instance, prepareOnForegroundUseCaseProvider.get());
  }

  /**
   * Writes the field directly with no checks, so passing null clears it; the six other inject
   * methods follow the same pattern for their own fields.
   */
  public static void injectMemoryTrimmer(SyleniaApp instance, MemoryTrimmer memoryTrimmer) {
    instance.memoryTrimmer = memoryTrimmer;
  }

  public static void injectEpisodesUpdatedUseCase(SyleniaApp instance,
      EpisodesUpdatedUseCase episodesUpdatedUseCase) {
    instance.episodesUpdatedUseCase = episodesUpdatedUseCase;
  }

  public static void injectAutoDownloadUseCase(SyleniaApp instance,
      AutoDownloadUseCase autoDownloadUseCase) {
    instance.autoDownloadUseCase = autoDownloadUseCase;
  }

  public static void injectPodcastUpdateUseCase(SyleniaApp instance,
      PodcastUpdateUseCase podcastUpdateUseCase) {
    instance.podcastUpdateUseCase = podcastUpdateUseCase;
  }

  public static void injectDownloadFinishedToastUseCase(SyleniaApp instance,
      DownloadFinishedToastUseCase downloadFinishedToastUseCase) {
    instance.downloadFinishedToastUseCase = downloadFinishedToastUseCase;
  }

  public static void injectCheckEpisodesWhenForegroundingUseCase(SyleniaApp instance,
      CheckEpisodesWhenForegroundingUseCase checkEpisodesWhenForegroundingUseCase) {
    instance.checkEpisodesWhenForegroundingUseCase = checkEpisodesWhenForegroundingUseCase;
  }

  /**
   * This is the last field that injectMembers writes. Until injection finishes, SyleniaApp code
   * that reads this field sees whatever value it held before.
   */
  public static void injectPrepareOnForegroundUseCase(SyleniaApp instance,
      PrepareOnForegroundUseCase prepareOnForegroundUseCase) {
    instance.prepareOnForegroundUseCase = prepareOnForegroundUseCase;
  }
}
