/*
 * Supplies Room's open helper with the polls database at schema version 1000001. It holds the SQL
 * that builds the polls table, its unique index and the master table with the identity hash. It
 * also holds the drop used for destructive migration and a check that the live table still matches
 * the expected shape. The open helper drives these hooks. The delegate forwards lifecycle events
 * to the callbacks kept by the wrapped database instance, and on open it binds that instance to
 * the live connection before any callback runs.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.PollDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import util.SchemaHelper;

public final class PollDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database instance whose callback lists are read and which receives the open connection in
     * onOpen.
     */
    public final PollDatabase_Impl database;

    public PollDatabaseDelegate(PollDatabase_Impl pollDatabase_Impl) {
        // Room compares this version with the one stored in the database file to decide whether to
        // create, migrate or open it as is.
        super(1000001);
        this.database = pollDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The statements run in the order given. The unique index over uid and userId allows at
        // most one row per pair of those values.
        SchemaHelper.execStatements(supportSQLiteDatabase,
                "CREATE TABLE IF NOT EXISTS `polls` (`uid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `answerId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_polls_uid_userId` ON `polls` (`uid`, `userId`)",
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9eb93d7f707132bab37b5c4eedd8c9af')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `polls`");
        // The table is already dropped when callbacks hear of the destructive migration, and a
        // null list skips the loop.
        List callbacks = PollDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List callbacks = PollDatabase_Impl.getCallbackList(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        PollDatabase_Impl pollDatabase_Impl = this.database;
        // The connection is assigned and the invalidation tracker set up before the callbacks, so
        // callbacks run against a database instance that already holds both.
        PollDatabase_Impl.assignDatabase(pollDatabase_Impl, supportSQLiteDatabase);
        pollDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        List callbacks = PollDatabase_Impl.getRegisteredCallbacks(pollDatabase_Impl);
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
        // Removes Room's full-text-search sync triggers ahead of migrations. onPostMigrate adds
        // nothing back, and polls is not an FTS table.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap columns = new HashMap(4);
        columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        columns.put("answerId", new TableInfo.Column("answerId", "TEXT", false, 0, null, 1));
        // id is the autoincrement primary key, so it carries primary-key position 1 while the
        // other columns carry 0. The set returned by putColumn is passed to TableInfo as the
        // foreign-key set.
        HashSet foreignKeys = SchemaHelper.putColumn(columns, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
        HashSet indices = new HashSet(1);
        // Must match the index made in createAllTables by name, uniqueness, column order and
        // ascending sort, or validation fails.
        indices.add(new TableInfo.Index("index_polls_uid_userId", true, Arrays.asList(new String[]{"uid", "userId"}), Arrays.asList(new String[]{"ASC", "ASC"})));
        TableInfo expected = new TableInfo("polls", columns, foreignKeys, indices);
        TableInfo found = TableInfo.read(supportSQLiteDatabase, "polls");
        // Equality compares the columns, foreign keys and indices of the expected and the read
        // table. Any difference, for example answerId turning NOT NULL, gives a failed result
        // whose message shows both shapes.
        if (expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("polls(cz.obrirel.cns.offline.db.PollEntity).\n Expected:\n", expected, "\n Found:\n", found));
    }
}
