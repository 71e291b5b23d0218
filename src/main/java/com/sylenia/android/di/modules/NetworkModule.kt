/*
 * Builds the network and image-loading objects for Dagger. The cache directory feeds the OkHttp
 * Cache, and the Cache feeds one OkHttpClient. Each API client is a Retrofit interface created
 * over that client, with its own base URL read from string resources. provideOkHttpClient also
 * stores the Context that the retrofit helper reads. The Gson and Glide providers stand apart from
 * that chain.
 */
package com.sylenia.android.di.modules

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import com.sylenia.android.R
import com.sylenia.android.di.FileCacheDir
import com.sylenia.android.di.FileCacheDirHttp
import com.sylenia.android.di.GsonChapter
import com.sylenia.android.di.GsonRegular
import com.sylenia.android.feeds.parser.GsonHelper
import com.sylenia.android.network.BitlyApiClient
import com.sylenia.android.network.DiscoveryApiClient
import com.sylenia.android.network.ProcastApiClient
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Supplies the HTTP stack: OkHttp with its disk cache, the Retrofit API clients, the two Gson
 * instances and Glide.
 */
@Module
class NetworkModule {

    /**
     * Set by provideOkHttpClient. The API clients are built from that client, so it is always set
     * before their base URLs are read.
     */
    private lateinit var context: Context

    @Provides
    @Singleton
    @FileCacheDirHttp
    fun provideCacheDirHttp(@FileCacheDir cacheDir: File): File {
        // Only joins paths: a cacheDir of /c gives /c/http. The directory is not created here.
        return File(cacheDir, HTTP_CACHE_DIR)
    }

    @Provides
    @Singleton
    fun provideHttpCache(@FileCacheDirHttp cacheDir: File): Cache {
        // The limit is HTTP_CACHE_SIZE, 10 × 1024 × 1024 = 10,485,760 bytes; OkHttp evicts stored
        // responses once their total exceeds it.
        return Cache(cacheDir, HTTP_CACHE_SIZE)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(context: Context, cache: Cache): OkHttpClient {
        // The API client providers depend on this side effect; if retrofit ran first, reading the
        // lateinit context would throw UninitializedPropertyAccessException.
        this.context = context
        return OkHttpClient.Builder()
            .cache(cache)
            .build()
    }

    /**
     * All three API clients share this one OkHttpClient, and with it its disk cache, while each
     * gets its own Retrofit and base URL.
     */
    @Provides
    @Singleton
    fun provideProcastClient(okHttpClient: OkHttpClient): ProcastApiClient =
        retrofit(okHttpClient, R.string.api_base_url_procast).create(ProcastApiClient::class.java)

    @Provides
    @Singleton
    fun provideDiscoveryClient(okHttpClient: OkHttpClient): DiscoveryApiClient =
        retrofit(okHttpClient, R.string.api_base_url_discovery).create(DiscoveryApiClient::class.java)

    @Provides
    @Singleton
    fun provideBitlyClient(okHttpClient: OkHttpClient): BitlyApiClient =
        retrofit(okHttpClient, R.string.api_base_url_bitly).create(BitlyApiClient::class.java)

    @Provides
    @GsonRegular
    fun provideGson(): Gson = GsonHelper.createGsonInstance()

    @Provides
    @GsonChapter
    fun provideGsonChapter(): Gson = GsonHelper.createChapterGsonInstance()

    @Provides
    @Singleton
    fun provideGlide(context: Context): Glide = Glide.get(context)

    /**
     * Glide.with ties the RequestManager to the lifecycle of the context it is given; as a
     * singleton, the manager built from the first context is the one handed out afterwards.
     */
    @Provides
    @Singleton
    fun provideGlideRequestManager(context: Context): RequestManager = Glide.with(context)

    private fun retrofit(okHttpClient: OkHttpClient, baseUrlRes: Int): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(baseUrlRes))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.createGsonInstance()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    companion object {
        private const val HTTP_CACHE_DIR = "http"
        private const val HTTP_CACHE_SIZE = 10L * 1024 * 1024
    }
}
