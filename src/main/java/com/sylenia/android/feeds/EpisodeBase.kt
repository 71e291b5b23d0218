/*
 * Sealed base type tying episode variants to the IEpisode interface.
 */
package com.sylenia.android.feeds

sealed class EpisodeBase : IEpisode
