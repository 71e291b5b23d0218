/*
 * Creates ChapterRepository for injection from two schedulers, a file operator and the chapter
 * JSON mapper. get() resolves all four providers and forwards them to newInstance(), which calls
 * the constructor positionally.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.data.model.ChapterListJsonMapper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds ChapterRepository. The two schedulers have one type, so their order is that of the
 * constructor: IO first.
 */
public final class ChapterRepository_Factory implements Factory<ChapterRepository> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Has the same type as schedulerProvider, so the compiler cannot catch the two being swapped;
   * only the argument position tells them apart.
   */
  private final Provider<Scheduler> singleSchedulerProvider;

  private final Provider<FileOperator> fileOpProvider;

  private final Provider<ChapterListJsonMapper> chapterListJsonMapperProvider;

  public ChapterRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> singleSchedulerProvider, Provider<FileOperator> fileOpProvider,
      Provider<ChapterListJsonMapper> chapterListJsonMapperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.singleSchedulerProvider = singleSchedulerProvider;
    this.fileOpProvider = fileOpProvider;
    this.chapterListJsonMapperProvider = chapterListJsonMapperProvider;
  }

  @Override
  public ChapterRepository get() {
    // The value from schedulerProvider must stay first and the one from singleSchedulerProvider
    // second, matching the constructor's scheduler then singleScheduler.
    return newInstance(schedulerProvider.get(), singleSchedulerProvider.get(), fileOpProvider.get(), chapterListJsonMapperProvider.get());
  }

  public static ChapterRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> singleSchedulerProvider, Provider<FileOperator> fileOpProvider,
      Provider<ChapterListJsonMapper> chapterListJsonMapperProvider) {
    return new ChapterRepository_Factory(schedulerProvider, singleSchedulerProvider, fileOpProvider, chapterListJsonMapperProvider);
  }

  public static ChapterRepository newInstance(Scheduler scheduler, Scheduler singleScheduler,
      FileOperator fileOp, ChapterListJsonMapper chapterListJsonMapper) {
    // Swapping scheduler and singleScheduler here would still compile and hand the repository each
    // scheduler in the other's role.
    return new ChapterRepository(scheduler, singleScheduler, fileOp, chapterListJsonMapper);
  }
}
