/*
 * Gives Room's open helper the visited database at schema version 3000000. It creates the visited
 * table with its composite key and the master table with the identity hash, and drops the table
 * for destructive migration. It also checks the live table against the expected columns. Lifecycle
 * events go to callbacks kept by the wrapped database instance. On open, that instance receives
 * the connection and sets up its invalidation tracker before any callback runs.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.VisitedDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import util.SchemaHelper;

public final class VisitedDatabaseDelegate extends RoomOpenHelper.Delegate {
    public final VisitedDatabase_Impl database;

    public VisitedDatabaseDelegate(VisitedDatabase_Impl visitedDatabase_Impl) {
        // Room compares this version with the one stored in the database file to choose between
        // creating, migrating or opening as is.
        super(3000000);
        this.database = visitedDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The primary key spans uid and userId, so one uid may appear once per userId. The
        // identity hash written afterwards lets Room detect a stored schema that no longer matches
        // this code.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `visited` (`uid` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sectionName` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`, `userId`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b121546983bc965d8d6d441b6c8ceaa')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `visited`");
        // The table is dropped before callbacks hear of the destructive migration, and a null list
        // skips the loop.
        List callbacks = VisitedDatabase_Impl.getCallbackList(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List callbacks = VisitedDatabase_Impl.getOnCreateCallbackList(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        VisitedDatabase_Impl visitedDatabase_Impl = this.database;
        // Connection assignment and tracker setup come first, so callbacks run against an instance
        // that already holds both.
        VisitedDatabase_Impl.setDatabase(visitedDatabase_Impl, supportSQLiteDatabase);
        visitedDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        List callbacks = VisitedDatabase_Impl.getCallbackSnapshot(visitedDatabase_Impl);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes Room's full-text-search sync triggers ahead of migrations. onPostMigrate
        // restores nothing, and visited is not an FTS table.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap columns = new HashMap(4);
        // Primary-key positions 1 and 2 record the order uid, userId of the composite key.
        // Reordering the key in the create statement would fail validation.
        columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        columns.put("sectionName", new TableInfo.Column("sectionName", "TEXT", false, 0, null, 1));
        // saveTime, the fourth column, goes in through putColumn, whose returned set serves as the
        // foreign-key set. The index set is empty because createAllTables makes no index.
        TableInfo expected = new TableInfo("visited", columns, SchemaHelper.putColumn(columns, "saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1), 0), new HashSet(0));
        TableInfo found = TableInfo.read(supportSQLiteDatabase, "visited");
        // Any difference in columns, types, nullability or key positions fails validation with a
        // message showing both the expected and the found table.
        if (expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("visited(cz.obrirel.cns.offline.db.VisitedEntity).\n Expected:\n", expected, "\n Found:\n", found));
    }
}
