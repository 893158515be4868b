/*
 * Backs the Room database that owns the timelines and sections tables. It builds the
 * schema-checking open helper, watches both tables for changes, clears both together, and lazily
 * creates one TimelineDao_Impl and one SectionDao_Impl, each given this instance as its database.
 * The open-helper delegate in another package reaches protected state through the static accessors
 * and the public internalInitInvalidationTracker.
 */
package cz.obrirel.cns.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import daosupport.SectionsOpenDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionsDatabase_Impl extends SectionsDatabase {
  // Both DAO fields are written only under the monitor of this instance and are volatile, so
  // readers outside the lock see fully built objects.
  public volatile TimelineDao_Impl timelineDaoImpl;

  public volatile SectionDao_Impl sectionDaoImpl;

  // Accessors to protected RoomDatabase state for the open-helper delegate in another package
  public static List getCallbacks(SectionsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbackList(SectionsDatabase_Impl impl) {
    // Same mCallbacks reference as the other two callback accessors; callers share the live list.
    return impl.mCallbacks;
  }

  public static void assignDatabase(SectionsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
    impl.mDatabase = mDatabase;
  }

  public static List getRegisteredCallbacks(SectionsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Public so that the open-helper delegate in another package can start the invalidation tracker.
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper throws on open when neither hash matches the one stored in the database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new SectionsOpenDelegate(this), "caeb07e2181cbbab52bc6c6ddda124db", "8d1c206bb9a6380e51b9910e4caa307c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are observed, so a change to either notifies observers registered on that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "timelines","sections");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Timelines are deleted before sections in one transaction; if either statement throws,
      // setTransactionSuccessful is skipped and both deletes roll back.
      _db.execSQL("DELETE FROM `timelines`");
      _db.execSQL("DELETE FROM `sections`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction first is required: VACUUM fails inside a transaction, so it runs
      // only when no outer transaction remains, after the full WAL checkpoint.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO; both lists are empty, so Room finds no required converters to check.
    _typeConvertersMap.put(TimelineDao.class, TimelineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SectionDao.class, SectionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TimelineDao timelineDao() {
    if (timelineDaoImpl != null) {
      return timelineDaoImpl;
    } else {
      // Both getters lock this same instance, so creating one DAO briefly blocks the other's first
      // creation; the inner null check keeps a single instance per field.
      synchronized(this) {
        if(timelineDaoImpl == null) {
          timelineDaoImpl = new TimelineDao_Impl(this);
        }
        return timelineDaoImpl;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    if (sectionDaoImpl != null) {
      return sectionDaoImpl;
    } else {
      synchronized(this) {
        if(sectionDaoImpl == null) {
          sectionDaoImpl = new SectionDao_Impl(this);
        }
        return sectionDaoImpl;
      }
    }
  }
}
