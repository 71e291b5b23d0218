package com.sylenia.android.analytics

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.util.Settings
import com.sylenia.android.util.UserInfo
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Helper class to extract away all the Analytics stuff.
 *
 * The tracking methods build their data but nothing is sent.
 */
@Singleton
class AnalyticsHelper @Inject constructor(private val context: Context) {

    /**
     * Only written by setUserInfo; nothing in this class reads it.
     */
    private var userInfo: UserInfo? = null

    /**
     * installationId lives in the companion, so the settings read happens once per process however
     * many instances are created.
     */
    init {
        if (installationId == null) {
            installationId = Settings.getInstallationId(context).toString()
        }
    }

    fun flush() {
        // no-op
    }

    fun trackSubscribe(podcast: Podcast) {
        // no-op
    }

    fun trackSubscribe(podcastId: PodcastId) {
        // no-op
    }

    @JvmOverloads
    fun trackDownloadEpisode(guid: String, podcastFeedUrl: String? = null) {
        // no-op
    }

    @JvmOverloads
    fun trackPlayEpisode(guid: String, podcastFeedUrl: String? = null) {
        // no-op
    }

    /**
     * Builds the JSON describing an episode.
     *
     * @param guid          GUID of the episode to track
     * @param podcastFeedUrl feed URL of the podcast; only added if not empty
     * @return the JSON object, or null if it could not be created.
     */
    private fun getEpisodeJson(guid: String, podcastFeedUrl: String?): JSONObject? {
        // On a JSONException the failure is logged and null is returned instead of a partial
        // object.
        try {
            val episodeJson = JSONObject()
            episodeJson.put("key_guid", guid)

            // A null or empty feed URL leaves the object holding only the GUID.
            if (!podcastFeedUrl.isNullOrEmpty()) {
                episodeJson.put("key_feed_url", podcastFeedUrl)
            }

            return episodeJson
        } catch (e: JSONException) {
            logJsonException(e)
            return null
        }
    }

