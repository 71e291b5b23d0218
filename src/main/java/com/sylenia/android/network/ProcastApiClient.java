package com.sylenia.android.network;

import com.sylenia.android.clean.common.ProcastEpisodeInfo;
import com.sylenia.android.data.procastapi.EnsurePodBody;
import com.sylenia.android.data.procastapi.PodcastUpdateInfo;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Rest api client of the app's own episode update service. Paths are relative, so they extend
 * the path of the base url.
 */
public interface ProcastApiClient {

    /**
     * New episodes of the given podcasts, each published after the podcast's last update time.
     */
    @POST("procast/episodes/new")
    Single<List<ProcastEpisodeInfo>> getNewEpisodes(@Body List<PodcastUpdateInfo> podcasts);

    /**
     * Makes the service know the podcast, so it reports its new episodes from now on.
     */
    @POST("procast/podcasts/ensure")
    Completable ensurePodcast(@Body EnsurePodBody body);
}
