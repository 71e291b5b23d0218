/*
 * Exposes a SQLite database of podcasts, episodes, podcast metadata, episode metadata and
 * downloads through an Android ContentProvider addressed by URIs under one authority. The static
 * UriMatcher turns each incoming URI into an integer code, and every public operation switches on
 * that code to pick a table name and, for single-row URIs, a row-id filter taken from the second
 * path segment. Insert and update stamp timestamp columns before writing, and every write notifies
 * the ContentResolver with a sync-to-network flag that depends on whether the caller is the sync
 * adapter. Query alone also serves the joined episode/metadata/podcast routes. The database helper
 * is built in onCreate, which the platform runs before any other call, and applyBatch runs a whole
 * batch of these operations inside one transaction on that same database.
 */
package com.sylenia.android.storage;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class PodcastContentProvider extends ContentProvider {

    /**
     * When true, insert, update and delete each log their URI and sync flag through logOperation
     * after notifying observers.
     */
    private static final boolean DEBUG = false;
    /**
     * Built once in the static block and shared by every provider instance; for paths not
     * registered there match returns UriMatcher.NO_MATCH, which each switch below sends to its
     * default branch and an IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * Assigned in onCreate; each operation asks it for a readable or writable database at call
     * time instead of keeping a database object in a field.
     */
    private SupportSQLiteOpenHelper dbHelper;

    /**
     * Each code must be distinct because the switches compare only the number; the single-row
     * codes are the ones whose handlers read the id from path segment 1.
     */
    private static final int INCOMING_PODCAST_COLLECTION_CODE = 1; //  podcasts
    private static final int INCOMING_SINGLE_PODCAST_CODE = 2; //  podcasts/#
    private static final int INCOMING_EPISODE_COLLECTION_CODE = 10; //  episodes
    private static final int INCOMING_SINGLE_EPISODE_CODE = 11; //  episodes/#
    private static final int INCOMING_PODCAST_META_COLLECTION_CODE = 20; //  data-meta
    private static final int INCOMING_SINGLE_PODCAST_META_CODE = 21; //  data-meta/#
    private static final int INCOMING_EPISODE_META_COLLECTION_CODE = 30; //  episode-meta
    private static final int INCOMING_SINGLE_EPISODE_META_CODE = 31; //  episode-meta/#
    private static final int INCOMING_DOWNLOAD_COLLECTION_CODE = 40;    // downloads
    private static final int INCOMING_SINGLE_DOWNLOAD_CODE = 41;        // downloads/#

    /**
     * Join codes are handled by query only; getType, insert, update and delete reach their default
     * branch for them and throw.
     */
    private static final int INCOMING_PODCAST_EPISODE_AND_META_COLLECTION = 3; //  podcasts/episodeandmeta
    private static final int INCOMING_PODCAST_EPISODE_AND_META = 4; //  podcasts/#/episodeandmeta
    private static final int INCOMING_EPISODE_AND_META_COLLECTION = 13; //  episodes/episode-meta
    private static final int INCOMING_EPISODE_AND_META = 12;  //  episodes/#/episode-meta
    private static final int INCOMING_EPISODE_AND_META_AND_PODCAST = 14;  // episodes/#/podcastepisodeandmeta
    private static final int INCOMING_DOWNLOAD_AND_META_COLLECTION_CODE = 42;


    /**
     * Each per-table map pairs a column name with the same name, listing the columns of that
     * table.
     */
    private static HashMap<String, String> podcastProjectionMap;
    private static HashMap<String, String> episodeProjectionMap;
    private static HashMap<String, String> podcastMetaProjectionMap;
    private static HashMap<String, String> episodeMetaProjectionMap;
    private static HashMap<String, String> downloadProjectionMap;


    /**
     * Merged maps whose values carry a "table." prefix, built at the end of the static block by
     * the two mapWithTablesAndMaster overloads.
     */
    private static HashMap<String, String> podcastEpAndMetaProjectionMap;
    private static HashMap<String, String> episodeAndMetaProjectionMap;

    static {
        // NO_MATCH is the code returned for the root and for any path not added below.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A "#" segment matches digits only, so "podcasts/abc" gives NO_MATCH and every id later
        // read from segment 1 is a run of digits.
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "podcasts", INCOMING_PODCAST_COLLECTION_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "podcasts/#", INCOMING_SINGLE_PODCAST_CODE);
        // The id here is a podcast id; query restricts the join on podcasts.rowid for it.
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "podcasts/#/episodeandmeta", INCOMING_PODCAST_EPISODE_AND_META);
        // The literal segment "episodeandmeta" is not numeric, so it does not collide with the
        // "podcasts/#" pattern.
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "podcasts/episodeandmeta", INCOMING_PODCAST_EPISODE_AND_META_COLLECTION);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episodes", INCOMING_EPISODE_COLLECTION_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episodes/#", INCOMING_SINGLE_EPISODE_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episodes/episode-meta", INCOMING_EPISODE_AND_META_COLLECTION); //TODO check
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episodes/#/episode-meta", INCOMING_EPISODE_AND_META);
        // Path segment 1 is an episode id even though the joined table list starts with podcasts;
        // query sets rowidTable explicitly for this code.
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episodes/#/podcastepisodeandmeta", INCOMING_EPISODE_AND_META_AND_PODCAST); // TODO check
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "data-meta", INCOMING_PODCAST_META_COLLECTION_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "data-meta/#", INCOMING_SINGLE_PODCAST_META_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episode-meta", INCOMING_EPISODE_META_COLLECTION_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "episode-meta/#", INCOMING_SINGLE_EPISODE_META_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "downloads", INCOMING_DOWNLOAD_COLLECTION_CODE);
        sUriMatcher.addURI("com.sylenia.provider.PodcastProvider", "downloads/#", INCOMING_SINGLE_DOWNLOAD_CODE);

        // Keys and values are identical; the key is the name callers use and the value is the SQL
        // column it maps to.
        podcastProjectionMap = new HashMap<String, String>();
        podcastProjectionMap.put("_id", "_id");
        podcastProjectionMap.put("title", "title");
        podcastProjectionMap.put("author", "author");
        podcastProjectionMap.put("author_email", "author_email");
        podcastProjectionMap.put("copyright", "copyright");
        podcastProjectionMap.put("created_at", "created_at");
        podcastProjectionMap.put("description", "description");
        podcastProjectionMap.put("extension", "extension");
        podcastProjectionMap.put("feedUrl", "feedUrl");

        podcastProjectionMap.put("image_url", "image_url");
        podcastProjectionMap.put("language", "language");
        podcastProjectionMap.put("link", "link");
        podcastProjectionMap.put("modified_at", "modified_at");
        podcastProjectionMap.put("pub_date", "pub_date");
        podcastProjectionMap.put("subtitle", "subtitle");
        podcastProjectionMap.put("payment_url", "payment_url");
        podcastProjectionMap.put("item_count", "item_count");
        podcastProjectionMap.put("itunes_id", "itunes_id");
        podcastProjectionMap.put("sub_state", "sub_state");

        episodeProjectionMap = new HashMap<String, String>();
        episodeProjectionMap.put("_id", "_id");
        episodeProjectionMap.put("ep_pub_date", "ep_pub_date");
        episodeProjectionMap.put("created_at", "created_at");
        episodeProjectionMap.put("ep_description", "ep_description");
        episodeProjectionMap.put("extension", "extension");
        episodeProjectionMap.put("guid", "guid");
        episodeProjectionMap.put("ep_link", "ep_link");

        episodeProjectionMap.put("media_url", "media_url");
        episodeProjectionMap.put("media_size", "media_size");
        episodeProjectionMap.put("media_type", "media_type");
        episodeProjectionMap.put("modified_at", "modified_at");
        episodeProjectionMap.put("podcast_id", "podcast_id");
        episodeProjectionMap.put("ep_title", "ep_title");
        episodeProjectionMap.put("duration", "duration");
        episodeProjectionMap.put("ep_image_url", "ep_image_url");
        episodeProjectionMap.put("ep_payment_url", "ep_payment_url");

        podcastMetaProjectionMap = new HashMap<String, String>();
        podcastMetaProjectionMap.put("_id", "_id");
        podcastMetaProjectionMap.put("podcast_id", "podcast_id");
        podcastMetaProjectionMap.put("feedUrl", "feedUrl");
        podcastMetaProjectionMap.put("sync", "sync");
        podcastMetaProjectionMap.put("created_at", "created_at");
        podcastMetaProjectionMap.put("modified_at", "modified_at");
        podcastMetaProjectionMap.put("extension", "extension");
        podcastMetaProjectionMap.put("payed", "payed");

        episodeMetaProjectionMap = new HashMap<String, String>();
        episodeMetaProjectionMap.put("_id", "_id");
        episodeMetaProjectionMap.put("podcast_id", "podcast_id");
        episodeMetaProjectionMap.put("podcast_meta_id", "podcast_meta_id");
        episodeMetaProjectionMap.put("guid", "guid");
        episodeMetaProjectionMap.put("play_pos", "play_pos");
        episodeMetaProjectionMap.put("dl_stat", "dl_stat");
        episodeMetaProjectionMap.put("created_at", "created_at");
        episodeMetaProjectionMap.put("modified_at", "modified_at");
        episodeMetaProjectionMap.put("extension", "extension");
        episodeMetaProjectionMap.put("ep_state", "ep_state");
        episodeMetaProjectionMap.put("payed", "payed");
        episodeMetaProjectionMap.put("ep_played_at", "ep_played_at");
        episodeMetaProjectionMap.put("ep_dl_type", "ep_dl_type");
        episodeMetaProjectionMap.put("ep_favorite", "ep_favorite");
        episodeMetaProjectionMap.put("ep_dl_id", "ep_dl_id");

        downloadProjectionMap = new HashMap<String, String>();
        downloadProjectionMap.put("_id", "_id");
        downloadProjectionMap.put("url", "url");
        downloadProjectionMap.put("episode_id", "episode_id");
        downloadProjectionMap.put("title", "title");
        downloadProjectionMap.put("position", "position");
        downloadProjectionMap.put("state", "state");
        downloadProjectionMap.put("expected_size", "expected_size");
        downloadProjectionMap.put("fail_count", "fail_count");
        downloadProjectionMap.put("last_fail", "last_fail");
        downloadProjectionMap.put("created_at", "created_at");
        downloadProjectionMap.put("modified_at", "modified_at");
        downloadProjectionMap.put("extension", "extension");
        downloadProjectionMap.put("priority", "priority");
        downloadProjectionMap.put("from_user", "from_user");

        // Starts from a copy of the episode-meta map, then every episode column overwrites its
        // entry with an "episodes." prefix; e.g. "guid" becomes "episodes.guid" while "play_pos"
        // stays "play_pos", and shared names such as "_id" and "created_at" resolve to the
        // episodes table.
        episodeAndMetaProjectionMap = mapWithTablesAndMaster(episodeProjectionMap, "episodes", episodeMetaProjectionMap);

        // For a column name found in more than one of these tables, such as "_id" or "extension",
        // the prefix comes from whichever table the HashMap iteration visits last.
        HashMap<String, HashMap<String, String>> temp = new HashMap();
        temp.put("podcasts", podcastProjectionMap);
        temp.put("episodes", episodeProjectionMap);
        temp.put("episode_meta", episodeMetaProjectionMap);
        podcastEpAndMetaProjectionMap = mapWithTablesAndMaster(temp);
    }


    /**
     * Building the helper does not open the file; the database is opened on the first
     * getWritableDatabase or getReadableDatabase call. Returning true tells the platform the
     * provider loaded.
     */
    @Override
    public boolean onCreate() {
        SupportSQLiteOpenHelper.Configuration config =
                SupportSQLiteOpenHelper.Configuration.builder(getContext()).
                        name("podcasts.db")
                        .callback(new PodcastDBCallback())
                        .build();
        SupportSQLiteOpenHelper.Factory factory = new FrameworkSQLiteOpenHelperFactory();
        dbHelper = factory.create(config);

        return true;
    }

    /**
     * The "dir" prefix marks URIs for many rows and "item" marks single-row URIs; join routes and
     * unmatched URIs throw.
     */
    @Override
    public String getType(Uri uri) {
        /**
         * Return a string that identifies the MIME type
         * for a Content Provider URI
         */
        switch (sUriMatcher.match(uri)) {

            case INCOMING_PODCAST_COLLECTION_CODE:
                return "vnd.android.cursor.dir/vnd.sylenia.data";

            case INCOMING_SINGLE_PODCAST_CODE:
                return "vnd.android.cursor.item/vnd.sylenia.data";

            case INCOMING_EPISODE_COLLECTION_CODE:
                return "vnd.android.cursor.dir/vnd.sylenia.episode";

            case INCOMING_SINGLE_EPISODE_CODE:
                return "vnd.android.cursor.item/vnd.sylenia.episode";

            case INCOMING_PODCAST_META_COLLECTION_CODE:
                return "vnd.android.cursor.dir/vnd.sylenia.episode_meta";

            case INCOMING_SINGLE_PODCAST_META_CODE:
                return "vnd.android.cursor.item/vnd.sylenia.episode_meta";

            case INCOMING_EPISODE_META_COLLECTION_CODE:
                return "vnd.android.cursor.dir/vnd.sylenia.episode_meta";

            case INCOMING_SINGLE_EPISODE_META_CODE:
                return "vnd.android.cursor.item/vnd.sylenia.episode_meta";

            case INCOMING_DOWNLOAD_COLLECTION_CODE:
                return "vnd.android.cursor.dir/vnd.sylenia.downloads";

            case INCOMING_SINGLE_DOWNLOAD_CODE:
                return "vnd.android.cursor.item/vnd.sylenia.downloads";

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // copy input values
        ContentValues cv2;
        // The caller's ContentValues are copied so the timestamps added below never appear in the
        // caller's object.
        if (values != null) {
            cv2 = new ContentValues(values);
        } else {
            cv2 = new ContentValues();
        }

        // set timestamps if not already set
        Long currentTime = System.currentTimeMillis();
        // Both timestamps take the same currentTime, and a value the caller already supplied (even
        // null) is kept because only containsKey is checked.
        if (cv2.containsKey("created_at") == false) {
            cv2.put("created_at", currentTime);
        }
        if (cv2.containsKey("modified_at") == false) {
            cv2.put("modified_at", currentTime);
        }

        String tableName;
        // Kept in a local so the second switch, which builds the returned URI, reuses the same
        // match result.
        int uriType = sUriMatcher.match(uri);

        // Only collection URIs accept inserts; each case validates its required columns first, so
        // a missing key throws before the database is opened.
        switch (uriType) {
            case INCOMING_PODCAST_COLLECTION_CODE: {
                validateRequiredPodcastValues(uri, cv2);
                tableName = "podcasts";
                break;
            }

            case INCOMING_EPISODE_COLLECTION_CODE: {
                validateRequiredEpisodeValues(uri, cv2);
                tableName = "episodes";
                break;
            }

            case INCOMING_PODCAST_META_COLLECTION_CODE: {
                validateRequiredPodcastMetaValues(uri, cv2);
                tableName = "podcast_meta";
                break;
            }

            case INCOMING_EPISODE_META_COLLECTION_CODE: {
                validateRequiredEpisodeMetaValues(uri, cv2);
                tableName = "episode_meta";
                break;
            }

            case INCOMING_DOWNLOAD_COLLECTION_CODE: {
                validateRequiredDownloadValues(uri, cv2);
                tableName = "downloads";
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }

        final SupportSQLiteDatabase db = dbHelper.getWritableDatabase();

        // With CONFLICT_REPLACE a row that breaks a uniqueness constraint is removed and the new
        // row inserted in its place; insert returns -1 when no row is written, which falls through
        // to the SQLException below.
        long rowID = db.insert(tableName, SQLiteDatabase.CONFLICT_REPLACE, cv2);
        if (rowID > 0) {
            Uri _uri;
            // The returned URI is built from the contract's content URI for the table plus the new
            // row id, so query parameters on the incoming URI are not carried over; e.g. row 42 in
            // episodes gives EpisodeTable.CONTENT_URI with "/42" appended.
            switch (uriType) {
                case INCOMING_PODCAST_COLLECTION_CODE: {
                    _uri = ContentUris.withAppendedId(PodcastContract.PodcastTable.CONTENT_URI, rowID);
                    break;
                }

                case INCOMING_EPISODE_COLLECTION_CODE: {
                    _uri = ContentUris.withAppendedId(PodcastContract.EpisodeTable.CONTENT_URI, rowID);
                    break;
                }

                case INCOMING_PODCAST_META_COLLECTION_CODE: {
                    _uri = ContentUris.withAppendedId(PodcastContract.PodcastMeta.CONTENT_URI, rowID);
                    break;
                }

                case INCOMING_EPISODE_META_COLLECTION_CODE: {
                    _uri = ContentUris.withAppendedId(PodcastContract.EpisodeMetaTable.CONTENT_URI, rowID);
                    break;
                }

                case INCOMING_DOWNLOAD_COLLECTION_CODE: {
                    _uri = ContentUris.withAppendedId(PodcastContract.DownloadQueue.CONTENT_URI, rowID);
                    break;
                }

                // Not reachable, since the first switch already threw for every other code.
                default: {
                    _uri = null;
                    break;
                }
            }

            // False when PodcastContract.isCallerSyncAdapter reports the URI as coming from the
            // sync adapter, so its own writes are not flagged for network sync.
            boolean syncToNetwork = !PodcastContract.isCallerSyncAdapter(uri);

            getContext().getContentResolver().notifyChange(_uri, null, syncToNetwork);
            if (DEBUG) {
                logOperation("insert", _uri, syncToNetwork);
            }
            return _uri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Holds the id from a single-row URI; it stays null for collection routes, which skip the
        // row-id filter below.
        String selectArg1 = null;
        // Names the table whose rowid is used for the id filter and the default sort; null means
        // take it from tableName.
        String rowidTable = null;
        String tableName;
        switch (sUriMatcher.match(uri)) {
            case INCOMING_PODCAST_COLLECTION_CODE: {
                tableName = "podcasts";
                break;
            }

            case INCOMING_SINGLE_PODCAST_CODE: {
                // For "podcasts/5" the path segments are ["podcasts", "5"], so segment 1 is "5".
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcasts";
                break;
            }

            case INCOMING_EPISODE_COLLECTION_CODE: {
                tableName = "episodes";
                break;
            }

            case INCOMING_SINGLE_EPISODE_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episodes";
                break;
            }

            case INCOMING_PODCAST_META_COLLECTION_CODE: {
                tableName = "podcast_meta";
                break;
            }

            case INCOMING_SINGLE_PODCAST_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcast_meta";
                break;
            }

            case INCOMING_EPISODE_META_COLLECTION_CODE: {

                tableName = "episode_meta";
                break;
            }

            case INCOMING_SINGLE_EPISODE_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episode_meta";
                break;
            }

            case INCOMING_EPISODE_AND_META_AND_PODCAST: {
                selectArg1 = uri.getPathSegments().get(1);
                // Set explicitly because splitting tableName would give "podcasts", while the id
                // in this URI refers to episodes.
                rowidTable = "episodes";
                // The joins are inner joins, so a podcast without episodes, or an episode without
                // an episode_meta row, yields no rows here.
                tableName = "podcasts JOIN episodes ON podcasts._id=episodes.podcast_id "
                        + "JOIN episode_meta ON episodes._id=episode_meta.episode_id ";
                break;
            }

            case INCOMING_EPISODE_AND_META: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episodes JOIN episode_meta ON episodes._id=episode_meta.episode_id ";

                break;
            }

            case INCOMING_EPISODE_AND_META_COLLECTION: {
                tableName = "episodes JOIN episode_meta ON episodes._id=episode_meta.episode_id ";

                break;
            }

            case INCOMING_PODCAST_EPISODE_AND_META: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcasts JOIN episodes ON podcasts._id=episodes.podcast_id "
                        + "JOIN episode_meta ON episodes._id=episode_meta.episode_id ";

                break;
            }

            case INCOMING_PODCAST_EPISODE_AND_META_COLLECTION: {
                tableName = "podcasts JOIN episodes ON podcasts._id=episodes.podcast_id "
                        + "JOIN episode_meta ON episodes._id=episode_meta.episode_id ";

                break;
            }

            case INCOMING_SINGLE_DOWNLOAD_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "downloads";
                break;
            }

            case INCOMING_DOWNLOAD_COLLECTION_CODE: {
                tableName = "downloads";
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }

        if (rowidTable == null) {
            // The first space-separated token is the table before any JOIN; e.g. "episodes JOIN
            // episode_meta ON ..." gives "episodes", and a plain "downloads" gives "downloads".
            rowidTable = tableName.split(" ")[0];
        }
        String orderBy;
        // With no sort order given, the default is "<table>.rowid", which is _id where the table
        // has one (episodes and episode_meta no longer do). For join routes the table is the one
        // that the URI id refers to.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = rowidTable + ".rowid";
        } else {
            orderBy = sortOrder;
        }
        // A single-row URI adds its row id to the caller's selection with AND; the id is bound
        // after the caller's selection args.
        if (selectArg1 != null) {
            // concatenateWhere wraps each part in parentheses; e.g. selection "ep_state = ?" with
            // args ["1"] on "episodes/42/episode-meta" becomes "(ep_state = ?) AND (episodes.rowid
            // = ?)" with args ["1", "42"]. With an empty selection only the rowid clause remains.
            selection = DatabaseUtils.concatenateWhere(selection, rowidTable + ".rowid = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{selectArg1});
        }
        // A null projection selects every column, so a join route then returns the same-named
        // columns of each joined table side by side.
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder(tableName)
                .columns(projection)
                .selection(selection, selectionArgs)
                .orderBy(orderBy);

        // The cursor is returned open; the caller owns it and must close it.
        SupportSQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(queryBuilder.create());

        /**
         * register to watch a content URI for changes
         */
        c.setNotificationUri(getContext().getContentResolver(), uri);

        // The URI registered on the cursor is the incoming one, so the cursor is told of changes
        // that are notified for that URI or its descendants.
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues initialValues, String where, String[] whereArgs) {
        // The initial 0 is always overwritten by the db.update result.
        int count = 0;

        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // set timestamps if not already set
        Long currentTime = System.currentTimeMillis();
        // Only modified_at is stamped here; created_at is left as stored unless the caller
        // supplies it.
        if (values.containsKey("modified_at") == false) {
            values.put("modified_at", currentTime);
        }

        String selectArg1;
        String selection;
        String tableName;

        SupportSQLiteDatabase db = dbHelper.getWritableDatabase();

        int uriType = sUriMatcher.match(uri);

        // Join codes have no case here and reach the default branch, so joined views cannot be
        // updated.
        switch (uriType) {
            case INCOMING_PODCAST_COLLECTION_CODE: {
                tableName = "podcasts";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_PODCAST_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcasts";
                // The id is written straight into the SQL text and the caller's where follows AND
                // with no parentheses added; e.g. id 7 with where "a=1 OR b=2" gives "_id = 7 AND
                // a=1 OR b=2", which SQL reads as "(_id = 7 AND a=1) OR b=2". The whereArgs bind
                // only the "?" marks in where.
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_EPISODE_COLLECTION_CODE: {
                //TODO: validaion of required fields?
                tableName = "episodes";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_EPISODE_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episodes";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_PODCAST_META_COLLECTION_CODE: {
                //TODO: validaion of required fields?
                tableName = "podcast_meta";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_PODCAST_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcast_meta";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_EPISODE_META_COLLECTION_CODE: {
                //TODO: validaion of required fields?
                tableName = "episode_meta";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_EPISODE_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episode_meta";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }
            case INCOMING_SINGLE_DOWNLOAD_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "downloads";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }
            case INCOMING_DOWNLOAD_COLLECTION_CODE: {
                tableName = "downloads";
                selection = where;
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }

        // Returns the number of rows changed; a collection URI with a null where updates every row
        // of the table.
        count = db.update(tableName, SQLiteDatabase.CONFLICT_REPLACE, values, selection, whereArgs);

        boolean syncToNetwork = !PodcastContract.isCallerSyncAdapter(uri);

        // The incoming URI is notified as given, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
        if (DEBUG) {
            logOperation("update", uri, syncToNetwork);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;

        String selectArg1;
        // Single-row cases replace this with the id filter; collection cases keep the caller's
        // where, and a null where deletes every row of the table.
        String selection = where;
        String tableName;

        SupportSQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
            case INCOMING_PODCAST_COLLECTION_CODE: {
                tableName = "podcasts";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_PODCAST_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcasts";
                // Built the same way as in update: the numeric id is inlined and the caller's
                // where is appended after AND without parentheses.
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_EPISODE_COLLECTION_CODE: {
                tableName = "episodes";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_EPISODE_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episodes";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_PODCAST_META_COLLECTION_CODE: {
                tableName = "podcast_meta";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_PODCAST_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "podcast_meta";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }

            case INCOMING_EPISODE_META_COLLECTION_CODE: {
                tableName = "episode_meta";
                selection = where;
                break;
            }

            case INCOMING_SINGLE_EPISODE_META_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "episode_meta";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }
            case INCOMING_SINGLE_DOWNLOAD_CODE: {
                selectArg1 = uri.getPathSegments().get(1);
                tableName = "downloads";
                selection = "_id = " + selectArg1 + (!TextUtils.isEmpty(where) ? " AND " + where : "");
                break;
            }
            case INCOMING_DOWNLOAD_COLLECTION_CODE: {
                tableName = "downloads";
                selection = where;
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }

        // Returns the number of rows removed; no timestamps apply to deletes.
        count = db.delete(tableName, selection, whereArgs);


        // Post a notification that the entity updated
        boolean syncToNetwork = !PodcastContract.isCallerSyncAdapter(uri);

        // Observers of the incoming URI are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
        if (DEBUG) {
            logOperation("delete", uri, syncToNetwork);
        }
        return count;
    }

    private void logOperation(String operationType, Uri uri, boolean synctoNetwork) {
        // Called only from insert, update and delete when DEBUG is true.
        Timber.d("CP " + operationType + ": " + uri + ", sync: " + synctoNetwork);
    }

    // overriding the batch calls to do everything in one transaction. The appropriate
    // notifications will be fired from the other operations
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The helper hands back its single open database, so the insert, update and delete calls
        // made by each operation run inside the transaction begun here.
        final SupportSQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int bulkSize = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[bulkSize];
            // Passing the results array and index lets an operation read back-references to the
            // results of earlier operations in the same batch.
            for (int i = 0; i < bulkSize; i++) {
                ContentProviderOperation operation = operations.get(i);
                if (operation != null) {
                    // If any operation throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls back every write of the batch, and the exception leaves
                    // this method.
                    results[i] = operation.apply(this, results, i);
                } else {
                    // create a dummy result
                    results[i] = new ContentProviderResult(0);
                }
            }
            // Marks the transaction to commit; the commit happens in endTransaction in the finally
            // block.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs only from insert; a missing or empty feedUrl throws a SQLException before any database
     * access.
     */
    private void validateRequiredPodcastValues(Uri uri, ContentValues cv) {
        // check if required values are set to something valid and not set to null, will throw if not set
        validateStringField(uri, cv, "feedUrl");
    }

    /**
     * An episode row needs a non-empty guid and a podcast_id that converts to a number.
     */
    private void validateRequiredEpisodeValues(Uri uri, ContentValues cv) {
        // check if required values are set to something valid and not set to null, will throw if not set
        validateStringField(uri, cv, "guid");
        validateNumberField(uri, cv, "podcast_id");
    }

    private void validateRequiredPodcastMetaValues(Uri uri, ContentValues cv) {
        // check if required values are set to something valid and not set to null, will throw if not set
        validateStringField(uri, cv, "feedUrl");
    }

    /**
     * Checks run in this order, so with several bad fields the exception names podcast_id first.
     */
    private void validateRequiredEpisodeMetaValues(Uri uri, ContentValues cv) {
        // check if required values are set to something valid and not set to null, will throw if not set
        validateNumberField(uri, cv, "podcast_id");
        validateNumberField(uri, cv, "episode_id");
        validateStringField(uri, cv, "guid");
    }

    /**
     * Only url is required; the other download columns may be absent.
     */
    private void validateRequiredDownloadValues(Uri uri, ContentValues cv) {
        // check if required values are set to something valid and not set to null, will throw if not set
        validateStringField(uri, cv, "url");
    }

    /**
     * getAsLong returns null both for a stored null and for a value that cannot be converted, such
     * as the string "abc", so both give the "is null" message.
     */
    private void validateNumberField(Uri uri, ContentValues cv, String key) {
        if (cv.containsKey(key) == false) {
            throw new SQLException("Can't insert row, '" + key + "' is needed, uri: " + uri);
        } else if (cv.getAsLong(key) == null) {
            throw new SQLException("Can't insert row, '" + key + "' is null, uri: " + uri);
        }
    }

    /**
     * getAsString turns a number into its text, so a numeric value passes; a null or an empty
     * string fails with the "is empty" message.
     */
    private void validateStringField(Uri uri, ContentValues cv, String key) {
        if (cv.containsKey(key) == false) {
            throw new SQLException("Can't insert row, '" + key + "' is needed, uri: " + uri);
        } else if (TextUtils.isEmpty(cv.getAsString(key))) {
            throw new SQLException("Can't insert row, '" + key + "' is empty, uri: " + uri);
        }
    }

    // helper function to merge two HashMap projection maps and prefix the columns of the first map with the given table name
    private static HashMap<String, String> mapWithTablesAndMaster(HashMap<String, String> tableOne, String prefixTableTwo, HashMap<String, String> tableTwo) {
        // Starts from a copy of tableTwo so its entries keep their unprefixed values, then every
        // tableOne column overwrites any entry of the same name with the prefixed form; e.g.
        // tableOne {"guid":"guid"} and prefix "episodes" give "guid" -> "episodes.guid".
        HashMap<String, String> hmRet = new HashMap<String, String>(tableTwo);
        for (String column : tableOne.keySet()) {
            hmRet.put(column, prefixTableTwo + "." + tableOne.get(column));
        }
        return hmRet;
    }

    /**
     * Each table's columns are prefixed with that table's own name, so "title" from "podcasts"
     * becomes "podcasts.title"; when two tables share a column name, the table visited later in
     * the HashMap order wins.
     */
    private static HashMap<String, String> mapWithTablesAndMaster(HashMap<String, HashMap<String, String>> map) {
        HashMap<String, String> hmRet = new HashMap();
        for (String table : map.keySet()) {
            HashMap<String, String> columns = map.get(table);
            for (String column : columns.keySet()) {
                hmRet.put(column, table + "." + columns.get(column));
            }
        }
        return hmRet;
    }
}
