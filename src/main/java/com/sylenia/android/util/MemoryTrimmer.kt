/*
 * One app-wide entry point for memory trim callbacks. Each level is passed unchanged, first to
 * Glide, then to the remote podcast repository and then to the chapter repository.
 */
package com.sylenia.android.util

import com.bumptech.glide.Glide
import com.sylenia.android.data.repository.ChapterRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Passes the system's memory trim requests on to the image loader and the in-memory caches.
 */
@Singleton
class MemoryTrimmer @Inject constructor(
    private val glide: Glide,
    private val remotePodcastRepository: RemotePodcastRepository,
    private val chapterRepository: ChapterRepository,
) {
    fun onTrimMemory(level: Int) {
        glide.trimMemory(level)
        remotePodcastRepository.onTrimMemory(level)
        chapterRepository.onTrimMemory(level)
    }
}
