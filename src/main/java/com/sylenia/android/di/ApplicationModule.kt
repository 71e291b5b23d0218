/*
 * Builds the app-wide Dagger graph: the application Context, system services, RxJava schedulers,
 * named SharedPreferences files and an ExoPlayer media pipeline. Nearly every provider takes the
 * Context bound from SyleniaApp, so that binding is the root the others hang from. Media flows
 * from the "media" cache directory into a SimpleCache, which CacheDataSource.Factory pairs with an
 * HTTP-capable upstream factory. SelectingDataSource.Factory receives both the plain and the
 * caching factory, and DefaultMediaSourceFactory is built on top of it. Qualifiers tell apart
 * bindings of the same type: two File, three Scheduler and six SharedPreferences bindings.
 */
package com.sylenia.android.di

import android.app.DownloadManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.work.WorkManager

import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.sylenia.android.SyleniaApp
import com.sylenia.android.clean.common.MediaSessionConnection
import com.sylenia.android.clean.home.playback.mapper.ImageHelper
import com.sylenia.android.clean.home.playback.mapper.ImageHelperInterface
import com.sylenia.android.clean.media.PodcastService
import com.sylenia.android.clean.media.exoplayer.SelectingDataSource
import com.sylenia.android.core.tools.BackgroundDetector
import com.sylenia.android.data.common.DownloadManagerInterface
import com.sylenia.android.data.common.DownloadManagerWrapper
import com.sylenia.android.util.AndroidMainThreadProvider
import com.sylenia.android.util.MainThreadProvider

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Singleton

@Module
internal class ApplicationModule {

    /**
     * Singletons that keep this Context hold the application context, which lives as long as the
     * process rather than as long as an activity.
     */
    @Provides
    @Singleton
    fun provideApplicationContext(app: SyleniaApp): Context {
        return app.applicationContext
    }

    @Provides
    @Singleton
    fun provideResources(app: SyleniaApp): Resources {
        return app.resources
    }

    @Provides
    fun provideContentResolver(context: Context): ContentResolver = context.contentResolver

    @Provides
    @Singleton
    @FileCacheDir
    fun provideCacheDir(context: Context): File {
        return context.cacheDir
    }

    /**
     * Only the path under cacheDir is formed here; no directory is created by this method.
     */
    @Provides
    @Singleton
    @FileCacheDirMedia
    fun provideCacheDirMedia(@FileCacheDir cacheDir: File): File {
        return File(cacheDir, MEDIA_CACHE_DIR)
    }

    @Provides
    @Singleton
    fun getMainThreadProvider(): MainThreadProvider = AndroidMainThreadProvider()

    @Provides
    @Singleton
    fun provideBackgroundDetector(app: SyleniaApp): BackgroundDetector =
        BackgroundDetector(app)

    /**
     * If getSystemService returned null, the cast to a non-null type would throw when this binding
     * is first injected.
     */
    @Provides
    @Singleton
    fun provideJobScheduler(context: Context): JobScheduler =
        context.getSystemService(
            Context.JOB_SCHEDULER_SERVICE
        ) as JobScheduler


    @Provides
    @Singleton
    fun provideDownloadManager(context: Context): DownloadManager =
        context.getSystemService(
            Context.DOWNLOAD_SERVICE
        ) as DownloadManager

    @Provides
    @Singleton
    fun provideDownloadManagerInterface(downloadManager: DownloadManager): DownloadManagerInterface =
        DownloadManagerWrapper(downloadManager)

    @Provides
    fun provideNotificationManager(context: Context): NotificationManagerCompat =
        NotificationManagerCompat.from(context)

    /**
     * The ComponentName targets PodcastService in this app, and as a singleton one
     * MediaSessionConnection is shared by every injector.
     */
    @Provides
    @Singleton
    fun provideMediaSessionConnection(context: Context) =
        MediaSessionConnection(context, ComponentName(context, PodcastService::class.java))