    fun trackActivityStart(activity: AppCompatActivity) {
        try {
            JSONObject()
                    .put("key_activity_name", activity.javaClass.simpleName)
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    fun trackActivityStop(activity: AppCompatActivity) {
        try {
            JSONObject()
                    .put("key_activity_name", activity.javaClass.simpleName)
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    @JvmOverloads
    fun trackBytesTransmitted(count: Long, dataType: String? = null) {
        try {
            JSONObject()
                    .put("key_bytes_transmitted", count)
                    .addField("data_type", dataType)
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    @JvmOverloads
    fun trackBytesReceived(count: Long, dataType: String? = null) {
        try {
            JSONObject()
                    .put("key_bytes_received", count)
                    .addField("data_type", dataType)
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    // Only the key is checked for emptiness; the value is put as given.
    @Throws(JSONException::class)
    private fun JSONObject.addField(dataType: String, value: String?) {
        // In org.json a null value removes any existing mapping for the key rather than storing
        // null.
        if (!dataType.isNullOrEmpty()) {
            put(dataType, value)
        }
    }

    /**
     * Only logs at warning level; callers carry on with null or with no data.
     */
    private fun logJsonException(e: JSONException) {
        Timber.w("Error creating Json Object: " + e + ", message: " + e.message)
    }

    fun trackFileDownloadError(url: String, code: Int, message: String) {
        trackDownloadError("file_download", url, code, message)
    }

    fun trackFeedDownloadError(url: String, responseCode: Int, responseMessage: String) {
        trackDownloadError("feed_download", url, responseCode, responseMessage)
    }

    /**
     * Null URL or message ends up with no entry, because put with a null value stores nothing.
     */
    private fun trackDownloadError(type: String, url: String?, code: Int, message: String?) {
        try {
            val errorJson = JSONObject()
                    .put("error_type", type)
            errorJson.addField("download_url", url)
            // The code is stored as a string because addField takes strings, e.g. 404 becomes
            // "404".
            errorJson.addField("error_code", java.lang.Integer.toString(code))
            errorJson.addField("error_msg", message)
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    fun trackPlayTime(minutesPlayed: Int) {
        try {
            JSONObject()
                    .addField("minutes_played", java.lang.Integer.toString(minutesPlayed))
        } catch (e: JSONException) {
            logJsonException(e)
        }
    }

    fun trackSyncTime(millisElapsed: Long, connectionType: String) {
        MPEvent("event_time")
                .withField("time_elapsed", millisElapsed.toString())
                .withField("connection_type", connectionType)
                .withField("data_type", "sync")
                .send()
    }

    fun trackTimeInMs(timeEventType: String, millisElapsed: Long) {
        MPEvent("event_time")
                .withField("time_elapsed", millisElapsed.toString())
                .withField("data_type", timeEventType)
                .send()

    }

    @JvmOverloads
    fun trackButtonClicked(activity: AppCompatActivity?, buttonName: String, value: String? = null) {
        // shortClassName keeps a leading dot when the activity sits under the app package, e.g.
        // ".ui.MainActivity"; a null activity is reported as "unknown".
        val nameOfActivity = if (activity != null) activity.componentName.shortClassName else UNKNOWN_NAME
        buttonClickedWithName(buttonName, nameOfActivity, value)
    }

    @JvmOverloads
    fun trackButtonClicked(fragment: Fragment?, buttonName: String, value: String? = null) {
        // Fragments are named by simple class name, without package; a null fragment is reported
        // as "unknown".
        val nameOfActivity = if (fragment != null) fragment.javaClass.simpleName else UNKNOWN_NAME
        buttonClickedWithName(buttonName, nameOfActivity, value)
    }

    private fun buttonClickedWithName(buttonName: String, activityName: String, value: String?) {
        val mpEvent = MPEvent("event_button_clicked")
                .withField("key_activity_name", activityName)
                .withField("button_name", buttonName)

        // A null or empty value is left out, so the event carries only the activity and button
        // names.
        if (!value.isNullOrEmpty()) {
            mpEvent.withField("value", value)
        }

        mpEvent.send()
    }

    fun trackSignedIn(provider: String, userId: String, lastName: String, firstName: String, gender: UserInfo.Gender?) {
        // A null gender is recorded as an empty string; it is still added, since only the key is
        // checked for emptiness.
        MPEvent("event_signed_in")
                .withField("auth_provider_name", provider)
                .withField("user_id", userId)
                .withField("user_name_last", firstName)
                .withField("user_name_first", lastName)
                .withField("user_gender", gender?.toString() ?: "")
                .send()
    }

    fun setUserInfo(nuUserInfo: UserInfo) {
        userInfo = nuUserInfo
    }

    fun trackShareEpisode(episodeId: String) {
        shareWithContentType("episode")
    }

    fun trackShareEpisodeFromPlayer(episodeId: String) {
        shareWithContentType("episodeFromPlayer")
    }

    fun trackSharePodcast(podcastId: String) {
        shareWithContentType("podcast")
    }

    private fun shareWithContentType(contentType: String?) {
        // no-op
    }

    fun trackPreRatingDialog(didChooseRating: Boolean) {
        // no-op
    }

    fun trackSettingsThemeChanged(id: String) {
        // no-op
    }

    /**
     * Helper class for building events. It implements the Builder-pattern so the tracker code
     * can be written as follows:
     *
     *
     * `
     * MPEvent("new event")
     * .withField(field: "value")
     * .withField(field2: "value2")
     * .send();
     * `
     */
    inner class MPEvent(private val eventName: String) {
        /**
         * Fields accumulate on this one instance; adding the same key twice keeps the later value.
         */
        private val data = JSONObject()

        /**
         * Add a new property for this event.
         *
         * @param key   Key for the field. If it is empty, the field will not be added to the event.
         * @param value Value for the field.
         * @return returns `this`, so the build pattern can continue.
         */
        fun withField(key: String, value: String?): MPEvent {
            // A failure is logged and swallowed so the builder chain can continue to send.
            try {
                data.addField(key, value)
            } catch (e: JSONException) {
                logJsonException(e)
            }

            return this
        }

        /**
         * Finishes the event; nothing is sent.
         */
        fun send() {
            // no-op
        }
    }

    companion object {

        /**
         * Reported in place of a screen name when the activity or fragment passed in is null.
         */
        private const val UNKNOWN_NAME = "unknown"

        /**
         * Cached installation ID, read once from the settings.
         */
        private var installationId: String? = null
    }
}
