/*
 * Persists app state and user preferences in SharedPreferences, giving each key a typed property
 * or store/load method. Constructing it has side effects: it ensures an installation UUID exists,
 * compares the stored version code with 16014 to derive isNewInstall and isVersionUpgrade, seeds
 * the inbox-remove-choice flag if it was never written, then records 16014 as the version code.
 * Every getter reads defSP afresh, so it sees values written earlier through apply(). The download
 * and playlist settings take their key names from string resources rather than the constants
 * below.
 */
package com.sylenia.android.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.Country
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.SortOrder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class Settings @Inject constructor(
    private val context: Context,
    private val defSP: SharedPreferences
) : ISettings {
    companion object {
        const val KEY_VERSION_CODE = "key_version_code"
        const val KEY_INSTALLATION_ID = "key_installation_id"

        const val KEY_LAST_PLAYED_EPISODE_ID = "key_last_played_episode_id" // deprecated!
        const val KEY_LAST_PLAYED_MEDIA_URL = "key_last_played_media_url" // deprecated!
        const val KEY_LAST_PLAYED_EPISODE_GUID = "key_last_played_episode_guid"

        const val KEY_MINUTES_PLAYED = "key_minutes_played"
        const val KEY_LAST_EPISODE_CHECK_MILLIS = "key_last_episode_check_millis"

        const val KEY_BYTES_TRANSMITTED = "key_bytes_transmitted"
        const val KEY_BYTES_RECEIVED = "key_bytes_received"
        const val KEY_PAGE_INDEX = "key_active_page_index"
        const val KEY_SHOW_ONBOARDING="key_show_onboarding"
        const val KEY_SHOW_INBOX_TOUR_DIALOG="key_inbox_tour_dialog"
        const val KEY_SHOW_INBOX_REMOVE_CHOICE="key_inbox_remove_choice"

        const val KEY_DISCOVER_COUNTRY = "key_discover_country"

        const val KEY_LAST_SYNC_TIME = "last_sync_time"
        const val KEY_PODCAST_SORT_ORDER = "key_podcast_sort_order"

        const val KEY_LAST_RELEASE_NOTES_VERSION = "key_last_release_notes_version"

        /**
         * Works without a Settings instance, reading PreferenceManager's default preferences for
         * the given context rather than defSP. Returns the stored UUID, or generates and saves one
         * on the first call, so later calls return the same value. A stored string that is not a
         * valid UUID makes UUID.fromString throw IllegalArgumentException.
         */
        fun getInstallationId(context: Context): UUID {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val id = sp.getString(KEY_INSTALLATION_ID, null)
            return if (id != null) {
                UUID.fromString(id)
            } else {
                createInstallationId(context)
            }
        }

        /**
         * apply() writes to disk asynchronously but updates the in-memory preferences at once, so
         * an immediate getInstallationId call already finds the new id.
         */
        private fun createInstallationId(context: Context): UUID {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            val uuid = UUID.randomUUID()
            editor.putString(KEY_INSTALLATION_ID, uuid.toString())
            editor.apply()
            return uuid
        }
    }

    override val isNewInstall: Boolean
    override val isVersionUpgrade: Boolean
    /**
     * Order matters: lastVersionCode must be read before storeInt overwrites it, and the inbox
     * flag is seeded before the version is recorded. Examples: no stored code gives -1, so
     * isNewInstall is true and isVersionUpgrade false; stored 16000 gives isNewInstall false and
     * isVersionUpgrade true; stored 16014 makes both false.
     */
    init {
        // Also called for its side effect: on first run this creates and stores the installation
        // id.
        Timber.d("InstallationId: ${getInstallationId(context)}")
        val lastVersionCode = lastVersionCode
        Timber.d("Last installed version (-1 means not an upgrade): $lastVersionCode, current: 16014")
        isNewInstall = lastVersionCode == -1
        isVersionUpgrade = 16014 != lastVersionCode && lastVersionCode != -1
        setInboxChoiceIfUnset(isVersionUpgrade)
        storeInt(KEY_VERSION_CODE, 16014)
    }

    /**
     * Returns -1 when KEY_VERSION_CODE was never written, which the init block treats as a new
     * install.
     */
    override var lastVersionCode : Int
        get() = defSP.getInt(KEY_VERSION_CODE, -1)
        private set(nuCode: Int) { defSP.edit().putInt(KEY_VERSION_CODE, nuCode).apply() }

    /**
     * The default true applies only while the key is absent, and init writes the key whenever it
     * is absent.
     */
    override var showInboxRemoveChoice : Boolean
        get() = defSP.getBoolean(KEY_SHOW_INBOX_REMOVE_CHOICE, true)
        set(value) {storeBoolean(KEY_SHOW_INBOX_REMOVE_CHOICE, value)}

    /**
     * Defaults to 0; storeBytesTransmitted and storeBytesReceived overwrite the value rather than
     * add to it.
     */
    override val bytesTransmitted: Long
        get() = defSP.getLong(KEY_BYTES_TRANSMITTED, 0)
    override val bytesReceived: Long
        get() = defSP.getLong(KEY_BYTES_RECEIVED, 0)
    /**
     * A missing, empty or whitespace-only guid yields null instead of an id.
     */
    override val lastPlayedEpisode: ValidEpisodeId.Local?
        get() {
            val lastPlayedEpisodeGuid = defSP.getString(KEY_LAST_PLAYED_EPISODE_GUID, null)
            return if (!lastPlayedEpisodeGuid.isNullOrBlank())
                ValidEpisodeId.Local(lastPlayedEpisodeGuid)
            else null
        }

    val deprecated_lastPlayedEpisode: Long get() {
        return defSP.getLong(KEY_LAST_PLAYED_EPISODE_ID, -1)
    }

    /**
     * Clears both old-format keys; the guid key read by lastPlayedEpisode is left untouched.
     */
    fun removeDeprecatedLastPlayedEpisode() {
        val editor = defSP.edit()
        editor.remove(KEY_LAST_PLAYED_EPISODE_ID)
        editor.remove(KEY_LAST_PLAYED_MEDIA_URL)
        editor.apply()
    }

    override val installationId: UUID
        get () = getInstallationId(context)

    override val minutesPlayed: Long
        get() = defSP.getLong(KEY_MINUTES_PLAYED, 0)

    override val lastSyncTime: Long
        get() = defSP.getLong(KEY_LAST_SYNC_TIME, 0)

    fun setLastSyncTime(nuTime: Long) {
        val editor = defSP.edit()
        editor.putLong(KEY_LAST_SYNC_TIME, nuTime)
        editor.apply()
    }

    /**
     * The caller supplies the value returned when no tab has been stored.
     */
    fun getMainScreenTabIndex(default: Int): Int {
        return defSP.getInt(KEY_PAGE_INDEX, default)
    }

    fun storeMainScreenTab(selectedTabIndex: Int) {
        val editor = defSP.edit()
        editor.putInt(KEY_PAGE_INDEX, selectedTabIndex)
        editor.apply()
    }

    fun storeBytesTransmitted(myTransmittedBytes: Long) {
        storeLong(KEY_BYTES_TRANSMITTED, myTransmittedBytes)
    }

    fun storeBytesReceived(bytes: Long) {
        storeLong(KEY_BYTES_RECEIVED, bytes)
    }

    /**
     * putString with a null value removes the key, so passing null clears the entry and
     * lastPlayedEpisode then returns null.
     */
    fun storeLastPlayedEpisode(info: ValidEpisodeId.Local?) {
        if (info != null) storeString(KEY_LAST_PLAYED_EPISODE_GUID, info.guid)
        else storeString(KEY_LAST_PLAYED_EPISODE_GUID, null)
    }

    /**
     * Each store helper opens its own editor and applies asynchronously; in-memory reads see the
     * new value immediately.
     */
    private fun storeLong(key: String?, value: Long) {
        val editor = defSP.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    private fun storeString(key: String?, value: String?) {
        val editor = defSP.edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun storeBoolean(key: String?, value: Boolean) {
        val editor = defSP.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    private fun storeInt(key: String?, value: Int) {
        val editor = defSP.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun storeMinutesPlayed(nuMinutesPlayed: Long) {
        storeLong(KEY_MINUTES_PLAYED, nuMinutesPlayed)
    }

    fun storeDiscoverCountry(country: Country) {
        storeString(KEY_DISCOVER_COUNTRY, country.toString())
    }

    /**
     * The value is stored as country.toString() and parsed back with Country.valueOf; a missing or
     * empty value yields null.
     */
    fun loadDiscoverCountry(): Country? {
        val s = defSP.getString(KEY_DISCOVER_COUNTRY, "")
        return if (s.isNullOrEmpty()) null else Country.valueOf(s)
    }

    /**
     * True only when the stored connection type equals the pref_downloadConnectionTypes_value_any
     * resource; an unset preference reads as null and therefore gives false.
     */
    override val downloadAllowsMetered: Boolean
        get() = defSP.getString(context.getString(R.string.pref_downloadConnectionType), null) == context.getString(R.string.pref_downloadConnectionTypes_value_any)

    /**
     * This flag and downloadDeleteAfterPlayback both default to true until the preference is
     * written.
     */
    override val downloadWhenAddedToPlaylist: Boolean
        get() = defSP.getBoolean(context.getString(R.string.pref_download_when_added_playlist), true)

    override val downloadDeleteAfterPlayback: Boolean
        get() = defSP.getBoolean(context.getString(R.string.pref_download_delete_on_completion), true)

    override var showOnboarding: Boolean
        get() = defSP.getBoolean(KEY_SHOW_ONBOARDING, true)
        set(value) {storeBoolean(KEY_SHOW_ONBOARDING, value)}

    override var showInboxTourDialog: Boolean
        get() = defSP.getBoolean(KEY_SHOW_INBOX_TOUR_DIALOG, true)
        set(value) {storeBoolean(KEY_SHOW_INBOX_TOUR_DIALOG, value)}

    /**
     * Compares the stored string against the three position resources in order, and the first
     * match wins.
     */
    override val playlistAddFromTop: PlaylistAddMode
        get() {
            val value = defSP.getString(context.getString(R.string.pref_playback_add_playlist_position), "")
            return when {
                value == context.getString(R.string.pref_playback_add_playlist_position_value_beginning) -> PlaylistAddMode.BEGINNING
                value == context.getString(R.string.pref_playback_add_playlist_position_value_next) -> PlaylistAddMode.NEXT
                value == context.getString(R.string.pref_playback_add_playlist_position_value_end) -> PlaylistAddMode.END
                else -> PlaylistAddMode.END // default value
            }
        }

    /**
     * Falls back to ALPHABETICALLY whenever valueOfSafe returns null; an unset key also reads as
     * ALPHABETICALLY through the getString default.
     */
    var podcastSortOrder: SortOrder get() {
        val sortOrder = SortOrder.valueOfSafe(defSP.getString(KEY_PODCAST_SORT_ORDER, SortOrder.ALPHABETICALLY.toString()))
        return sortOrder ?: SortOrder.ALPHABETICALLY
    }

        set(value) {
        storeString(KEY_PODCAST_SORT_ORDER, value.toString())
    }

    val releaseNotesShownForVersion: Int get() {
        return defSP.getInt(KEY_LAST_RELEASE_NOTES_VERSION, 0)
    }

    fun setReleaseNotesShownForVersion(value: Int) {
        storeInt(KEY_LAST_RELEASE_NOTES_VERSION, value)
    }

    var lastEpisodeCheckMillis: Long get() {
        return defSP.getLong(KEY_LAST_EPISODE_CHECK_MILLIS, 0L)
    }

        set(value) {
        storeLong(KEY_LAST_EPISODE_CHECK_MILLIS, value)
    }

    /**
     * Seeds the flag only when it was never written, so a saved choice survives later launches. On
     * an upgrade it becomes true; on a new install or a same-version launch it becomes false.
     */
    private fun setInboxChoiceIfUnset(isUpgrade: Boolean) {
        if (defSP.contains(KEY_SHOW_INBOX_REMOVE_CHOICE)) return
        showInboxRemoveChoice = isUpgrade
    }

}