    /**
     * Leaving the scheduler providers unscoped creates nothing new, because RxJava returns shared
     * schedulers: io is a growing cached pool, computation is CPU-sized, and single runs tasks one
     * at a time in order.
     */
    @IOScheduler
    @Provides
    fun provideIOScheduler(): Scheduler =
        Schedulers.io()

    @ComputationScheduler
    @Provides
    fun provideComputationScheduler(): Scheduler =
        Schedulers.computation()

    @SingleScheduler
    @Provides
    fun provideSingleScheduler(): Scheduler =
        Schedulers.single()

    /**
     * Singleton scope matters here, because ExoPlayer lets only one SimpleCache use a directory at
     * a time. The evictor limit works out as 200 × 1024 × 1024 = 209715200 bytes, and
     * ExoDatabaseProvider stores the cache index.
     */
    @Provides
    @Singleton
    fun provideSimpleCache(context: Context, @FileCacheDirMedia cacheDir: File) =
        SimpleCache(
            cacheDir,
            // Evicts least recently used entries above 200 MiB
            LeastRecentlyUsedCacheEvictor(209715200L),
            ExoDatabaseProvider(context)
        )

    /**
     * This provider is unscoped, so the caching and selecting factories each get their own
     * instance. DefaultDataSourceFactory reads file, asset and content URIs itself and passes
     * http(s) to the HTTP factory. The null is the transfer listener. Cross-protocol redirects,
     * such as http to https, are enabled.
     */
    @Provides
    fun provideExoHttpDataSourceFactory(context: Context) =
        DefaultDataSourceFactory(
            context,
            null, DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.applicationInfo.packageName))
                .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
                .setAllowCrossProtocolRedirects(true)
        )

    /**
     * With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error sends the rest of that request to
     * upstream instead of failing it.
     */
    @Provides
    @Singleton
    fun provideExoCacheDataSourceFactory(
        cache: SimpleCache,
        upstreamFactory: DefaultDataSourceFactory
    ): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * The plain factory goes in the first slot and the caching factory in the second; swapping
     * them changes what SelectingDataSource receives in each slot.
     */
    @Provides
    @Singleton
    fun provideDecidingDataSourceFactory(
        cacheDataSourceFacotry: CacheDataSource.Factory,
        defaultDataSourceFactory: DefaultDataSourceFactory
    ) = SelectingDataSource.Factory(
        defaultDataSourceFactory,
        cacheDataSourceFacotry
    )

    @Provides
    @Singleton
    fun provideMediaSourceFactory(dataSourceFactory: SelectingDataSource.Factory): MediaSourceFactory =
        DefaultMediaSourceFactory(dataSourceFactory)

    @Provides
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)

    @Provides
    fun provideLocalBroadcastManager(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * The qualifier, not the type, decides which preferences file an injector receives.
     */
    @Provides
    @DefaultSharedPreferences
    @Singleton
    fun provideDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @PlaybackSettingsPreferences
    @Singleton
    fun providePlaybackSettingsPrefs(context: Context): SharedPreferences {
        // The file name is the storage key: renaming it makes reads start from a new, empty file,
        // and values already saved stay in the old one.
        return context.getSharedPreferences("PlaybackSettingsPreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @HowManyTimesPreferences
    @Singleton
    fun provideHowManyTimesPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("HowManyTimesPreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @CurrentPlayPositionPreferences
    @Singleton
    fun provideCurrentPlayPositionPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("CurrentPlayPositionPreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @TooltipPreferences
    @Singleton
    fun provideTooltipPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("TooltipPreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @PurchasePreferences
    @Singleton
    fun providePurchasePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("PurchasePreferences", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideImageHelper(requestManager: RequestManager): ImageHelperInterface {
        return ImageHelper(requestManager)
    }

    companion object {
        /**
         * Renaming this points the media cache at a new, empty directory under cacheDir, and files
         * cached under the old name stay behind.
         */
        private const val MEDIA_CACHE_DIR = "media"
    }
}
