/*
 * Tells Room's open helper how to build, drop, open and check the sections database.
 * createAllTables lays down the timelines and sections tables plus room_master_table with the
 * schema's identity hash. dropAllTables removes both tables and then notifies the
 * destructive-migration callbacks. onOpen binds the opened SupportSQLiteDatabase to
 * SectionsDatabase_Impl before any open callback runs. onValidateSchema compares each table with
 * the columns its entity expects and stops at the first mismatch.
 */
package daosupport;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.SectionsDatabase;
import cz.obrirel.cns.offline.db.SectionsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import util.SchemaHelper;

/**
 * Open-helper delegate for the sections database: creates, drops, opens and validates the
 * `timelines` and `sections` tables that TimelineDao_Impl and SectionDao_Impl read and write.
 */
public final class SectionsOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database whose callback lists are dispatched and to which onOpen attaches the opened
     * connection.
     */
    public final SectionsDatabase_Impl database;

    public SectionsOpenDelegate(SectionsDatabase_Impl sectionsDatabase_Impl) {
        // RoomOpenHelper compares this version with the version stored in the file to decide
        // whether migrations run.
        super(SectionsDatabase.LATEST_DB_VERSION);
        this.database = sectionsDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets the statements run on a file that already has the tables. The fixed
        // hash written to room_master_table is what Room compares on later opens.
        SchemaHelper.executeStatements(db,
                "CREATE TABLE IF NOT EXISTS `timelines` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `timeline_json` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS `sections` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `section_json` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))",
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caeb07e2181cbbab52bc6c6ddda124db')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        SchemaHelper.executeStatements(db, "DROP TABLE IF EXISTS `timelines`", "DROP TABLE IF EXISTS `sections`");
        // Event 0 reaches the callbacks only after both tables are gone.
        dispatch(SectionsDatabase_Impl.getCallbacks(database), db, 0);
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        dispatch(SectionsDatabase_Impl.getCallbackList(database), db, 1);
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The database is assigned and the invalidation tracker is set up before the callbacks
        // run, so a callback that queries finds them in place.
        SectionsDatabase_Impl.assignDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        dispatch(SectionsDatabase_Impl.getRegisteredCallbacks(database), db, 2);
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(List callbacks, SupportSQLiteDatabase db, int event) {
        // A null list dispatches nothing.
        if (callbacks == null) {
            return;
        }
        for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
            // Any event other than 0 or 1 is dispatched as onOpen.
            if (event == 0) {
                callback.onDestructiveMigration(db);
            } else if (event == 1) {
                callback.onCreate(db);
            } else {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        RoomOpenHelper.ValidationResult timelines = validate(db, "timelines", "id", "title", "timeline_json", "TimelineEntity");
        // sections is checked only when timelines passed, so the result reports the first table
        // that fails.
        return timelines.isValid ? validate(db, "sections", "uid", "name", "section_json", "SectionEntity") : timelines;
    }

    /** Both tables have a TEXT key, a TEXT name, a nullable JSON text and the save time. */
    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table, String key, String name, String json, String entity) {
        // The capacity of 4 matches the four columns put below.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        // Primary key position 1 marks the key column as the table's only primary key column, and
        // the other columns use 0.
        columns.put(key, new TableInfo.Column(key, "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put(name, new TableInfo.Column(name, "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put(json, new TableInfo.Column(json, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has empty foreign-key and index sets.
        TableInfo expected = new TableInfo(table, columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo found = TableInfo.read(db, table);
        if (expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // The message names the table and entity class and prints both TableInfo values, e.g. it
        // begins with timelines(cz.obrirel.cns.offline.db.TimelineEntity).
        return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat(table + "(cz.obrirel.cns.offline.db." + entity + ").\n Expected:\n", expected, "\n Found:\n", found));
    }
}
