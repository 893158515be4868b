/*
 * Room's implementation of WADatabase. It builds the SQLite open helper whose delegate creates,
 * drops and validates the wa_requests table, registers that table with the invalidation tracker,
 * and creates the DAO lazily. RoomOpenHelper calls the delegate while the file is opened;
 * onValidateSchema compares the real table with the columns WARequest declares, and a mismatch
 * makes opening fail instead of using the table.
 */
package cz.obrirel.stats.wastatsclient.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of WADatabase: one table of queued hits, schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WADatabase_Impl extends WADatabase {
  private volatile WARequestDao _requestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id follows
        // insertion order, which the DAO relies on for oldest first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wa_requests` (`header` TEXT NOT NULL, `action` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `wa_requests`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The opened connection is stored for RoomDatabase, and the invalidation tracker is set up
        // on it before any query runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // These are the expected columns: all three are NOT NULL, and only id has primary-key
        // position 1.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("header", new TableInfo.Column("header", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _expected = new TableInfo("wa_requests", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "wa_requests");
        // Any difference in columns, types, nullability, keys or indices counts as a mismatch; the
        // message shows both the expected and the found table.
        if (!_expected.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "wa_requests(cz.obrirel.stats.wastatsclient.db.WARequest).\n Expected:\n" + _expected + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, _delegate,
        "b4f0c2a1d7e94e3f8a6b5c2d1e0f9a87", "0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only wa_requests is tracked, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wa_requests");
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The DELETE empties the table, but SQLite keeps the AUTOINCREMENT counter, so ids continue
      // from the highest value ever used.
      _db.execSQL("DELETE FROM `wa_requests`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public WARequestDao getRequestDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check under the lock makes sure only one WARequestDao_Impl is created.
    if (_requestDao != null) {
      return _requestDao;
    }
    synchronized (this) {
      if (_requestDao == null) {
        _requestDao = new WARequestDao_Impl(this);
      }
      return _requestDao;
    }
  }
}
