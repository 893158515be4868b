/*
 * Supplies the schema callbacks Room's open helper uses for the consent database at schema version
 * 2: creating the two tables plus Room's master table, dropping them on destructive migration,
 * checking that the on-disk columns match what the code expects, and passing create, open and
 * destructive-migration events on to the callbacks registered on the owning database. Its only
 * state is the database reference passed in, and it reads every callback list through static
 * accessors on that database's class. Room calls createAllTables before onCreate for a new file,
 * and runs migrations between onPreMigrate and onPostMigrate.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cmp.db.ConsentDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import util.SchemaHelper;

/**
 * Extends Room's open-helper delegate so the generic open logic can call back into the
 * table-specific SQL and checks for this database.
 */
public final class ConsentSchemaDelegate extends RoomOpenHelper.Delegate {
  /**
   * Owning database; its static accessors supply the callback lists iterated below and receive the
   * opened connection.
   */
  public final ConsentDatabase_Impl database;

  public ConsentSchemaDelegate(ConsentDatabase_Impl database) {
    // The 2 passed up is the schema version Room compares with the version stored in the file to
    // decide whether migrations must run.
    super(2);
    this.database = database;
  }

  @Override
  public final void createAllTables(SupportSQLiteDatabase sQLiteDatabase) {
    // Statements run in the given order, and IF NOT EXISTS lets this succeed on a file that
    // already holds the tables. The final INSERT OR REPLACE writes the schema identity hash into
    // row 42 of room_master_table, which Room reads on later opens to detect a schema that does
    // not match this code.
    SchemaHelper.executeStatements(sQLiteDatabase, "CREATE TABLE IF NOT EXISTS `consent` (`_ID` TEXT NOT NULL, `_TYPE` TEXT NOT NULL, `_LOCK` INTEGER NOT NULL, `_RAW` TEXT NOT NULL, `_RAW_ITEMS` TEXT, PRIMARY KEY(`_ID`))", "CREATE TABLE IF NOT EXISTS `consentViews` (`_ID` TEXT NOT NULL, `_OPEN_TIMESTAMP` INTEGER NOT NULL, `_CLOSE_TIMESTAMP` INTEGER NOT NULL, `_HASH` INTEGER NOT NULL, `_MANUAL_OPEN` INTEGER NOT NULL, `_TCSTRING` TEXT, PRIMARY KEY(`_HASH`))", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bd8d9c624afc3c7327c0dfc54b6cccb')");
  }

  @Override
  public final void dropAllTables(SupportSQLiteDatabase sQLiteDatabase) {
    // Only the two data tables are dropped and room_master_table stays; on a destructive migration
    // Room then calls createAllTables to rebuild them.
    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS `consent`");
    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS `consentViews`");
    // The null check guards the loop; each registered callback is then told of the destructive
    // migration with the same connection.
    if (ConsentDatabase_Impl.getCallbacks(this.database) != null) {
      int size = ConsentDatabase_Impl.getCallbacksForDelete(this.database).size();
      for (int i = 0; i < size; i++) {
        ((RoomDatabase.Callback) ConsentDatabase_Impl.getCallbacksForUpdate(this.database).get(i)).onDestructiveMigration(sQLiteDatabase);
      }
    }
  }

  @Override
  public final void onCreate(SupportSQLiteDatabase sQLiteDatabase) {
    // Runs after createAllTables on a new file and forwards onCreate to each registered callback
    // in list order.
    if (ConsentDatabase_Impl.getCallbacksForOpen(this.database) != null) {
      int size = ConsentDatabase_Impl.getCallbacksForCreate(this.database).size();
      for (int i = 0; i < size; i++) {
        ((RoomDatabase.Callback) ConsentDatabase_Impl.getCallbacksForDowngrade(this.database).get(i)).onCreate(sQLiteDatabase);
      }
    }
  }

  @Override
  public final void onOpen(SupportSQLiteDatabase sQLiteDatabase) {
    // The connection is stored on the owning database before the invalidation tracker is set up on
    // it, so the tracker and the open callbacks that follow all work against this opened
    // connection.
    ConsentDatabase_Impl.setDatabase(this.database, sQLiteDatabase);
    this.database.internalInitInvalidationTracker(sQLiteDatabase);
    if (ConsentDatabase_Impl.getCallbacksForUpgrade(this.database) != null) {
      int size = ConsentDatabase_Impl.getCallbacksForClear(this.database).size();
      for (int i = 0; i < size; i++) {
        ((RoomDatabase.Callback) ConsentDatabase_Impl.getCallbacksForInsert(this.database).get(i)).onOpen(sQLiteDatabase);
      }
    }
  }

  @Override
  public final void onPreMigrate(SupportSQLiteDatabase sQLiteDatabase) {
    // Removes Room's full-text-search sync triggers before any migration step changes tables.
    DBUtil.dropFtsSyncTriggers(sQLiteDatabase);
  }

  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sQLiteDatabase) {
    // Each Column gives name, declared type, not-null flag and primary-key position, so _ID at
    // position 1 is the sole key and _RAW_ITEMS is the only nullable column, matching the CREATE
    // TABLE above.
    HashMap consentColumns = new HashMap(5);
    consentColumns.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 1, null, 1));
    consentColumns.put("_TYPE", new TableInfo.Column("_TYPE", "TEXT", true, 0, null, 1));
    consentColumns.put("_LOCK", new TableInfo.Column("_LOCK", "INTEGER", true, 0, null, 1));
    consentColumns.put("_RAW", new TableInfo.Column("_RAW", "TEXT", true, 0, null, 1));
    // The set returned by SchemaHelper.putColumn, called with the _RAW_ITEMS column, serves as the
    // expected foreign-key set, and the empty HashSet means no indices are expected.
    HashSet consentForeignKeys = SchemaHelper.putColumn(consentColumns, "_RAW_ITEMS", new TableInfo.Column("_RAW_ITEMS", "TEXT", false, 0, null, 1), 0);
    TableInfo expectedConsent = new TableInfo("consent", consentColumns, consentForeignKeys, new HashSet(0));
    // TableInfo.read describes the live table the same way; on any mismatch the method returns at
    // once with both descriptions in the message, and consentViews is never read.
    TableInfo foundConsent = TableInfo.read(sQLiteDatabase, "consent");
    if (!expectedConsent.equals(foundConsent)) {
      return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("consent(cz.obrirel.cmp.db.ConsentEntity).\n Expected:\n", expectedConsent, "\n Found:\n", foundConsent));
    }
    // consentViews is keyed by _HASH at position 1, so _ID is not constrained to be unique here;
    // only _TCSTRING may be null.
    HashMap viewsColumns = new HashMap(6);
    viewsColumns.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 0, null, 1));
    viewsColumns.put("_OPEN_TIMESTAMP", new TableInfo.Column("_OPEN_TIMESTAMP", "INTEGER", true, 0, null, 1));
    viewsColumns.put("_CLOSE_TIMESTAMP", new TableInfo.Column("_CLOSE_TIMESTAMP", "INTEGER", true, 0, null, 1));
    viewsColumns.put("_HASH", new TableInfo.Column("_HASH", "INTEGER", true, 1, null, 1));
    viewsColumns.put("_MANUAL_OPEN", new TableInfo.Column("_MANUAL_OPEN", "INTEGER", true, 0, null, 1));
    HashSet viewsForeignKeys = SchemaHelper.putColumn(viewsColumns, "_TCSTRING", new TableInfo.Column("_TCSTRING", "TEXT", false, 0, null, 1), 0);
    TableInfo expectedViews = new TableInfo("consentViews", viewsColumns, viewsForeignKeys, new HashSet(0));
    TableInfo foundViews = TableInfo.read(sQLiteDatabase, "consentViews");
    if (expectedViews.equals(foundViews)) {
      return new RoomOpenHelper.ValidationResult(true, null);
    }
    return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("consentViews(cz.obrirel.cmp.db.ConsentDlgViewsEntity).\n Expected:\n", expectedViews, "\n Found:\n", foundViews));
  }

  @Override // androidx.room.RoomOpenHelper.Delegate
  public final void onPostMigrate(SupportSQLiteDatabase sQLiteDatabase) {
  }
}
