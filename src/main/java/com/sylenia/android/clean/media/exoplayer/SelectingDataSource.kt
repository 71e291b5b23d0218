/*
 * Routes each opened DataSpec to one of two wrapped sources by URI scheme, then forwards reads and
 * getUri to whichever was chosen. The factory builds a fresh pair per instance, so selections
 * never mix. Calls follow the DataSource order: open, then read or getUri, then close.
 */
package com.sylenia.android.clean.media.exoplayer

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import java.util.Locale

/**
 * DataSource which selects between a DefaultDataSource (for "file:" URIs and URIs without
 * a scheme) and a cache source (for http(s) and other URIs).
 */
class SelectingDataSource(
    private val defaultDataSource: DefaultDataSource,
    private val cacheDataSource: CacheDataSource,
) : DataSource {

    class Factory(
        private val defaultDataSourceFactory: DefaultDataSourceFactory,
        private val cacheDataSourceFactory: CacheDataSource.Factory,
    ) : DataSource.Factory {

        override fun createDataSource(): DataSource = SelectingDataSource(
            defaultDataSourceFactory.createDataSource(),
            cacheDataSourceFactory.createDataSource()
        )
    }

    /**
     * Assigned only in open; because it is lateinit, calling read or getUri before open throws.
     */
    private lateinit var selectedSource: DataSource

    /**
     * The listener goes on both sources because which one will serve the data is not known until
     * open.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        cacheDataSource.addTransferListener(transferListener)
        defaultDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val scheme = dataSpec.uri.scheme
        // The scheme check ignores case. A bare path such as /music/a.mp3, or a FILE: URI, goes to
        // the default source. An https, content or any other scheme goes to the cache source.
        selectedSource = if (scheme == null || scheme.lowercase(Locale.US) == "file") {
            defaultDataSource
        } else {
            cacheDataSource
        }

        return selectedSource.open(dataSpec)
    }

    override fun getUri() = selectedSource.uri

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return selectedSource.read(target, offset, length)
    }

    override fun close() {
        // Both sources are closed, whichever of them was selected.
        cacheDataSource.close()
        defaultDataSource.close()
    }
}
