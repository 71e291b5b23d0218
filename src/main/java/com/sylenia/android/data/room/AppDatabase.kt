/*
 * Declares the Room database's DAO accessors and the hand-written schema migrations from version 8
 * up to 12. Most table changes use the same steps: rename the old table, create the new layout
 * under the old name, copy rows with INSERT ... SELECT, and drop the renamed copy. Indices are
 * then recreated, because dropping a table also drops its indices. Versions 8 to 10 move episode
 * identity from the integer _id to the text guid: 8→9 makes guid non-null and unique, and 9→10
 * makes it the primary key and rewires episode_meta and playlist to reference it. Each migration
 * reads columns that the previous one created, so they only work in version order.
 */
package com.sylenia.android.data.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.util.Settings
import timber.log.Timber

/**
 * The six abstract accessors each hand out a DAO. The migrations sit in the companion object, so
 * building them needs no database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun episodeDao(): EpisodeDao

    abstract fun podcastDao(): PodcastDao

    abstract fun podcastMetaDao(): PodcastMetaDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun episodeMetaDao(): EpisodeMetaDao

    abstract fun playlogDao(): PlayLogDao

    companion object {
        /**
         * Migration from version 8 to 9
         *
         * Dropping the downloads table.
         * Adding a unique index on episodes.guid.
         */
        val migration_8_9: Migration = object : Migration(8, 9) {
            // Runs four separate transactions in this order: episode_meta, then podcasts together
            // with podcast_meta, then episodes, then playlist. After that it drops downloads and
            // creates the indices with no explicit transaction. The empty-guid check runs between
            // the second and third blocks, so it still sees every old episode row before rows
            // without a guid are filtered out.
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.i("Starting migration from version 8 to 9...")

                /**
                 * Rebuild episode_meta with integer play_pos and payed columns.
                 */
                database.beginTransaction()
                // Renaming first keeps the old rows readable under episode_meta_8 while the new
                // table takes the original name. The copy reads from that renamed table.
                database.execSQL("ALTER TABLE episode_meta RENAME TO episode_meta_8;")
                database.execSQL(
                    "CREATE TABLE episode_meta(" +
                            "episode_id INTEGER PRIMARY KEY NOT NULL," +
                            "play_pos INTEGER," +
                            "created_at INTEGER," +
                            "modified_at INTEGER," +
                            "payed INTEGER, " +
                            "ep_played_at INTEGER," +
                            "extension TEXT," +
                            "ep_state TEXT," +
                            "ep_dl_type TEXT," +
                            "ep_favorite INTEGER," +
                            "ep_dl_id INTEGER," +   // dlId
                            "FOREIGN KEY(episode_id) REFERENCES episodes (_id) ON DELETE CASCADE" +
                            ");"
                )
                // The CASTs turn play_pos and payed into integers to fit the new INTEGER columns.
                // For example, the text '1234' becomes 1234 and the real 12.7 becomes 12.
                database.execSQL(
                    "INSERT INTO episode_meta(episode_id, play_pos, created_at, modified_at, payed, ep_played_at, extension, ep_state, ep_dl_type, ep_favorite, ep_dl_id) " +
                            "SELECT episode_id, CAST(play_pos as integer), created_at, modified_at, CAST(payed as integer), ep_played_at, extension, ep_state, ep_dl_type, ep_favorite, ep_dl_id " +
                            "FROM episode_meta_8;"
                )
                database.execSQL("DROP TABLE episode_meta_8;")
                // Without setTransactionSuccessful before endTransaction, every statement since
                // beginTransaction would be rolled back.
                database.setTransactionSuccessful()
                database.endTransaction()


                /**
                 * Rebuild podcasts and move sub_state into podcast_meta.
                 */
                database.beginTransaction()
                database.execSQL("ALTER TABLE podcasts RENAME TO podcasts_8;")
                database.execSQL(
                    "CREATE TABLE podcasts (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "title TEXT," +
                            "itunes_id TEXT," +
                            "feedUrl TEXT UNIQUE," +
                            "last_episode_at INTEGER," +
                            "author TEXT," +
                            "author_email TEXT," +
                            "copyright TEXT," +
                            "created_at INTEGER," +
                            "description TEXT," +
                            "extension TEXT," +
                            "image_url TEXT," +
                            "language TEXT," +
                            "link TEXT," +
                            "modified_at INTEGER," +
                            "pub_date INTEGER," +
                            "subtitle TEXT," +
                            "payment_url TEXT," +
                            "item_count INTEGER," +
                            "category TEXT" +
                            ");"
                )
                // Copies every podcast column except sub_state, which moves to podcast_meta. The
                // explicit _id keeps podcast ids unchanged, so existing podcast_id references in
                // episodes and podcast_meta still match.
                database.execSQL(
                    "INSERT INTO podcasts (_id, author, author_email, copyright, created_at, description, extension, " +
                            "feedUrl, image_url, language, link, modified_at, pub_date, subtitle, payment_url, item_count, title, itunes_id, category ) " +
                            "SELECT _id, author, author_email, copyright, created_at, description, extension, feedUrl, " +
                            "image_url, language, link, modified_at, pub_date, subtitle, payment_url, " +
                            "item_count, title, itunes_id, category " +
                            "FROM podcasts_8;"
                )
                // The old podcast_meta is renamed so the new one can add sub_state and a unique,
                // non-null podcast_id.
                database.execSQL("ALTER TABLE podcast_meta RENAME TO podcast_meta8;")
                database.execSQL(
                    "CREATE TABLE podcast_meta(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "podcast_id INTEGER UNIQUE NOT NULL," +
                            "sync TEXT," +
                            "sub_state TEXT," +
                            "created_at INTEGER," +
                            "modified_at INTEGER," +
                            "payed TEXT," +
                            "extension TEXT," +
                            "FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE" +
                            ");"
                )
                // Seeds one meta row per podcast, with both _id and podcast_id set to the
                // podcast's _id. strftime('%s') gives seconds, so multiplying by 1000 stores
                // milliseconds; for example, 1700 seconds becomes 1700000.
                database.execSQL(
                    "INSERT INTO podcast_meta (_id, podcast_id, created_at, modified_at, sub_state) " +
                            "SELECT _id, _id, CAST(strftime('%s', 'now') AS INTEGER) * 1000, CAST(strftime('%s', 'now') AS INTEGER) * 1000, sub_state FROM podcasts_8;"
                )
                // Where an old meta row exists for a podcast, REPLACE deletes the seeded row with
                // the same _id and inserts the old values instead. For example, the seeded row (5,
                // 5, now, now, sub_state X) becomes (5, 5, sync, created_at, modified_at, payed,
                // extension), and its sub_state is now NULL because that column is not in this
                // insert.
                database.execSQL(
                    "INSERT OR REPLACE INTO podcast_meta (_id, podcast_id, sync, created_at, modified_at, payed, extension) " +
                            "SELECT podcast_id, podcast_id, sync, created_at, modified_at, payed, extension " +
                            "FROM podcast_meta8;"
                )
                // Restores the sub_state that REPLACE wiped, again reading it from podcasts_8.
                // Rows that were only seeded get the same value back.
                database.execSQL(
                    "UPDATE podcast_meta SET sub_state = (select sub_state FROM podcasts_8 WHERE podcasts_8._id = podcast_meta.podcast_id);"
                )
                // Both old tables are dropped only at this point, because the UPDATE above still
                // reads podcasts_8.
                database.execSQL("DROP TABLE podcast_meta8;")
                database.execSQL("DROP TABLE podcasts_8;")
                database.setTransactionSuccessful()
                database.endTransaction()


                /**
                 * Log episodes with empty GUIDs to Crashlytics
                 */
                checkForEmptyGuidsV8toV9only(database)


                /**
                 * Rebuild episodes with a non-null unique guid; rows without guid are dropped.
                 */
                database.beginTransaction()
                // The new episodes layout makes guid NOT NULL UNIQUE; every other column keeps its
                // earlier name.
                database.execSQL("ALTER TABLE episodes RENAME TO episodes8;")
                database.execSQL(
                    "CREATE TABLE episodes(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "podcast_id INTEGER," +
                            "created_at INTEGER," +
                            "ep_description TEXT," +
                            "extension TEXT," +
                            "media_url TEXT," +
                            "media_type TEXT," +
                            "media_size INTEGER," +
                            "guid TEXT NOT NULL UNIQUE," +
                            "ep_link TEXT," +
                            "modified_at INTEGER," +
                            "ep_pub_date INTEGER," +
                            "duration INTEGER," +
                            "ep_title TEXT," +
                            "ep_payment_url TEXT," +
                            "ep_image_url TEXT," +
                            "FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE" +
                            ");"
                )
                // The WHERE clause skips rows whose guid is null. OR IGNORE skips any row whose
                // guid repeats one already inserted, so of two rows with guid "a" only one
                // survives. An empty-string guid is not null, so such a row passes both checks.
                database.execSQL(
                    "INSERT OR IGNORE INTO episodes (_id, podcast_id, created_at, ep_description, extension, media_url, media_type, media_size, " +
                            "guid, ep_link, modified_at, ep_pub_date, duration, ep_title, ep_payment_url, ep_image_url ) " +
                            "SELECT _id, podcast_id, created_at, ep_description, extension, media_url, media_type, media_size, " +
                            "guid, ep_link, modified_at, ep_pub_date, duration, ep_title, ep_payment_url, ep_image_url " +
                            " FROM episodes8 " +
                            "WHERE guid IS NOT NULL;"
                )
                // Dropping episodes8 also removes its indices, which is why they are created again
                // below.
                database.execSQL("DROP TABLE episodes8;")
                database.setTransactionSuccessful()
                database.endTransaction()


                /**
                 * Rebuild playlist with a foreign key on episode_id.
                 */
                database.beginTransaction()
                // Playlist is rebuilt only to add a foreign key from episode_id to episodes._id,
                // so deleting an episode removes its playlist entries.
                database.execSQL("ALTER TABLE playlist RENAME TO playlist8;")
                database.execSQL(
                    "CREATE TABLE playlist (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "playlist_id INTEGER," +
                            "podcast_id INTEGER," +
                            "episode_id INTEGER," +
                            "created_at INTEGER," +
                            "modified_at INTEGER," +
                            "extension TEXT," +
                            "episode_guid TEXT," +
                            "urgency INTEGER," +
                            "FOREIGN KEY(episode_id) REFERENCES episodes(_id) ON DELETE CASCADE" +
                            ");"
                )
                // Every playlist row is copied unchanged, including episode_guid.
                database.execSQL(
                    "INSERT INTO playlist (_id, playlist_id, podcast_id, episode_id, created_at, modified_at, extension, episode_guid, urgency ) " +
                            "SELECT _id, playlist_id, podcast_id, episode_id, created_at, modified_at, extension, episode_guid, urgency " +
                            " FROM playlist8;"
                )
                database.execSQL("DROP TABLE playlist8;")
                database.setTransactionSuccessful()
                database.endTransaction()


                /**
                 * The downloads table is dropped.
                 */
                database.execSQL("DROP TABLE downloads;")

                /**
                 * Create indices
                 */
                database.execSQL("CREATE INDEX IF NOT EXISTS index_episodes_podcast_id ON episodes(podcast_id);")
                // The unique index on guid matches the column's UNIQUE constraint from the rebuilt
                // episodes table.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_episodes_guid ON episodes(guid);")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_episode_meta_episode_id ON episode_meta(episode_id);")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_playlist_episode_id ON playlist(episode_id);")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_podcast_meta_podcast_id ON podcast_meta(podcast_id);")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_podcasts_feedUrl ON podcasts(feedUrl);")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_podcasts_itunes_id ON podcasts(itunes_id);")

                Timber.i("Migration to version 9 complete.")
            }
        }

        /**
         * Prior to version 9, some episodes.guid may be null or blank (as "").
         *
         * Logs such episodes so they can be identified in crash reports.
         */
        private fun checkForEmptyGuidsV8toV9only(database: SupportSQLiteDatabase) {
            /**
             * Log empty guids.
             */
            database.query("SELECT ep_title, media_url FROM episodes where guid IS NULL or guid = '';").use { emptyEpisodes ->
                while (emptyEpisodes.moveToNext()) {
                    // Column positions follow the SELECT order: 0 is ep_title and 1 is media_url.
                    // Either may be null, which the template prints as "null".
                    val title = emptyEpisodes.getString(0)
                    val mediaUrl = emptyEpisodes.getString(1)
                    val message = "Empty GUID in episodes detected: title: $title, mediaUrl: $mediaUrl"
                    Timber.w(message)
                    // Crashlytics keeps these log lines and attaches them to the next crash or
                    // non-fatal report sent from the app.
                    FirebaseCrashlytics.getInstance().log(message)
                }
            }
        }


        /**
         * Stores the last played episode by its guid instead of its _id.
         */
        private fun convertLastPlayedEpisodeFromIdToGuid_V9toV10_only(database: SupportSQLiteDatabase, settings: Settings) {
            // read id
            val id = settings.deprecated_lastPlayedEpisode

            // An id below 1, such as the default 0, means no old-style value is stored, so nothing
            // is converted.
            if (id < 1L) {
                // no deprecated last played episode stored (or default value)
                return
            }

            // read corresponding guid
            database.query("SELECT guid FROM episodes where _id = $id;").use { lastEpisode ->
                if (lastEpisode.count == 1) {
                    // _id is the primary key, so the query returns at most one row. The cursor
                    // starts before that row, which is why moveToFirst is needed before reading
                    // it.
                    lastEpisode.moveToFirst()
                    val guid = lastEpisode.getString(0)

                    // With a null or blank guid the deprecated id stays stored, so a later run of
                    // this code would read the same id again.
                    if (! guid.isNullOrBlank()) {
                        // store in new format
                        settings.storeLastPlayedEpisode(ValidEpisodeId.Local(guid))
                        // remove obsolete
                        settings.removeDeprecatedLastPlayedEpisode()
                        Timber.i("Converted last played episode from long id to guid storage.")
                    }
                }
            }
        }


        /**
         * Takes settings because the migration also rewrites a stored preference, and it builds a
         * new Migration object on each call. The whole schema change runs in one transaction.
         */
        fun migration_9_10(settings: Settings): Migration {
            return object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Timber.i("Starting migration from version 9 to 10...")
                    // This single transaction covers all the statements below, through to the
                    // index creation.
                    database.beginTransaction()


                    /** Convert last played episode storage */

                    convertLastPlayedEpisodeFromIdToGuid_V9toV10_only(database = database, settings = settings)


                    /** Schema changes */

                    database.execSQL("ALTER TABLE episode_meta ADD guid TEXT;")
                    // episode_meta gets its guid copied from the matching episode while episodes
                    // still has _id. Meta rows with no matching episode keep a null guid and are
                    // left out at the copy below.
                    database.execSQL("UPDATE episode_meta SET guid = (SELECT guid FROM episodes WHERE episodes._id = episode_meta.episode_id) WHERE guid IS NULL;")
                    // Fills episode_guid only where it is null, so values already stored are kept.
                    database.execSQL("update playlist SET episode_guid = (SELECT guid FROM episodes WHERE episodes._id = playlist.episode_id) where episode_guid is null;")
                    database.execSQL("ALTER TABLE episodes RENAME TO episodes9;")
                    // guid becomes the primary key and _id is gone, so every later reference to an
                    // episode has to go through guid.
                    database.execSQL(
                        "CREATE TABLE episodes(" +
                            "guid TEXT PRIMARY KEY NOT NULL," +
                            "podcast_id INTEGER," +
                            "created_at INTEGER," +
                            "ep_description TEXT," +
                            "extension TEXT," +
                            "media_url TEXT," +
                            "media_type TEXT," +
                            "media_size INTEGER," +
                            "ep_link TEXT," +
                            "modified_at INTEGER," +
                            "ep_pub_date INTEGER," +
                            "duration INTEGER," +
                            "ep_title TEXT," +
                            "ep_payment_url TEXT, " +
                            "ep_image_url TEXT, " +
                            "FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE" +
                            ");"
                    )
                    // OR IGNORE drops rows whose guid repeats an earlier one, and the WHERE clause
                    // drops rows with a null guid. Without OR IGNORE, a duplicate guid would make
                    // the INSERT fail.
                    database.execSQL(
                        "INSERT OR IGNORE INTO episodes (guid, podcast_id, created_at, ep_description, extension, media_url, media_type, media_size, " +
                                "ep_link, modified_at, ep_pub_date, duration, ep_title, ep_payment_url, ep_image_url ) " +
                                "SELECT guid, podcast_id, created_at, ep_description, extension, media_url, media_type, media_size, " +
                                "ep_link, modified_at, ep_pub_date, duration, ep_title, ep_payment_url, ep_image_url " +
                                " FROM episodes9 " +
                                "WHERE guid IS NOT NULL;"
                    )
                    database.execSQL("DROP TABLE episodes9;")

                    database.execSQL("ALTER TABLE episode_meta RENAME TO episode_meta_9;")
                    // episode_meta is now keyed by guid and cascades on deletion of the matching
                    // episodes row.
                    database.execSQL(
                        "CREATE TABLE episode_meta(" +
                            "guid TEXT PRIMARY KEY NOT NULL," +
                            "play_pos INTEGER," +
                            "created_at INTEGER," +
                            "modified_at INTEGER," +
                            "payed INTEGER, " +
                            "ep_played_at INTEGER," +
                            "extension TEXT," +
                            "ep_state TEXT," +
                            "ep_dl_type TEXT," +
                            "ep_favorite INTEGER," +
                            "ep_dl_id INTEGER," +   // dlId
                            "FOREIGN KEY(guid) REFERENCES episodes (guid) ON DELETE CASCADE" +
                            ");"
                    )
                    // Only meta rows that received a guid at the fill step are copied; the others
                    // are lost.
                    database.execSQL(
                        "INSERT INTO episode_meta(guid, play_pos, created_at, modified_at, payed, ep_played_at, extension, ep_state, ep_dl_type, ep_favorite, ep_dl_id) " +
                        "SELECT m.guid, m.play_pos, m.created_at, m.modified_at, m.payed, m.ep_played_at, m.extension, m.ep_state, m.ep_dl_type, m.ep_favorite, m.ep_dl_id " +
                        "FROM episode_meta_9 m WHERE m.guid IS NOT NULL;"
                    )
                    database.execSQL("DROP TABLE episode_meta_9;")

                    database.execSQL("ALTER TABLE playlist RENAME TO playlist9;")
                    // The new playlist drops episode_id and links entries to episodes through
                    // episode_guid instead.
                    database.execSQL(
                        "CREATE TABLE playlist (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "playlist_id INTEGER," +
                            "podcast_id INTEGER," +
                            "created_at INTEGER," +
                            "modified_at INTEGER," +
                            "extension TEXT," +
                            "episode_guid TEXT," +
                            "urgency INTEGER," +
                            "FOREIGN KEY(episode_guid) REFERENCES episodes(guid) ON DELETE CASCADE" +
                        ");"
                    )
                    // All playlist rows are copied, including any whose episode_guid stayed null.
                    database.execSQL(
                        "INSERT INTO playlist (episode_guid, _id, playlist_id, podcast_id, created_at, modified_at, extension, urgency ) " +
                                "SELECT p.episode_guid, p._id, p.playlist_id, p.podcast_id, p.created_at, p.modified_at, p.extension, p.urgency " +
                                " FROM playlist9 p;"
                    )
                    database.execSQL("DROP TABLE playlist9;")

                    /** Create newly required indices */

                    database.execSQL("CREATE INDEX IF NOT EXISTS index_episodes_podcast_id ON episodes(podcast_id);")
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_episodes_guid ON episodes(guid);")
                    // The index keeps its old name but now covers the guid column.
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_episode_meta_episode_id ON episode_meta(guid);")
                    // The same applies here: the old index name now covers episode_guid.
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_playlist_episode_id ON playlist(episode_guid);")
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_podcast_meta_podcast_id ON podcast_meta(podcast_id);")
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_podcasts_feedUrl ON podcasts(feedUrl);")
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_podcasts_itunes_id ON podcasts(itunes_id);")


                    database.setTransactionSuccessful()
                    database.endTransaction()
                    Timber.i("Migration to version 10 complete.")
                }
            }
        }


        /**
         * Adds the play_log table in its own transaction and touches no existing table.
         */
        fun migration10to11(): Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // startVersion and endVersion are properties of Migration and hold 10 and 11 here.
                Timber.i("Starting migration from version $startVersion to $endVersion...")
                database.beginTransaction()
                // create table play_log
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS play_log (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, episodeGuid TEXT NOT NULL, itunesId TEXT, url TEXT, "+
                        "startDate INTEGER NOT NULL, startMillis INTEGER NOT NULL, endMillis INTEGER);"
                )
                // IF NOT EXISTS lets these statements succeed even when the table or indices are
                // already present.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_play_log_episodeGuid` ON `play_log` (`episodeGuid`);")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_play_log_itunesId` ON `play_log` (`itunesId`);")
                database.setTransactionSuccessful()
                database.endTransaction()
                Timber.i("Migration to version $endVersion complete.")
            }
        }


        /**
         * Rebuilds episode_meta with a podcast_id column and moves its foreign key from episodes
         * to podcasts. Deleting a podcast then cascades straight to its episode metadata.
         */
        fun migration11to12(): Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.i("Starting migration from version $startVersion to $endVersion...")
                database.beginTransaction()

                // The rename is needed because the new layout adds a NOT NULL column, which the
                // copy below fills.
                database.execSQL("ALTER TABLE episode_meta RENAME TO episode_meta_11;")

                // This layout no longer has a foreign key to episodes; only podcast_id references
                // another table.
                database.execSQL(
                    "CREATE TABLE episode_meta(" +
                        "guid TEXT PRIMARY KEY NOT NULL," +
                        "podcast_id INTEGER NOT NULL," +
                        "play_pos INTEGER," +
                        "created_at INTEGER," +
                        "modified_at INTEGER," +
                        "payed INTEGER, " +
                        "ep_played_at INTEGER," +
                        "extension TEXT," +
                        "ep_state TEXT," +
                        "ep_dl_type TEXT," +
                        "ep_favorite INTEGER," +
                        "ep_dl_id INTEGER," +   // dlId
                        "FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE" +
                        ");"
                )

                /**
                 * Previously episode_meta was linked to podcasts only indirectly (over episodes),
                 * so podcast_id is taken from the joined episode.
                 */
                database.execSQL(
                    "INSERT INTO episode_meta(guid, podcast_id, play_pos, created_at, modified_at, payed, ep_played_at, extension, ep_state, ep_dl_type, ep_favorite, ep_dl_id) "+
                    "SELECT m.guid, e.podcast_id, m.play_pos, m.created_at, m.modified_at, m.payed, m.ep_played_at, m.extension, m.ep_state, m.ep_dl_type, m.ep_favorite, m.ep_dl_id " +
                    "FROM episode_meta_11 m join episodes e on m.guid = e.guid;"
                )
                //TODO verify counting after migration :)

                database.execSQL("DROP TABLE episode_meta_11;")
                // A second index is placed on guid, which is already the primary key, for
                // per-episode lookups.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_episode_meta_guid ON episode_meta(guid);")

                // The transaction is committed only after the old table has been dropped and the
                // index created.
                database.setTransactionSuccessful()
                database.endTransaction()
                Timber.i("Migration to version $endVersion complete.")
            }
        }
    }
}
