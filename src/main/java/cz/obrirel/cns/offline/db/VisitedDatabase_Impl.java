/*
 * Room database implementation holding the single visited table. It builds the open helper, the
 * invalidation tracker and a lazily created VisitedDao_Impl. The open helper wraps
 * VisitedDatabaseDelegate, which reaches the protected callback list and database field through
 * the static accessors below. clearAllTables empties the table in one transaction and then
 * checkpoints and vacuums the file.
 */
package cz.obrirel.cns.offline.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.offline.dao.VisitedDatabaseDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VisitedDatabase_Impl extends VisitedDatabase {
    /**
     * volatile so that, once one thread creates the DAO inside the lock, threads reading it
     * without the lock see a fully built object.
     */
    public volatile VisitedDao_Impl visitedDao;

    // Static accessors that let the open-helper delegate reach the protected database state.
    public static List getCallbackList(VisitedDatabase_Impl impl) {
        // Returns the live callback list itself; the other two list accessors return the same
        // mCallbacks list.
        return impl.mCallbacks;
    }

    public static List getOnCreateCallbackList(VisitedDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(VisitedDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Stores the opened database handle on the base class.
        impl.mDatabase = database;
    }

    public static List getCallbackSnapshot(VisitedDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The two strings are the schema identity hashes RoomOpenHelper compares with those stored
        // in the file on open; a mismatch stops the open instead of reading data under a different
        // schema.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new VisitedDatabaseDelegate(this), "8b121546983bc965d8d6d441b6c8ceaa", "596cf7652852db1d7cbd31070e8c4d10")).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only visited is tracked, with no shadow tables or views, so observers hear of changes
        // whenever a write touches that table.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "visited");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `visited`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction whether or not the delete succeeded; the cursor is closed
            // at once because only the checkpoint matters.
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
        // VisitedDao is registered with its empty converter list.
        _typeConvertersMap.put(VisitedDao.class, VisitedDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public VisitedDao visitedDao() {
        // Fast path without the lock once the DAO exists; the second check inside the lock stops
        // two threads that both saw null from creating two instances.
        if (visitedDao != null) {
            return visitedDao;
        } else {
            synchronized(this) {
                if(visitedDao == null) {
                    visitedDao = new VisitedDao_Impl(this);
                }
                return visitedDao;
            }
        }
    }
}
