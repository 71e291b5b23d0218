/*
 * Defines the names that a podcast content provider and its database share. These are the provider
 * authority, the database name and version, and nested classes for the podcasts, episodes,
 * downloads, playlist, episode_meta and podcast_meta tables. Each table class holds a table name,
 * column names and MIME types, and most also have a content URI; some add a default sort order.
 * Static helpers build nested URIs from those content URIs, and enums at the end turn stored text
 * into subscription states and download types, falling back to a default on empty or unknown
 * input.
 */
package com.sylenia.android.storage;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class PodcastContract {
    /**
     * Host part of every content URI in this contract; Android routes a content URI to a provider
     * by this authority.
     */
    public static final String AUTHORITY = "com.sylenia.provider.PodcastProvider";

    /**
     * Path segment shared by buildPodcastEpisodeAndMetaByEpisodeUri and
     * buildDownloadsWithAllDataUri; it differs from the literal episodeandmeta used by the podcast
     * URI builders.
     */
    public static final String PODCAST_EPISODE_AND_META = "podcastepisodeandmeta";

    public static final String DATABASE_NAME = "podcasts.db";
    public static final int DATABASE_VERSION = 12;

    private PodcastContract() {
    } // private constructor. Static content accessor class

    /**
     * Returns a new URI with caller_is_syncadapter=true added, keeping the existing path and
     * query, so it can wrap any URI built below.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }

    /**
     * True only when caller_is_syncadapter is exactly "true". A missing parameter gives null,
     * which TextUtils.equals treats as unequal, so plain URIs return false.
     */
    public static boolean isCallerSyncAdapter(Uri uri) {
        return TextUtils.equals("true", uri.getQueryParameter("caller_is_syncadapter"));
    }

    public static Uri buildEpisodeAndMetaUri(long episodeId) {
        return ContentUris.appendId(EpisodeTable.CONTENT_URI.buildUpon(), episodeId).appendPath(EpisodeMetaTable.RESOURCE_NAME).build();
    }

    public static Uri buildEpisodeAndMetaUri() {
        return EpisodeTable.CONTENT_URI.buildUpon().appendPath(EpisodeMetaTable.RESOURCE_NAME).build();
    }

    /**
     * Gives .../podcasts/episodeandmeta. This literal is not PODCAST_EPISODE_AND_META, so the two
     * segments must not be swapped.
     */
    public static Uri buildPodcastEpisodeAndMetaUri() {
        return PodcastTable.CONTENT_URI.buildUpon().appendPath("episodeandmeta").build();
    }

    /**
     * Example: id 7 gives .../podcasts/7/episodeandmeta.
     */
    public static Uri buildPodcastEpisodeAndMetaUri(long id) {
        return ContentUris.appendId(PodcastTable.CONTENT_URI.buildUpon(), id).appendPath("episodeandmeta").build();
    }

    /**
     * Example: episodeId 5 gives .../episodes/5/podcastepisodeandmeta, a path distinct from the
     * one buildEpisodeAndMetaUri(5) returns.
     */
    public static Uri buildPodcastEpisodeAndMetaByEpisodeUri(long episodeId) {
        return ContentUris.appendId(EpisodeTable.CONTENT_URI.buildUpon(), episodeId).appendPath(PODCAST_EPISODE_AND_META).build();
    }


    /**
     * Gives .../downloads/podcastepisodeandmeta, reusing the episode-keyed segment under the
     * downloads resource.
     */
    public static Uri buildDownloadsWithAllDataUri() {
        return DownloadQueue.CONTENT_URI.buildUpon().appendPath(PODCAST_EPISODE_AND_META).build();
    }

    /**
     * Base for the table classes. Through BaseColumns each one inherits _ID ("_id") and _COUNT,
     * plus created_at, extension and modified_at from here.
     */
    public static class PodcastCommonColumns implements BaseColumns {

        public static final String CREATED_AT = "created_at";
        public static final String EXTENSION = "extension";
        public static final String MODIFIED_AT = "modified_at";

    }

    /**
     * Database scheme for the PodcastTable table.
     */
    public static final class PodcastTable extends PodcastCommonColumns {

        public static final String AUTHOR = "author";
        public static final String AUTHOR_EMAIL = "author_email";
        public static final String CATEGORY = "category";
        /**
         * The MIME type of {@link #CONTENT_URI} providing a single podcast.
         */
        public static final String CONTENT_TYPE_ITEM =
                "vnd.android.cursor.item/vnd.sylenia.data";
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of podcasts.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.sylenia.data";
        public static final String COPYRIGHT = "copyright";
        /**
         * Qualified with the podcasts table name so it stays unambiguous in joins where another
         * table also has a title column, such as downloads.
         */
        public static final String DEFAULT_SORT_ORDER =
                "podcasts." + PodcastTable.TITLE + " DESC";
        public static final String DESCRIPTION = "description";
        // Columns
        public static final String FEED_URL = "feedUrl";
        public static final String IMAGE_URL = "image_url";
        public static final String ITEM_COUNT = "item_count";
        public static final String ITUNES_ID = "itunes_id";
        public static final String LANGUAGE = "language";
        public static final String LINK = "link";
        public static final String PAYMENT_URL = "payment_url";
        public static final String PUB_DATE = "pub_date";
        // Table name
        public static final String TABLE_NAME = "podcasts";
        public static final String TITLE = "title";
        public static final String SUBTITLE = "subtitle";
        public static final String LAST_EPISODE_AT = "last_episode_at";
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/podcasts");
        public static final String SUBSCRIPTION_STATE = "sub_state";

        /**
         * The private constructor keeps this constants-only class from being instantiated outside
         * PodcastContract.
         */
        private PodcastTable() { // constructor
        }
    }

    /**
     * Database scheme for the EpisodeTable table.
     */
    public static final class EpisodeTable extends PodcastCommonColumns {

        /**
         * The dir and item prefixes follow Android's convention for MIME types that describe a set
         * of rows and a single row.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.sylenia.episode";
        public static final String CONTENT_TYPE_ITEM =
                "vnd.android.cursor.item/vnd.sylenia.episode";
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/episodes");

        // Columns
        public static final String DEFAULT_SORT_ORDER =
                "episodes." + EpisodeTable.PUB_DATE + " DESC";
        /**
         * Not the android timestamp, but the episode publishing date from the feed!
         */
        public static final String PUB_DATE = "ep_pub_date";
        /**
         * Episode columns carry an ep_ prefix, so their names differ from the podcast columns
         * description, title, image_url, payment_url and link when the two tables are joined.
         */
        public static final String DESCRIPTION = "ep_description";
        public static final String TITLE = "ep_title";
        public static final String IMAGE_URL = "ep_image_url";
        public static final String PAYMENT_URL = "ep_payment_url";
        public static final String LINK = "ep_link";
        /**
         * Same column name as EpisodeMetaTable.GUID, so a join of the two tables must qualify it
         * with the table name.
         */
        public static final String GUID = "guid";
        /**
         * podcast_id also appears in the playlist, episode_meta and podcast_meta tables and needs
         * the same qualification in joins.
         */
        public static final String PODCAST_ID = "podcast_id";
        public static final String MEDIA_TYPE = "media_type";
        public static final String MEDIA_SIZE = "media_size";
        public static final String MEDIA_URL = "media_url";
        public static final String DURATION = "duration";

        // Table name
        public static final String TABLE_NAME = "episodes";
        public static final String RESOURCE_NAME = "episodes";


        private EpisodeTable() { // constructor
        }
    }

    /**
     * Downloaded / Downloading files table
     */
    public static class DownloadQueue extends PodcastCommonColumns {
        public final static String TABLE_NAME = "downloads";
        public final static String RESOURCE_NAME = "downloads";
        /**
         * Built from RESOURCE_NAME, so changing that constant changes this URI and the path that
         * buildDownloadsWithAllDataUri returns.
         */
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + RESOURCE_NAME);

        public final static String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.sylenia.downloads";
        public final static String CONTENT_TYPE_ITEM =
                "vnd.android.cursor.item/vnd.sylenia.downloads";


        /**
         * Rows with the same position fall back to created_at descending, so the newest comes
         * first. The raw names must stay in step with POSITION and CREATED_AT.
         */
        public static final String DEFAULT_SORT_ORDER =
                "downloads.position ASC, downloads.created_at DESC"; // position sorts before time

        public static final String POSITION = "position";
        public static final String EPISODE_ID = "episode_id";
        public static final String URL = "url";
        public static final String FAIL_COUNT = "fail_count";
        public static final String LAST_FAIL = "last_fail"; //timestamp
        public static final String STATE = "state";
        public static final String PRIORITY = "priority";
        public static final String TITLE = "title";
        public static final String DOWNLOADED_SIZE = "downloaded_size";
        public static final String EXPECTED_SIZE = "expected_size";
        public static final String FROM_USER = "from_user";

        private DownloadQueue() {
        }

    }

    /**
     * Declaration order fixes each constant's ordinal (DEFAULT 0 through ANY 3) and the order
     * values() returns, so inserting or reordering constants changes both.
     */
    public enum DownloadPriority {
        DEFAULT, WIFI, MOBILE, ANY
    }

    public static class PlaylistTable extends PodcastCommonColumns {

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.sylenia.playlist";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.sylenia.playlist";
        public static final String EPISODE_ID = "episode_id";
        public static final String EPISODE_GUID = "episode_guid";
        public static final String PODCAST_ID = "podcast_id";
        public static final String PLAYLIST_ID = "playlist_id";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/playlist");
        // Table name
        public static final String TABLE_NAME = "playlist";
        public static final String RESOURCE_NAME = "playlist";
        public static final String URGENCY = "urgency";
    }

    public static class EpisodeMetaTable extends PodcastCommonColumns {

        // Table name
        public static final String TABLE_NAME = "episode_meta";
        /**
         * Hyphenated, unlike the table name episode_meta. It is the segment that CONTENT_URI and
         * buildEpisodeAndMetaUri use.
         */
        public static final String RESOURCE_NAME = "episode-meta";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.sylenia.episode_meta";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.sylenia.episode_meta";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + RESOURCE_NAME);

        /**
         * State columns use names such as ep_state, play_pos and dl_stat, which differ from
         * DownloadQueue.STATE and the episode columns; guid, episode_id and podcast_id are shared
         * unprefixed.
         */
        public static final String STATE = "ep_state";
        public static final String PLAYED_AT = "ep_played_at";
        public static final String PLAY_POSITION = "play_pos";
        public static final String EPISODE_ID = "episode_id";
        public static final String PODCAST_ID = "podcast_id";
        public static final String PODCAST_META_ID = "podcast_meta_id";
        public static final String DOWNLOAD_ID = "ep_dl_id";
        public static final String DOWNLOAD_STATUS = "dl_stat";
        public static final String DOWNLOAD_TYPE = "ep_dl_type";
        public static final String FAVORITE = "ep_favorite";
        public static final String PAYED_FOR = "payed";
        public static final String GUID = "guid";

        private EpisodeMetaTable() {
        }
    }

    /**
     * Per-podcast metadata table
     */
    public static class PodcastMeta extends PodcastCommonColumns {
        // Table name
        public static final String TABLE_NAME = "podcast_meta";
        // Columns
        public static final String PODCAST_ID = "podcast_id";
        /**
         * Same name, feedUrl, as PodcastTable.FEED_URL, so a join of podcasts and podcast_meta
         * must qualify it with the table name.
         */
        public static final String FEED_URL = "feedUrl";
        public static final String SYNC_SETTING = "sync";
        /**
         * Same column name as EpisodeMetaTable.PAYED_FOR.
         */
        public static final String PAYED_FOR = "payed";

        /**
         * Path segment data-meta, used only to build CONTENT_URI below.
         */
        public static final String RESOURCE_NAME = "data-meta";
        // Content type
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.sylenia.episode_meta";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.sylenia.episode_meta";
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + RESOURCE_NAME);

        /**
         * Declaration order fixes the ordinals: NORMAL 0, DEFERRED 1, OFF 2.
         */
        public enum SyncSetting {
            NORMAL, DEFERRED, OFF
        }

        private PodcastMeta() {
        }
    }

    /**
     * These are compile-time String constants, so the enum constants below can take them as
     * constructor arguments. Each text equals its enum constant's name, which is what lets valueOf
     * in fromString accept it.
     */
    public class PodcastSubscriptionStateStrings {
        public final static String STRING_NONE = "NONE";
        public final static String STRING_SUBSCRIBED = "SUBSCRIBED";
        public final static String STRING_UNSUBSCRIBED = "UNSUBSCRIBED";
    }

    public enum PodcastSubscriptionState {
        NONE(PodcastSubscriptionStateStrings.STRING_NONE),
        SUBSCRIBED(PodcastSubscriptionStateStrings.STRING_SUBSCRIBED),
        UNSUBSCRIBED(PodcastSubscriptionStateStrings.STRING_UNSUBSCRIBED);

        private final String string;

        PodcastSubscriptionState(String s) {
            string = s;
        }

        /**
         * Null or empty text maps to NONE. Other text must match a constant name exactly, case
         * included, or valueOf throws and the method also returns NONE. Example: "SUBSCRIBED"
         * gives SUBSCRIBED, while "subscribed" gives NONE.
         */
        static public PodcastSubscriptionState fromString(String s) {
            if (TextUtils.isEmpty(s)) {
                return NONE;
            }
            try {
                return PodcastSubscriptionState.valueOf(s);
            } catch (IllegalArgumentException e) {
                // does not match to a class member
            }
            return NONE;
        }
    }

    public enum DownloadType {
        USER, AUTO;

        /**
         * Unlike PodcastSubscriptionState.fromString, the fallback here is USER. Enum.valueOf
         * throws NullPointerException for null and IllegalArgumentException for unknown names, and
         * both are caught. Example: "AUTO" gives AUTO, while null, "" or "auto" give USER.
         */
        public static DownloadType fromString(String string) {
            try {
                return DownloadType.valueOf(string);
            } catch (IllegalArgumentException | NullPointerException ignore) {
                return DownloadType.USER;
            }
        }
    }

}
