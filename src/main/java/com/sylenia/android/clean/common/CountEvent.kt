package com.sylenia.android.clean.common

/**
 * Fixed set of named events covering screen opens, tours and tips, player actions, episode,
 * playlist and subscription actions. The enum carries no data or behavior, so each constant is
 * just its name and ordinal.
 */
enum class CountEvent {
    EpisodeDetailsOpen,
    PodcastDetailsOpen,
    AppOpen,
    PlaylistOpen,
    CutFinishedTip,
    CutStartedTip,
    CutsTour,
    Donation,
    EpisodeFavorited,
    EpisodeLike,
    EpisodeMovePlaylist,
    FeedIntro,
    InboxTour,
    ManualRefresh,
    MyEpisodesTour,
    PlayerOpen,
    PlayPauseEpisode,
    PlayerClose,
    PlayerCuts,
    PlayerPlaylist,
    PlayerShare,
    PlayerStreaming,
    PlaylistRemove,
    PodsTour,
    SubscribePod,
    SwipeCell,
    SwipeEpisodes,
    EpisodeComplete
}
