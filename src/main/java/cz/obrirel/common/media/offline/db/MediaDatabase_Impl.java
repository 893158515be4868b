/*
 * Room database implementation for five media tables: user_playlist, downloads, queue, last_played
 * and user_media_progress. It builds the open helper around MediaDatabaseSchema, which reaches the
 * protected callback list and database field through the static accessors. It also builds an
 * invalidation tracker that watches all five tables. Each of the four DAOs is created lazily on
 * first request and cached for the life of the database object. clearAllTables empties every table
 * in one transaction, then checkpoints and vacuums the file.
 */
package cz.obrirel.common.media.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.media.MediaDatabaseSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Each DAO field is volatile for the double-checked creation in its getter.
   */
  public volatile QueueMediaDao_Impl queueMediaDao;

  public volatile PlaylistMediaDao_Impl playlistMediaDao;

  public volatile DownloadedMediaDao_Impl downloadedMediaDao;

  public volatile MediaProgressDao_Impl mediaProgressDao;

  // Static accessors that let the open-helper delegate reach the protected database state.
  public static List callbacksForDestructiveMigration(MediaDatabase_Impl impl) {
    // Returns the base class's live callback list; the other two list accessors return the same
    // list.
    return impl.mCallbacks;
  }

  public static List callbacksForCreate(MediaDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setOpenedDatabase(MediaDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Stores the opened database handle on the base class.
    impl.mDatabase = database;
  }

  public static List callbacksForOpen(MediaDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The two strings are the schema identity hashes RoomOpenHelper compares with those stored in
    // the file on open; a mismatch stops the open instead of reading data under a different
    // schema.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new MediaDatabaseSchema(this), "26973c93e2fbd4ed97d839a77c9e05e7", "dee8e1fc6eca73c9efad7e74838a7b97")).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // All five tables are tracked with no shadow tables or views, so a LiveData built on any of
    // them refreshes when that table is written.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "user_playlist","downloads","queue","last_played","user_media_progress");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share this transaction, so if any fails, every table is left as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_playlist`");
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `queue`");
      _db.execSQL("DELETE FROM `last_played`");
      _db.execSQL("DELETE FROM `user_media_progress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the deletes succeeded; the cursor is closed at
      // once because only the checkpoint matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations, and no specs are required by any.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each of the four DAOs is registered with the converter list its implementation reports.
    _typeConvertersMap.put(QueueMediaDao.class, QueueMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistMediaDao.class, PlaylistMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadedMediaDao.class, DownloadedMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaProgressDao.class, MediaProgressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DownloadedMediaDao downloadedMediaDao() {
    // Fast path without the lock once the DAO exists; the second check inside the lock stops two
    // threads that both saw null from creating two instances.
    if (downloadedMediaDao != null) {
      return downloadedMediaDao;
    } else {
      synchronized(this) {
        if(downloadedMediaDao == null) {
          downloadedMediaDao = new DownloadedMediaDao_Impl(this);
        }
        return downloadedMediaDao;
      }
    }
  }

  @Override
  public MediaProgressDao mediaProgressDao() {
    // Same double-checked creation as downloadedMediaDao.
    if (mediaProgressDao != null) {
      return mediaProgressDao;
    } else {
      synchronized(this) {
        if(mediaProgressDao == null) {
          mediaProgressDao = new MediaProgressDao_Impl(this);
        }
        return mediaProgressDao;
      }
    }
  }

  @Override
  public PlaylistMediaDao playlistMediaDao() {
    // Same double-checked creation as downloadedMediaDao.
    if (playlistMediaDao != null) {
      return playlistMediaDao;
    } else {
      synchronized(this) {
        if(playlistMediaDao == null) {
          playlistMediaDao = new PlaylistMediaDao_Impl(this);
        }
        return playlistMediaDao;
      }
    }
  }

  @Override
  public QueueMediaDao queueMediaDao() {
    // Same double-checked creation as downloadedMediaDao.
    if (queueMediaDao != null) {
      return queueMediaDao;
    } else {
      synchronized(this) {
        if(queueMediaDao == null) {
          queueMediaDao = new QueueMediaDao_Impl(this);
        }
        return queueMediaDao;
      }
    }
  }
}
