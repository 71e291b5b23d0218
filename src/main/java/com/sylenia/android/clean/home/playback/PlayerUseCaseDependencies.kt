package com.sylenia.android.clean.home.playback

import android.content.Context
import com.sylenia.android.clean.common.CurrentPlayPositionRepository
import com.sylenia.android.clean.common.HowManyTimesRepository
import com.sylenia.android.clean.common.MediaSessionConnection
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper
import com.sylenia.android.data.repository.PlayLogRepository
import com.sylenia.android.data.repository.PlaybackSettingsRepository
import com.sylenia.android.data.repository.SettingsRepository
import com.sylenia.android.data.repository.UserPreferenceRepository
import com.sylenia.android.domain.ChapterSource
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.domain.PlaylistEditor
import com.sylenia.android.domain.PlaylistSource
import com.sylenia.android.domain.PodcastEditor
import com.sylenia.android.util.Settings
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Aggregates the injected dependencies used by the player use case.
 */
@Singleton
data class PlayerUseCaseDependencies @Inject constructor(
    val chapterSource: ChapterSource,
    val playlistSource: PlaylistSource,
    val playlistEditor: PlaylistEditor,
    val podcastEditor: PodcastEditor,
    val episodeSource: EpisodeSource,
    val episodeEditor: EpisodeEditor,
    val mediaSessionConnection: MediaSessionConnection,
    val context: Context,
    val playbackSettingsRepository: PlaybackSettingsRepository,
    val userPreferenceRepository: UserPreferenceRepository,
    val settingsRepository: SettingsRepository,
    val mediaMetadataMapper: MediaMetadataMapper,
    val settings: Settings,
    val howManyTimesRepository: HowManyTimesRepository,
    val currentPlayPositionRepository: CurrentPlayPositionRepository,
    val playLogRepository: PlayLogRepository
)
