/*
 * Backs the Room database that holds the polls table. Room gets its SQLite helper from
 * createOpenHelper, whose open callback checks the schema hash, and gets a change watcher for
 * polls from createInvalidationTracker. The open-helper delegate, in another package, reaches
 * protected RoomDatabase state through the public static accessors and the widened
 * internalInitInvalidationTracker. clearAllTables wipes polls in one transaction, and pollDao
 * lazily builds one PollDao_Impl that receives this instance.
 */
package cz.obrirel.cns.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.offline.dao.PollDatabaseDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PollDatabase_Impl extends PollDatabase {
  // Written only inside the synchronized block of pollDao; volatile so a thread reading it without
  // the lock sees a fully constructed DAO.
  public volatile PollDao_Impl pollDaoImpl;

  // Accessors to protected RoomDatabase state for the open-helper delegate in another package
  public static List getCallbacks(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Returns the same mCallbacks reference as getCallbacks and getRegisteredCallbacks, not a copy,
  // so changes made through any of them reach the database's own list.
  public static List getCallbackList(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void assignDatabase(PollDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
    impl.mDatabase = mDatabase;
  }

  public static List getRegisteredCallbacks(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Public so that the open-helper delegate in another package can start the invalidation tracker.
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // On open, RoomOpenHelper compares these two hashes with the one stored in the database file
    // and throws when neither matches; PollDatabaseDelegate supplies the create, validate and open
    // steps.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new PollDatabaseDelegate(this), "9eb93d7f707132bab37b5c4eedd8c9af", "3b99b9f27a64a05aa399277695ccd354");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "polls");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `polls`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always ends, rolling back the delete when
      // setTransactionSuccessful was not reached; the full WAL checkpoint runs either way, and
      // VACUUM is skipped while an outer transaction is still open because SQLite refuses VACUUM
      // inside a transaction.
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
    _typeConvertersMap.put(PollDao.class, PollDao_Impl.getRequiredConverters());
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
    // The spec map is ignored; with this empty list and the empty spec set above, Room gets no
    // auto-migrations from this class.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PollDao pollDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the
    // repeated null check inside the lock stops two racing threads from each building a DAO.
    if (pollDaoImpl != null) {
      return pollDaoImpl;
    } else {
      synchronized(this) {
        if(pollDaoImpl == null) {
          pollDaoImpl = new PollDao_Impl(this);
        }
        return pollDaoImpl;
      }
    }
  }
}
