/*
 * Builds and wires the Room database that holds the AccountInfo table. createOpenHelper passes the
 * configuration and an AccountDatabaseOpenDelegate to RoomOpenHelper, and that helper becomes the
 * callback of the SQLite open helper. The static accessors let the delegate read the callback list
 * and set the open database on this instance. The invalidation tracker watches only AccountInfo,
 * clearAllTables empties that table, and accountInfoDao lazily creates one shared DAO. No type
 * converters, auto-migration specs or auto-migrations are registered.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import account.storage.db.AccountDatabaseOpenDelegate;

public final class AccountDatabase_Impl extends AccountDatabase {

    /**
     * Volatile so the unlocked null check in accountInfoDao sees an instance that another thread
     * has fully published.
     */
    public volatile AccountInfoDao_Impl accountInfoDaoImpl;

    @Override public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two fixed strings are passed as RoomOpenHelper's schema hash arguments, which it
        // checks when the database is opened.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new AccountDatabaseOpenDelegate(this),
                "7e4d298ca01840119b04406bdbc7c6dc", "df4c9b1663ff33e4a18abefafa1293b3");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        // The factory taken from the configuration picks the concrete SQLite helper; the
        // RoomOpenHelper above serves only as its open callback.
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /** Accessors of the open-helper delegate (account.storage.db.AccountDatabaseOpenDelegate). */
    public static List<? extends RoomDatabase.Callback> getCallbacks(AccountDatabase_Impl db) {
        // Each of these accessors returns the same inherited mCallbacks field itself, so they are
        // interchangeable.
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackList(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackEntries(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackValues(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackSet(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackRecords(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackGroup(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackBatch(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackItems(AccountDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(AccountDatabase_Impl db, SupportSQLiteDatabase database) {
        // Writes the inherited mDatabase reference directly; nothing here checks the value passed
        // in.
        db.mDatabase = database;
    }

    @Override public void internalInitInvalidationTracker(SupportSQLiteDatabase database) {
        super.internalInitInvalidationTracker(database);
    }

    @Override public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Both maps are empty, so there are no shadow tables and no views, and only changes to
        // AccountInfo are reported.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountInfo");
    }

    @Override public void clearAllTables() {
        // Throws when called on the main thread, before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AccountInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction whether or not the delete succeeded; when write-ahead
            // logging is in use, the FULL checkpoint copies the log back into the main database
            // file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Keyed by the DAO interface; the list comes from AccountInfoDao_Impl and is empty.
        _typeConvertersMap.put(AccountInfoDao.class, AccountInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override public AccountInfoDao accountInfoDao() {
        if (accountInfoDaoImpl != null) {
            return accountInfoDaoImpl;
        } else {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both saw null from creating two DAOs.
            synchronized(this) {
                if(accountInfoDaoImpl == null) {
                    accountInfoDaoImpl = new AccountInfoDao_Impl(this);
                }
                return accountInfoDaoImpl;
            }
        }
    }
}
