/*
 * Opens, creates, checks and empties the app's SQLite database through Room. createOpenDelegate
 * returns the callbacks Room runs on a connection: createAllTables for a new file, dropAllTables
 * and onPreMigrate around upgrades, onOpen on every open, and onValidateSchema to compare the live
 * tables with the expected ones. The invalidation tracker and clearAllTables name the same six
 * tables. Each DAO getter builds its DAO lazily on this database instance and returns that same
 * object on every later call.
 */
package com.sylenia.android.data.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for schema version 12: the tables `podcasts`, `podcast_meta`,
 * `episodes`, `episode_meta`, `playlist` and `play_log` as the migrations in AppDatabase leave
 * them. A fresh install creates the same tables, so both paths pass the same schema check.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its getter first runs. Volatile lets the unlocked null check
   * in the getter see a DAO that another thread has fully built.
   */
  private volatile EpisodeDao _episodeDao;

  private volatile PodcastDao _podcastDao;

  private volatile PodcastMetaDao _podcastMetaDao;

  private volatile PlaylistDao _playlistDao;

  private volatile EpisodeMetaDao _episodeMetaDao;

  private volatile PlayLogDao _playLogDao;

  /**
   * Room drives the callbacks below with the connection it has opened, and each callback issues
   * its SQL on that connection directly.
   */
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 12 is the schema version that Room compares with the file's user_version to decide whether
    // to create, migrate or open as is. The same hash is passed as both identity hashes and is
    // written into room_master_table at the end of createAllTables; when an existing file is
    // opened, the hash stored there has to match this one.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(12, "defdcbb5a7b63fc5eaa7857e3f79e696", "defdcbb5a7b63fc5eaa7857e3f79e696") {
      /**
       * Creates the version 12 tables of a fresh install. Each statement repeats the last CREATE
       * statement the migrations run for that table, so a new database and a migrated one match.
       */
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // IF NOT EXISTS makes each statement a no-op on a table that is already there. feedUrl is
        // both UNIQUE and covered by a unique index, so inserting a second podcast with an
        // existing feedUrl is a constraint violation. AUTOINCREMENT keeps SQLite from handing out
        // a deleted row's _id again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcasts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `itunes_id` TEXT, `feedUrl` TEXT UNIQUE, `last_episode_at` INTEGER, `author` TEXT, `author_email` TEXT, `copyright` TEXT, `created_at` INTEGER, `description` TEXT, `extension` TEXT, `image_url` TEXT, `language` TEXT, `link` TEXT, `modified_at` INTEGER, `pub_date` INTEGER, `subtitle` TEXT, `payment_url` TEXT, `item_count` INTEGER, `category` TEXT)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_podcasts_feedUrl` ON `podcasts` (`feedUrl`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_podcasts_itunes_id` ON `podcasts` (`itunes_id`)");
        // podcast_id is UNIQUE NOT NULL, so each podcast has at most one meta row and every meta
        // row names a podcast. Deleting a podcast deletes its meta row only while foreign keys are
        // on, which onOpen sets for every connection.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `podcast_meta` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `podcast_id` INTEGER UNIQUE NOT NULL, `sync` TEXT, `sub_state` TEXT, `created_at` INTEGER, `modified_at` INTEGER, `payed` TEXT, `extension` TEXT, FOREIGN KEY(`podcast_id`) REFERENCES `podcasts`(`_id`) ON DELETE CASCADE)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_podcast_meta_podcast_id` ON `podcast_meta` (`podcast_id`)");
        // Episodes are keyed by their guid text, and podcast_id may be NULL. SQLite does not
        // enforce a foreign key on a NULL child value, so a row with NULL podcast_id is tied to no
        // podcast and survives every podcast deletion.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `episodes` (`guid` TEXT PRIMARY KEY NOT NULL, `podcast_id` INTEGER, `created_at` INTEGER, `ep_description` TEXT, `extension` TEXT, `media_url` TEXT, `media_type` TEXT, `media_size` INTEGER, `ep_link` TEXT, `modified_at` INTEGER, `ep_pub_date` INTEGER, `duration` INTEGER, `ep_title` TEXT, `ep_payment_url` TEXT, `ep_image_url` TEXT, FOREIGN KEY(`podcast_id`) REFERENCES `podcasts`(`_id`) ON DELETE CASCADE)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_episodes_podcast_id` ON `episodes` (`podcast_id`)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_episodes_guid` ON `episodes` (`guid`)");
        // episode_meta uses the same guid key as episodes but has a foreign key only to podcasts,
        // not to episodes. Deleting one episode leaves its meta row in place, while deleting the
        // podcast removes both.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `episode_meta` (`guid` TEXT PRIMARY KEY NOT NULL, `podcast_id` INTEGER NOT NULL, `play_pos` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `payed` INTEGER, `ep_played_at` INTEGER, `extension` TEXT, `ep_state` TEXT, `ep_dl_type` TEXT, `ep_favorite` INTEGER, `ep_dl_id` INTEGER, FOREIGN KEY(`podcast_id`) REFERENCES `podcasts`(`_id`) ON DELETE CASCADE)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_episode_meta_guid` ON `episode_meta` (`guid`)");
        // Playlist rows depend on episodes, not podcasts, so a podcast deletion reaches them in
        // two steps. Example: deleting podcast 5 removes its episodes, and each removed guid then
        // removes the playlist rows whose episode_guid holds it. podcast_id here is a plain column
        // and plays no part in this.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `playlist` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_id` INTEGER, `podcast_id` INTEGER, `created_at` INTEGER, `modified_at` INTEGER, `extension` TEXT, `episode_guid` TEXT, `urgency` INTEGER, FOREIGN KEY(`episode_guid`) REFERENCES `episodes`(`guid`) ON DELETE CASCADE)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_episode_id` ON `playlist` (`episode_guid`)");
        // play_log has no foreign keys, so its rows outlive the episodes and podcasts they name.
        // episodeGuid, startDate and startMillis must be set on insert; endMillis may stay NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `play_log` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `episodeGuid` TEXT NOT NULL, `itunesId` TEXT, `url` TEXT, `startDate` INTEGER NOT NULL, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_play_log_episodeGuid` ON `play_log` (`episodeGuid`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_play_log_itunesId` ON `play_log` (`itunesId`)");
        // room_master_table holds the identity hash that Room reads back on later opens. INSERT OR
        // REPLACE on a fixed id keeps it a single row, even when createAllTables runs again after
        // dropAllTables, which leaves this table in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'defdcbb5a7b63fc5eaa7857e3f79e696')");
      }

      // Drops only the six app tables. If foreign keys are on at that point, dropping podcasts
      // first deletes its rows, which cascades into podcast_meta, episodes and episode_meta before
      // those tables are dropped. IF EXISTS lets a partly built file pass through.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcasts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `podcast_meta`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `episodes`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `episode_meta`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playlist`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `play_log`");
      }

      // Nothing is seeded, so a new database starts with all six tables empty.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      /**
       * The tables declare foreign keys with ON DELETE CASCADE, so they are switched on for every
       * connection before the tracker installs its triggers.
       */
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      // Room's FTS content sync triggers are dropped before any migration step runs.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No work is done after migrations; onValidateSchema is what checks their result.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      /**
       * Compares each table with what the migrations build. Only indices created by CREATE INDEX
       * take part; the automatic indices of the UNIQUE columns are not compared.
       */
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected shape of podcasts. The Column arguments are name, type affinity, not-null,
        // primary key position (1 for the key, 0 otherwise), default value and origin. The map's
        // size of 20 is only a capacity hint, so a new column needs its own put here and the
        // matching column in createAllTables.
        final Map<String, TableInfo.Column> _columnsPodcasts = new HashMap<String, TableInfo.Column>(20);
        _columnsPodcasts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("itunes_id", new TableInfo.Column("itunes_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("feedUrl", new TableInfo.Column("feedUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("last_episode_at", new TableInfo.Column("last_episode_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("author_email", new TableInfo.Column("author_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("pub_date", new TableInfo.Column("pub_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("payment_url", new TableInfo.Column("payment_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("item_count", new TableInfo.Column("item_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcasts.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // podcasts references no other table, so its expected foreign-key set is empty, matching a
        // CREATE statement that declares none.
        final Set<TableInfo.ForeignKey> _foreignKeysPodcasts = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPodcasts = new HashSet<TableInfo.Index>(2);
        // The Index arguments are name, unique, columns and sort orders; ASC matches a CREATE
        // INDEX with no explicit order. The names are part of the comparison, so they must match
        // the CREATE INDEX names exactly.
        _indicesPodcasts.add(new TableInfo.Index("index_podcasts_feedUrl", true, Arrays.asList("feedUrl"), Arrays.asList("ASC")));
        _indicesPodcasts.add(new TableInfo.Index("index_podcasts_itunes_id", false, Arrays.asList("itunes_id"), Arrays.asList("ASC")));
        final TableInfo _infoPodcasts = new TableInfo("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
        // Reads the live table's definition from the connection. equals then compares the name,
        // the columns, the foreign keys and the indices, so a single changed type, not-null flag
        // or index fails the check.
        final TableInfo _existingPodcasts = TableInfo.read(connection, "podcasts");
        if (!_infoPodcasts.equals(_existingPodcasts)) {
          // The first mismatching table ends the check with a message naming the table, its entity
          // class, and the expected and found shapes. Tables after it are not examined, and a
          // false result stops the database from opening.
          return new RoomOpenDelegate.ValidationResult(false, "podcasts(com.sylenia.android.data.room.PodcastEntity).\n"
                  + " Expected:\n" + _infoPodcasts + "\n"
                  + " Found:\n" + _existingPodcasts);
        }
        final Map<String, TableInfo.Column> _columnsPodcastMeta = new HashMap<String, TableInfo.Column>(8);
        _columnsPodcastMeta.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("sync", new TableInfo.Column("sync", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("sub_state", new TableInfo.Column("sub_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("payed", new TableInfo.Column("payed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastMeta.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPodcastMeta = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. NO ACTION is SQLite's default when the CREATE statement has
        // no ON UPDATE clause, which is why it appears here.
        _foreignKeysPodcastMeta.add(new TableInfo.ForeignKey("podcasts", "CASCADE", "NO ACTION", Arrays.asList("podcast_id"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesPodcastMeta = new HashSet<TableInfo.Index>(1);
        _indicesPodcastMeta.add(new TableInfo.Index("index_podcast_meta_podcast_id", false, Arrays.asList("podcast_id"), Arrays.asList("ASC")));
        final TableInfo _infoPodcastMeta = new TableInfo("podcast_meta", _columnsPodcastMeta, _foreignKeysPodcastMeta, _indicesPodcastMeta);
        final TableInfo _existingPodcastMeta = TableInfo.read(connection, "podcast_meta");
        if (!_infoPodcastMeta.equals(_existingPodcastMeta)) {
          return new RoomOpenDelegate.ValidationResult(false, "podcast_meta(com.sylenia.android.data.room.PodcastMetaEntity).\n"
                  + " Expected:\n" + _infoPodcastMeta + "\n"
                  + " Found:\n" + _existingPodcastMeta);
        }
        final Map<String, TableInfo.Column> _columnsEpisodes = new HashMap<String, TableInfo.Column>(15);
        _columnsEpisodes.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_description", new TableInfo.Column("ep_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("media_url", new TableInfo.Column("media_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("media_size", new TableInfo.Column("media_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_link", new TableInfo.Column("ep_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_pub_date", new TableInfo.Column("ep_pub_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_title", new TableInfo.Column("ep_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_payment_url", new TableInfo.Column("ep_payment_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodes.put("ep_image_url", new TableInfo.Column("ep_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysEpisodes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEpisodes.add(new TableInfo.ForeignKey("podcasts", "CASCADE", "NO ACTION", Arrays.asList("podcast_id"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesEpisodes = new HashSet<TableInfo.Index>(2);
        _indicesEpisodes.add(new TableInfo.Index("index_episodes_podcast_id", false, Arrays.asList("podcast_id"), Arrays.asList("ASC")));
        // index_episodes_guid is expected here because createAllTables creates it by name, even
        // though guid is already the primary key.
        _indicesEpisodes.add(new TableInfo.Index("index_episodes_guid", true, Arrays.asList("guid"), Arrays.asList("ASC")));
        final TableInfo _infoEpisodes = new TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes, _indicesEpisodes);
        final TableInfo _existingEpisodes = TableInfo.read(connection, "episodes");
        if (!_infoEpisodes.equals(_existingEpisodes)) {
          return new RoomOpenDelegate.ValidationResult(false, "episodes(com.sylenia.android.data.room.FullEpisodeEntity).\n"
                  + " Expected:\n" + _infoEpisodes + "\n"
                  + " Found:\n" + _existingEpisodes);
        }
        final Map<String, TableInfo.Column> _columnsEpisodeMeta = new HashMap<String, TableInfo.Column>(12);
        _columnsEpisodeMeta.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // podcast_id is NOT NULL in episode_meta, unlike in episodes, so every meta row belongs to
        // a podcast and is always reached by the cascade from podcasts.
        _columnsEpisodeMeta.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("play_pos", new TableInfo.Column("play_pos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("payed", new TableInfo.Column("payed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("ep_played_at", new TableInfo.Column("ep_played_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("ep_state", new TableInfo.Column("ep_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("ep_dl_type", new TableInfo.Column("ep_dl_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("ep_favorite", new TableInfo.Column("ep_favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeMeta.put("ep_dl_id", new TableInfo.Column("ep_dl_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysEpisodeMeta = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEpisodeMeta.add(new TableInfo.ForeignKey("podcasts", "CASCADE", "NO ACTION", Arrays.asList("podcast_id"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesEpisodeMeta = new HashSet<TableInfo.Index>(1);
        _indicesEpisodeMeta.add(new TableInfo.Index("index_episode_meta_guid", false, Arrays.asList("guid"), Arrays.asList("ASC")));
        final TableInfo _infoEpisodeMeta = new TableInfo("episode_meta", _columnsEpisodeMeta, _foreignKeysEpisodeMeta, _indicesEpisodeMeta);
        final TableInfo _existingEpisodeMeta = TableInfo.read(connection, "episode_meta");
        if (!_infoEpisodeMeta.equals(_existingEpisodeMeta)) {
          return new RoomOpenDelegate.ValidationResult(false, "episode_meta(com.sylenia.android.data.room.EpisodeMetaEntity).\n"
                  + " Expected:\n" + _infoEpisodeMeta + "\n"
                  + " Found:\n" + _existingEpisodeMeta);
        }
        final Map<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(8);
        _columnsPlaylist.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("episode_guid", new TableInfo.Column("episode_guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("urgency", new TableInfo.Column("urgency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPlaylist.add(new TableInfo.ForeignKey("episodes", "CASCADE", "NO ACTION", Arrays.asList("episode_guid"), Arrays.asList("guid")));
        final Set<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(1);
        // The expected index keeps the name index_playlist_episode_id even though it covers
        // episode_guid. Renaming it here alone would fail validation for every existing file.
        _indicesPlaylist.add(new TableInfo.Index("index_playlist_episode_id", false, Arrays.asList("episode_guid"), Arrays.asList("ASC")));
        final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        final TableInfo _existingPlaylist = TableInfo.read(connection, "playlist");
        if (!_infoPlaylist.equals(_existingPlaylist)) {
          return new RoomOpenDelegate.ValidationResult(false, "playlist(com.sylenia.android.data.room.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final Map<String, TableInfo.Column> _columnsPlayLog = new HashMap<String, TableInfo.Column>(7);
        _columnsPlayLog.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // These not-null flags must match the NOT NULL clauses in the play_log CREATE statement:
        // true for episodeGuid, startDate and startMillis, and false for the rest.
        _columnsPlayLog.put("episodeGuid", new TableInfo.Column("episodeGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("itunesId", new TableInfo.Column("itunesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("startMillis", new TableInfo.Column("startMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("endMillis", new TableInfo.Column("endMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlayLog = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPlayLog = new HashSet<TableInfo.Index>(2);
        _indicesPlayLog.add(new TableInfo.Index("index_play_log_episodeGuid", false, Arrays.asList("episodeGuid"), Arrays.asList("ASC")));
        _indicesPlayLog.add(new TableInfo.Index("index_play_log_itunesId", false, Arrays.asList("itunesId"), Arrays.asList("ASC")));
        final TableInfo _infoPlayLog = new TableInfo("play_log", _columnsPlayLog, _foreignKeysPlayLog, _indicesPlayLog);
        final TableInfo _existingPlayLog = TableInfo.read(connection, "play_log");
        if (!_infoPlayLog.equals(_existingPlayLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "play_log(com.sylenia.android.data.room.PlayLogEntity).\n"
                  + " Expected:\n" + _infoPlayLog + "\n"
                  + " Found:\n" + _existingPlayLog);
        }
        // Reached only when all six tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  /**
   * The table names must be written exactly as the DAOs' Flowable queries name them, or adding
   * an observer for them fails.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS shadow tables and no views, so both maps start empty; writes to the
    // six listed tables notify observers.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "podcasts","podcast_meta","episodes","episode_meta","playlist","play_log");
  }

  @Override
  public void clearAllTables() {
    // true tells Room that the tables carry foreign keys, so their checks are deferred until the
    // transaction commits while it empties the tables in this order. Only rows are removed; the
    // tables and room_master_table are kept.
    super.performClear(true, "podcasts", "podcast_meta", "episodes", "episode_meta", "playlist", "play_log");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation reports needing, so
    // that Room can check, when the database is built, that each one was supplied.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EpisodeDao.class, EpisodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PodcastDao.class, PodcastDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PodcastMetaDao.class, PodcastMetaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EpisodeMetaDao.class, EpisodeMetaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayLogDao.class, PlayLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No automatic migrations are declared, so no spec classes are required.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Always empty, whatever specs are passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the second null check
   * inside the lock stops two threads that both saw null from building two DAOs. The DAO is bound
   * to this database instance.
   */
  @Override
  public EpisodeDao episodeDao() {
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      synchronized(this) {
        if(_episodeDao == null) {
          _episodeDao = new EpisodeDao_Impl(this);
        }
        return _episodeDao;
      }
    }
  }

  /**
   * Same lazy single construction as episodeDao, guarded by the same lock on this database.
   */
  @Override
  public PodcastDao podcastDao() {
    if (_podcastDao != null) {
      return _podcastDao;
    } else {
      synchronized(this) {
        if(_podcastDao == null) {
          _podcastDao = new PodcastDao_Impl(this);
        }
        return _podcastDao;
      }
    }
  }

  @Override
  public PodcastMetaDao podcastMetaDao() {
    if (_podcastMetaDao != null) {
      return _podcastMetaDao;
    } else {
      synchronized(this) {
        if(_podcastMetaDao == null) {
          _podcastMetaDao = new PodcastMetaDao_Impl(this);
        }
        return _podcastMetaDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public EpisodeMetaDao episodeMetaDao() {
    if (_episodeMetaDao != null) {
      return _episodeMetaDao;
    } else {
      synchronized(this) {
        if(_episodeMetaDao == null) {
          _episodeMetaDao = new EpisodeMetaDao_Impl(this);
        }
        return _episodeMetaDao;
      }
    }
  }

  /**
   * All six getters lock on this database object, so a first call to one briefly blocks first
   * calls to the others; later calls skip the lock.
   */
  @Override
  public PlayLogDao playlogDao() {
    if (_playLogDao != null) {
      return _playLogDao;
    } else {
      synchronized(this) {
        if(_playLogDao == null) {
          _playLogDao = new PlayLogDao_Impl(this);
        }
        return _playLogDao;
      }
    }
  }
}
