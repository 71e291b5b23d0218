/*
 * Holds a result count and a list of ITunesPodcastResult items behind plain setters and getters,
 * the body type of DiscoveryApiClient's lookup and search calls.
 */
package com.sylenia.android.feeds.itunes;

import java.util.Collections;
import java.util.List;

public class ITunesPodcastResultList {
    private int resultCount;
    /**
     * Starts as an empty list, so getResults returns an empty list rather than null until
     * setResults is called.
     */
    private List<ITunesPodcastResult> results = Collections.emptyList();

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setResults(List<ITunesPodcastResult> results) {
        this.results = results;
    }

    public int getResultCount() {
        return resultCount;
    }

    public List<ITunesPodcastResult> getResults() {
        return results;
    }
}
