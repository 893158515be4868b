/*
 * Defines the Room schema of the media database and hooks into the open lifecycle. createAllTables
 * builds five tables with their unique indexes and writes Room's identity hash. dropAllTables
 * removes the tables and fires the destructive-migration callbacks. onValidateSchema rebuilds the
 * expected shape of each table and compares it with what is on disk. onCreate and onOpen only
 * forward to the registered callbacks. The CREATE strings and the validation maps describe the
 * same tables and must change together: a column present in one but not the other makes validation
 * fail, even on a fresh install.
 */
package app.download.media;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.common.media.offline.db.MediaDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import util.SchemaHelper;

/**
 * Delegate handed to Room's open helper; each method receives the raw database, and the only state
 * shared between them is the database field, which supplies the callback lists.
 */
public final class MediaDatabaseSchema extends RoomOpenHelper.Delegate {
  /**
   * Owning database; used to look up its callback lists and to register the opened connection in
   * onOpen.
   */
  public final MediaDatabase_Impl database;

  public MediaDatabaseSchema(MediaDatabase_Impl database) {
    // Passes the schema version to Room, which compares it with the version stored in the file to
    // choose between creating, migrating or simply opening.
    super(1000006);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // Every table uses IF NOT EXISTS, so running this on a file that already holds them leaves
    // them untouched. The downloads index is unique on media_uid alone, so each media item has at
    // most one download row. The user_playlist index also includes playlist_order, so the same
    // media can appear more than once for one user at different positions.
    SchemaHelper.executeStatements(_db, "CREATE TABLE IF NOT EXISTS `user_playlist` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `playlist_order` INTEGER NOT NULL, `available` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_media_uid_playlist_order` ON `user_playlist` (`user_uid`, `media_uid`, `playlist_order`)", "CREATE TABLE IF NOT EXISTS `downloads` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_download_id` TEXT, `downloads_order` INTEGER NOT NULL, `media_save_timestamp` INTEGER NOT NULL, `media_download_state` INTEGER NOT NULL, `media_download_progress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid` ON `downloads` (`media_uid`)");
    // The queue index pairs media_uid with queue_order in the same way. last_played declares id as
    // a plain primary key without AUTOINCREMENT, unlike the other tables.
    SchemaHelper.executeStatements(_db, "CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `queue_order` INTEGER NOT NULL, `available` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`, `queue_order`)", "CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `available` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `user_media_progress` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_progress` INTEGER NOT NULL, `media_finished` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // One progress row per user and media pair; a second row for the same pair violates this
    // index.
    _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`, `media_uid`)");
    // Room's bookkeeping table; the stored identity hash lets Room tell whether the schema on disk
    // came from a different definition.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE keeps a single row for this key, so running creation again overwrites the
    // hash instead of failing on the primary key.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26973c93e2fbd4ed97d839a77c9e05e7')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Drops the five tables that createAllTables creates; IF EXISTS keeps a missing table from
    // aborting the sequence.
    SchemaHelper.executeStatements(_db, "DROP TABLE IF EXISTS `user_playlist`", "DROP TABLE IF EXISTS `downloads`", "DROP TABLE IF EXISTS `queue`", "DROP TABLE IF EXISTS `last_played`");
    _db.execSQL("DROP TABLE IF EXISTS `user_media_progress`");
    // Callbacks are notified only after the drops, so onDestructiveMigration sees the emptied
    // database; a null list skips notification.
    final List<? extends RoomDatabase.Callback> _callbacks = MediaDatabase_Impl.callbacksForDestructiveMigration(database);
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public void onCreate(SupportSQLiteDatabase _db) {
    // Room runs this after createAllTables has built the tables, so create callbacks can already
    // write rows.
    final List<? extends RoomDatabase.Callback> _callbacks = MediaDatabase_Impl.callbacksForCreate(database);
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // The connection is registered and the invalidation tracker is set up before any user callback
    // runs, so a callback that queries or observes tables gets a fully wired database.
    MediaDatabase_Impl.setOpenedDatabase(database, _db);
    database.internalInitInvalidationTracker(_db);
    final List<? extends RoomDatabase.Callback> _callbacks = MediaDatabase_Impl.callbacksForOpen(database);
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onOpen(_db);
      }
    }
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase db) {
    // Removes FTS content-sync triggers before migrations alter tables; this schema declares no
    // FTS table of its own.
    DBUtil.dropFtsSyncTriggers(db);
  }

  /**
   * No post-migration work: the schema has no FTS tables or views to recreate.
   */
  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  /**
   * Checks the tables in a fixed order: user_playlist, downloads, queue, last_played, then
   * user_media_progress. It returns at the first mismatch, so once one table fails the later ones
   * go unchecked. For each table it fills a column map, adds the id primary key through
   * SchemaHelper.putColumn and builds the index set. It then compares the resulting TableInfo with
   * TableInfo.read of the live table.
   */
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    // Capacity 15 covers the 14 columns put here plus id. Column arguments are name, SQL type,
    // not-null flag, primary-key position (0 for none), default value and origin. The not-null
    // flags mirror the NOT NULL clauses in createAllTables.
    final HashMap<String, TableInfo.Column> _columnsUserPlaylist = new HashMap<String, TableInfo.Column>(15);
    _columnsUserPlaylist.put("user_uid", new TableInfo.Column("user_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Nullable columns carry false because their CREATE definition is plain TEXT; flipping this
    // without changing the CREATE string makes the comparison fail.
    _columnsUserPlaylist.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("playlist_order", new TableInfo.Column("playlist_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserPlaylist.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Adds the id column and returns the (empty) foreign key set
    final HashSet _foreignKeysUserPlaylist = SchemaHelper.putColumn(_columnsUserPlaylist, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY), 0);
    final HashSet<TableInfo.Index> _indicesUserPlaylist = new HashSet<TableInfo.Index>(1);
    // Index name, uniqueness, column order and sort directions must all match the CREATE UNIQUE
    // INDEX statement, because the index set takes part in the equality check.
    _indicesUserPlaylist.add(new TableInfo.Index("index_user_playlist_user_uid_media_uid_playlist_order", true, Arrays.asList("user_uid", "media_uid", "playlist_order"), Arrays.asList("ASC", "ASC", "ASC")));
    final TableInfo _infoUserPlaylist = new TableInfo("user_playlist", _columnsUserPlaylist, _foreignKeysUserPlaylist, _indicesUserPlaylist);
    // Reads the live columns, foreign keys and indexes from the file; a missing table reads back
    // without columns and fails the equality.
    final TableInfo _existingUserPlaylist = TableInfo.read(_db, "user_playlist");
    if (!_infoUserPlaylist.equals(_existingUserPlaylist)) {
      // For example, if the file's user_playlist lacks the available column, it reads back with 14
      // columns instead of 15 and equality fails. The returned message then names the table and
      // its entity class and shows both the expected and the found shapes.
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("user_playlist(cz.obrirel.common.media.offline.db.PlaylistMediaEntity).\n Expected:\n", _infoUserPlaylist, "\n Found:\n", _existingUserPlaylist));
    }
    // Capacity 16 covers the 15 columns below plus id.
    final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(16);
    _columnsDownloads.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_download_id", new TableInfo.Column("media_download_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("downloads_order", new TableInfo.Column("downloads_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_save_timestamp", new TableInfo.Column("media_save_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // media_download_state and media_download_progress are the two columns rewritten by the
    // per-item state and progress update, keyed by media_uid.
    _columnsDownloads.put("media_download_state", new TableInfo.Column("media_download_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownloads.put("media_download_progress", new TableInfo.Column("media_download_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet _foreignKeysDownloads = SchemaHelper.putColumn(_columnsDownloads, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY), 0);
    final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(1);
    // Single-column unique index, matching index_downloads_media_uid in createAllTables.
    _indicesDownloads.add(new TableInfo.Index("index_downloads_media_uid", true, Arrays.asList("media_uid"), Arrays.asList("ASC")));
    final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
    final TableInfo _existingDownloads = TableInfo.read(_db, "downloads");
    if (!_infoDownloads.equals(_existingDownloads)) {
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("downloads(cz.obrirel.common.media.offline.db.DownloadedMediaEntity).\n Expected:\n", _infoDownloads, "\n Found:\n", _existingDownloads));
    }
    // Capacity 14 covers 13 columns plus id. The layout is user_playlist's without user_uid, with
    // queue_order in place of playlist_order.
    final HashMap<String, TableInfo.Column> _columnsQueue = new HashMap<String, TableInfo.Column>(14);
    _columnsQueue.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("queue_order", new TableInfo.Column("queue_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsQueue.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet _foreignKeysQueue = SchemaHelper.putColumn(_columnsQueue, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY), 0);
    final HashSet<TableInfo.Index> _indicesQueue = new HashSet<TableInfo.Index>(1);
    _indicesQueue.add(new TableInfo.Index("index_queue_media_uid_queue_order", true, Arrays.asList("media_uid", "queue_order"), Arrays.asList("ASC", "ASC")));
    final TableInfo _infoQueue = new TableInfo("queue", _columnsQueue, _foreignKeysQueue, _indicesQueue);
    final TableInfo _existingQueue = TableInfo.read(_db, "queue");
    if (!_infoQueue.equals(_existingQueue)) {
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("queue(cz.obrirel.common.media.offline.db.QueueMediaEntity).\n Expected:\n", _infoQueue, "\n Found:\n", _existingQueue));
    }
    // Capacity 13 covers 12 columns plus id; no order column and no index.
    final HashMap<String, TableInfo.Column> _columnsLastPlayed = new HashMap<String, TableInfo.Column>(13);
    _columnsLastPlayed.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLastPlayed.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // AUTOINCREMENT is not part of the compared column info, so last_played's plain primary key
    // yields the same id column shape as the autoincrementing tables.
    final HashSet _foreignKeysLastPlayed = SchemaHelper.putColumn(_columnsLastPlayed, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY), 0);
    // Capacity 0: last_played has no index, and the live table must have none either for the
    // comparison to pass.
    final HashSet<TableInfo.Index> _indicesLastPlayed = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoLastPlayed = new TableInfo("last_played", _columnsLastPlayed, _foreignKeysLastPlayed, _indicesLastPlayed);
    final TableInfo _existingLastPlayed = TableInfo.read(_db, "last_played");
    if (!_infoLastPlayed.equals(_existingLastPlayed)) {
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("last_played(cz.obrirel.common.media.offline.db.LastPlayedMediaEntity).\n Expected:\n", _infoLastPlayed, "\n Found:\n", _existingLastPlayed));
    }
    // Capacity 15 covers 14 columns plus id.
    final HashMap<String, TableInfo.Column> _columnsUserMediaProgress = new HashMap<String, TableInfo.Column>(15);
    _columnsUserMediaProgress.put("user_uid", new TableInfo.Column("user_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_progress", new TableInfo.Column("media_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("media_finished", new TableInfo.Column("media_finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsUserMediaProgress.put("last_update_timestamp", new TableInfo.Column("last_update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet _foreignKeysUserMediaProgress = SchemaHelper.putColumn(_columnsUserMediaProgress, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY), 0);
    final HashSet<TableInfo.Index> _indicesUserMediaProgress = new HashSet<TableInfo.Index>(1);
    // Because indexes are compared, validation also confirms that the one-row-per-user-and-media
    // rule exists on disk.
    _indicesUserMediaProgress.add(new TableInfo.Index("index_user_media_progress_user_uid_media_uid", true, Arrays.asList("user_uid", "media_uid"), Arrays.asList("ASC", "ASC")));
    final TableInfo _infoUserMediaProgress = new TableInfo("user_media_progress", _columnsUserMediaProgress, _foreignKeysUserMediaProgress, _indicesUserMediaProgress);
    final TableInfo _existingUserMediaProgress = TableInfo.read(_db, "user_media_progress");
    if (!_infoUserMediaProgress.equals(_existingUserMediaProgress)) {
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("user_media_progress(cz.obrirel.common.media.offline.db.MediaProgressEntity).\n Expected:\n", _infoUserMediaProgress, "\n Found:\n", _existingUserMediaProgress));
    }
    // Reached only when all five tables matched, so no message is attached.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
