/*
 * Room database implementation for the article store: it builds the SQLite open helper around an
 * ArticlesOpenHelperDelegate, registers six tables with the invalidation tracker, and hands out
 * one lazily created DAO per entity group. The delegate calls back through the public static
 * accessors and internalInitInvalidationTracker to reach state that RoomDatabase keeps protected:
 * the callbacks, the open connection and tracker setup. Every DAO is constructed with this
 * instance, so all of them share its open helper, transactions and invalidation tracker.
 * clearAllTables wipes the six tables in one transaction and then compacts the file.
 */
package cz.obrirel.cns.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.offline.dao.ArticlesOpenHelperDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticlesDatabase_Impl extends ArticlesDatabase {
  // Each DAO field is volatile so the unlocked first read in its accessor sees a fully constructed
  // instance published by another thread. The fields below follow the same rule, and each stays
  // null until its accessor is first called.
  public volatile DocumentDao_Impl _documentDao;

  public volatile DocumentMediaDao_Impl _documentMediaDao;

  public volatile MediaDao_Impl _mediaDao;

  public volatile UserBookmarkDao_Impl _userBookmarkDao;

  public volatile UserDao_Impl _userDao;

  public volatile UserOpenedDao_Impl _userOpenedDao;

  // Static accessors that let the open helper delegate reach the protected database state.
  public static List callbacksForDestructiveMigration(ArticlesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksForCreate(ArticlesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Stores the connection the delegate received on open in the protected field, which the delegate
  // in another package cannot assign directly.
  public static void setOpenedDatabase(ArticlesDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List callbacksForOpen(ArticlesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Public so that the open-helper delegate in another package can start the invalidation tracker.
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper wraps the delegate and two schema identity hashes; on open, Room compares the
    // hash stored in the file with these and runs the delegate's create, validation or migration
    // steps as needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new ArticlesOpenHelperDelegate(this),
        "d3ecad75c77dc36a03806defefc1a190", "e6590ae3d533efda51ef4af4fb5350ab");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory taken from the configuration picks the concrete SQLite helper; this class only
    // supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the six base tables named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents","media","document_media_join","user_bookmark_join","user_opened_join","users");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks to commit time, so deleting a referenced table before the join
      // tables that point at it does not fail midway; at commit every table is empty and no
      // reference remains.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `documents`");
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `document_media_join`");
      _db.execSQL("DELETE FROM `user_bookmark_join`");
      _db.execSQL("DELETE FROM `user_opened_join`");
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the whole wipe rolls back if setTransactionSuccessful
      // was not reached.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deleted pages reach the main file before VACUUM
      // rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already had an
      // outer transaction open; the file is then not compacted here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so Room receives a new empty list and the spec map argument
    // is ignored.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room uses this map to check that every converter class a DAO needs was registered with the
    // builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DocumentDao.class, DocumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DocumentMediaDao.class, DocumentMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserBookmarkDao.class, UserBookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserOpenedDao.class, UserOpenedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DocumentDao documentDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads that both saw null from creating two instances.
    // Every DAO accessor below uses the same pattern.
    if (_documentDao != null) {
      return _documentDao;
    } else {
      synchronized(this) {
        if(_documentDao == null) {
          _documentDao = new DocumentDao_Impl(this);
        }
        return _documentDao;
      }
    }
  }

  @Override
  public DocumentMediaDao documentMediaDao() {
    if (_documentMediaDao != null) {
      return _documentMediaDao;
    } else {
      synchronized(this) {
        if(_documentMediaDao == null) {
          _documentMediaDao = new DocumentMediaDao_Impl(this);
        }
        return _documentMediaDao;
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public UserBookmarkDao userBookmarkDao() {
    if (_userBookmarkDao != null) {
      return _userBookmarkDao;
    } else {
      synchronized(this) {
        if(_userBookmarkDao == null) {
          _userBookmarkDao = new UserBookmarkDao_Impl(this);
        }
        return _userBookmarkDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public UserOpenedDao userOpenedDao() {
    if (_userOpenedDao != null) {
      return _userOpenedDao;
    } else {
      synchronized(this) {
        if(_userOpenedDao == null) {
          _userOpenedDao = new UserOpenedDao_Impl(this);
        }
        return _userOpenedDao;
      }
    }
  }
}
