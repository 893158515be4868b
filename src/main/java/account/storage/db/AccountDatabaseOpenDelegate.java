/*
 * Tells Room how to create, drop, open and validate the single AccountInfo table at schema version
 * 3. For a new file the open helper calls createAllTables and then onCreate. It calls
 * dropAllTables for destructive migration, onPreMigrate before migrations, and onValidateSchema to
 * compare the expected layout with the file on disk. onOpen hands the connection to the
 * AccountDatabase_Impl and starts its invalidation tracker before the registered
 * RoomDatabase.Callback objects see it. Each lifecycle method forwards to those callbacks in list
 * order.
 */
package account.storage.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import util.SchemaHelper;

public final class AccountDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    public final AccountDatabase_Impl database;

    public AccountDatabaseOpenDelegate(AccountDatabase_Impl accountDatabase) {
        // Schema version; Room compares it with the version stored in the file to choose between
        // creating, migrating or opening as is.
        super(3);
        this.database = accountDatabase;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The statements run in order, and IF NOT EXISTS lets them run on a file that already has
        // the table. The row with id 42 stores the identity hash Room checks on later opens, so
        // that hash must change whenever the table or index text here changes.
        SchemaHelper.executeStatements(supportSQLiteDatabase, "CREATE TABLE IF NOT EXISTS `AccountInfo` (`userId` INTEGER NOT NULL, `accountName` TEXT NOT NULL, `scopes` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `version` INTEGER NOT NULL, `expirationTime` INTEGER NOT NULL, `lastDefaultTime` INTEGER NOT NULL, `userInfoData` TEXT NOT NULL, `masterToken` TEXT NOT NULL, PRIMARY KEY(`userId`))", "CREATE UNIQUE INDEX IF NOT EXISTS `index_AccountInfo_userId_accountName` ON `AccountInfo` (`userId`, `accountName`)", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e4d298ca01840119b04406bdbc7c6dc')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Only the table is named because SQLite drops a table's indexes along with it.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AccountInfo`");
        // The callback list can be null when none were registered, so it is checked before each
        // callback is told about the destructive migration.
        if (AccountDatabase_Impl.getCallbacks(this.database) != null) {
            int size = AccountDatabase_Impl.getCallbackList(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AccountDatabase_Impl.getCallbackEntries(this.database).get(i)).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Runs once the tables exist, so each callback sees the full schema.
        if (AccountDatabase_Impl.getCallbackValues(this.database) != null) {
            int size = AccountDatabase_Impl.getCallbackSet(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AccountDatabase_Impl.getCallbackRecords(this.database).get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The connection is handed over first so that the invalidation tracker and the callbacks
        // below work against this open database.
        AccountDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        if (AccountDatabase_Impl.getCallbackGroup(this.database) != null) {
            int size = AccountDatabase_Impl.getCallbackBatch(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AccountDatabase_Impl.getCallbackItems(this.database).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Sized for the eleven columns. Each Column gives name, SQL type, NOT NULL and primary-key
        // position, where 1 marks userId as the only key column and 0 marks the rest.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(11);
        hashMap.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        hashMap.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, 1));
        hashMap.put("scopes", new TableInfo.Column("scopes", "TEXT", true, 0, null, 1));
        hashMap.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
        hashMap.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, 1));
        hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        hashMap.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        hashMap.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", true, 0, null, 1));
        hashMap.put("lastDefaultTime", new TableInfo.Column("lastDefaultTime", "INTEGER", true, 0, null, 1));
        hashMap.put("userInfoData", new TableInfo.Column("userInfoData", "TEXT", true, 0, null, 1));
        // Adds the last column and returns an empty foreign key set.
        HashSet foreignKeys = SchemaHelper.putColumnAndNewSet(hashMap, "masterToken", new TableInfo.Column("masterToken", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> hashSet = new HashSet<>(1);
        // Must mirror the CREATE UNIQUE INDEX above: same name, unique, with both columns
        // ascending.
        hashSet.add(new TableInfo.Index("index_AccountInfo_userId_accountName", true, Arrays.asList("userId", "accountName"), Arrays.asList("ASC", "ASC")));
        TableInfo expected = new TableInfo("AccountInfo", hashMap, foreignKeys, hashSet);
        // Reads the table as it actually exists in the file.
        TableInfo found = TableInfo.read(supportSQLiteDatabase, "AccountInfo");
        // Equality covers columns, foreign keys and indices, so a missing column, a changed type
        // or a dropped index all fail validation.
        if (expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // The message sets the expected and found layouts side by side; Room reports an invalid
        // result as an error while opening.
        return new RoomOpenHelper.ValidationResult(false, SchemaHelper.concat("AccountInfo(cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo).\n Expected:\n", expected, "\n Found:\n", found));
    }
}
