/*
 * Sets up the process-wide Application on creation. It applies the app theme and light/dark mode,
 * plants logging trees, builds the Dagger component and injects the use-case fields from it.
 * Memory-trim callbacks are then passed to the injected MemoryTrimmer. It also supplies
 * WorkManager's configuration with debug-level logging. onCreate must finish injection before
 * onTrimMemory can run safely.
 */
package com.sylenia.android

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import androidx.work.Configuration.Builder
import com.sylenia.android.clean.common.ThemeHelper
import com.sylenia.android.core.AutoDownloadUseCase
import com.sylenia.android.core.DownloadFinishedToastUseCase
import com.sylenia.android.core.EpisodesUpdatedUseCase
import com.sylenia.android.core.PodcastUpdateUseCase
import com.sylenia.android.di.ApplicationComponent
import com.sylenia.android.di.DaggerApplicationComponent
import com.sylenia.android.domain.usecases.CheckEpisodesWhenForegroundingUseCase
import com.sylenia.android.domain.usecases.PrepareOnForegroundUseCase
import com.sylenia.android.util.CrashReportingTree
import com.sylenia.android.util.LogLibTree
import com.sylenia.android.util.MemoryTrimmer
import javax.inject.Inject
import timber.log.Timber

open class SyleniaApp : Application(), Configuration.Provider {

    /**
     * WorkManager configuration with debug-level logging.
     */
    override val workManagerConfiguration: Configuration
        get() = Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()

    /**
     * Built once in onCreate. Reading it earlier throws UninitializedPropertyAccessException, and
     * the private setter stops other classes from replacing it.
     */
    lateinit var applicationComponent: ApplicationComponent
        private set

    /**
     * This and the fields below are filled by applicationComponent.inject(this) in onCreate.
     */
    @Inject
    lateinit var episodesUpdatedUseCase: EpisodesUpdatedUseCase

    @Inject
    lateinit var prepareOnForegroundUseCase: PrepareOnForegroundUseCase

    @Inject
    lateinit var checkEpisodesWhenForegroundingUseCase: CheckEpisodesWhenForegroundingUseCase

    @Inject
    lateinit var podcastUpdateUseCase: PodcastUpdateUseCase

    @Inject
    lateinit var downloadFinishedToastUseCase: DownloadFinishedToastUseCase

    @Inject
    lateinit var autoDownloadUseCase: AutoDownloadUseCase

    @Inject
    lateinit var memoryTrimmer: MemoryTrimmer

    override fun onCreate() {
        super.onCreate()

        // Passing true makes Theme_Sylenia attributes override any already set in the theme.
        getTheme().applyStyle(R.style.Theme_Sylenia, true)

        // Apply the app's own light/dark/follow-system mode before any view is inflated.
        ThemeHelper.loadAndApplyMode(applicationContext)

        Timber.plant(CrashReportingTree())
        // LogLibTree is added only in alpha builds, while CrashReportingTree is planted in every
        // build.
        if (BuildConfig.ALPHA) {
            Timber.plant(LogLibTree(this))
        }

        applicationComponent = DaggerApplicationComponent.builder()
            .application(this)
            .build()
        // Must follow the build step and precede any onTrimMemory call, which reads the injected
        // memoryTrimmer.
        applicationComponent.inject(this)

        enableStrictModeIfDebugging()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Forwards the same level the framework passed in.
        memoryTrimmer.onTrimMemory(level)
    }

    private fun enableStrictModeIfDebugging() {
        // no-op in this build
    }
}
