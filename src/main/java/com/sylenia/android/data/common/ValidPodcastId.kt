/*
 * Sealed subtype of PodcastId, so its subclasses are restricted to this package and module.
 */
package com.sylenia.android.data.common

sealed class ValidPodcastId : PodcastId()
