/*
 * Describes to Room the schema of the offline articles database. It creates and drops six tables
 * and runs registered callbacks at create, open and destructive-reset time. It also checks that an
 * existing file matches the expected layout. RoomOpenHelper drives these hooks: createAllTables
 * and onCreate for a new file, onPreMigrate and onPostMigrate around migrations, dropAllTables for
 * a destructive reset, and onValidateSchema to compare live tables with expectations. The only
 * shared state is the database object passed in; the hooks read its callback lists, and onOpen
 * records the live connection on it.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.ArticlesDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import util.SchemaHelper;

public final class ArticlesOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database. dropAllTables, onCreate and onOpen read its callback lists, and onOpen
     * stores the opened connection on it.
     */
    public final ArticlesDatabase_Impl database;

    public ArticlesOpenHelperDelegate(ArticlesDatabase_Impl articlesDatabase_Impl) {
        // The number goes to the Delegate superclass as the schema version. RoomOpenHelper
        // compares it with the file's stored version to decide between creating, migrating or just
        // opening.
        super(2000001);
        this.database = articlesDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF NOT EXISTS turns each statement into a no-op when the table or index is already
        // present. The separate index on mediaUid serves lookups by media, which the composite key
        // (docUid, mediaUid) cannot serve because mediaUid is not its leading column.
        SchemaHelper.executeAll(supportSQLiteDatabase, "CREATE TABLE IF NOT EXISTS `documents` (`uid` TEXT NOT NULL, `document_json` TEXT, `updateTime` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))", "CREATE TABLE IF NOT EXISTS `media` (`uid` TEXT NOT NULL, `path` TEXT, `media_type` TEXT, `trim` TEXT, PRIMARY KEY(`uid`))", "CREATE TABLE IF NOT EXISTS `document_media_join` (`docUid` TEXT NOT NULL, `mediaUid` TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaUid`) REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )", "CREATE INDEX IF NOT EXISTS `index_document_media_join_mediaUid` ON `document_media_join` (`mediaUid`)");
        // Each join keys one row per (docUid, uId) pair, so a user has at most one bookmark time
        // and one opened time per document. Both joins cascade from documents and users, and uId
        // gets its own index for the same leading-column reason.
        SchemaHelper.executeAll(supportSQLiteDatabase, "CREATE TABLE IF NOT EXISTS `user_bookmark_join` (`docUid` TEXT NOT NULL, `uId` TEXT NOT NULL, `bookmarkTime` INTEGER NOT NULL, PRIMARY KEY(`docUid`, `uId`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`uId`) REFERENCES `users`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )", "CREATE INDEX IF NOT EXISTS `index_user_bookmark_join_uId` ON `user_bookmark_join` (`uId`)", "CREATE TABLE IF NOT EXISTS `user_opened_join` (`docUid` TEXT NOT NULL, `uId` TEXT NOT NULL, `openedTime` INTEGER NOT NULL, PRIMARY KEY(`docUid`, `uId`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`uId`) REFERENCES `users`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )", "CREATE INDEX IF NOT EXISTS `index_user_opened_join_uId` ON `user_opened_join` (`uId`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Room's bookkeeping table. Row 42 stores the schema identity hash, which Room checks on
        // later opens to detect a schema that changed without a version change.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3ecad75c77dc36a03806defefc1a190')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Drops each of the six tables made in createAllTables. IF EXISTS keeps a file that was
        // only partly created from failing here.
        SchemaHelper.executeAll(supportSQLiteDatabase, "DROP TABLE IF EXISTS `documents`", "DROP TABLE IF EXISTS `media`", "DROP TABLE IF EXISTS `document_media_join`", "DROP TABLE IF EXISTS `user_bookmark_join`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `user_opened_join`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `users`");
        // Callbacks hear of the destructive reset only after the tables are gone. A null list is
        // skipped.
        List list = ArticlesDatabase_Impl.callbacksForDestructiveMigration(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each registered callback receives the same connection that createAllTables just
        // populated. A null list is skipped.
        List list = ArticlesDatabase_Impl.callbacksForCreate(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        ArticlesDatabase_Impl articlesDatabase_Impl = this.database;
        // Order matters: the connection is stored first, then foreign keys are enabled and the
        // invalidation tracker is set up. Callbacks run last, so they see a fully configured
        // connection.
        ArticlesDatabase_Impl.setOpenedDatabase(articlesDatabase_Impl, supportSQLiteDatabase);
        // SQLite leaves foreign keys off per connection by default. Without this line, the CASCADE
        // rules in createAllTables would not delete or re-key join rows when a document, media or
        // user row changes.
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        articlesDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        List list = ArticlesDatabase_Impl.callbacksForOpen(articlesDatabase_Impl);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Clears any Room FTS content-sync triggers before migrations alter tables. No FTS table
        // is declared in createAllTables.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each table is checked the same way: build the expected TableInfo, read the live one, and
        // return a failure at the first mismatch, so later tables are not examined. Column
        // arguments are name, type, NOT NULL, primary-key position (0 = not in the key) and
        // default. For example, uid is TEXT NOT NULL at key position 1.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
        hashMap.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        hashMap.put("document_json", new TableInfo.Column("document_json", "TEXT", false, 0, null, 1));
        hashMap.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        // saveTime is handed to SchemaHelper.columnSetWith together with the map. The returned set
        // is the TableInfo's foreign-key set; nothing is added to it here because documents
        // references no table.
        HashSet columnSetWith = SchemaHelper.columnSetWith(hashMap, "saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> hashSet = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("documents", hashMap, columnSetWith, hashSet);
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "documents");
        // TableInfo equality covers columns, foreign keys and indices. The message names the
        // entity class and prints both the expected and found layouts.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("documents(cz.obrirel.cns.offline.db.DocumentEntity).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(4);
        hashMap2.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        hashMap2.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        hashMap2.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0, null, 1));
        // Every media column except uid is nullable, matching the bare TEXT columns in
        // createAllTables.
        HashSet columnSetWith2 = SchemaHelper.columnSetWith(hashMap2, "trim", new TableInfo.Column("trim", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo tableInfo2 = new TableInfo("media", hashMap2, columnSetWith2, hashSet2);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "media");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("media(cz.obrirel.cns.offline.db.MediaEntity).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
        }
        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(2);
        hashMap3.put("docUid", new TableInfo.Column("docUid", "TEXT", true, 1, null, 1));
        // docUid and mediaUid take key positions 1 and 2, matching the PRIMARY KEY(docUid,
        // mediaUid) order; swapping them would fail validation.
        HashSet columnSetWith3 = SchemaHelper.columnSetWith(hashMap3, "mediaUid", new TableInfo.Column("mediaUid", "TEXT", true, 2, null, 1), 2);
        // Update and delete actions must both read CASCADE, as in the CREATE statement, or the
        // live table will not compare equal.
        columnSetWith3.add(new TableInfo.ForeignKey("documents", "CASCADE", "CASCADE", Arrays.asList("docUid"), Arrays.asList("uid")));
        columnSetWith3.add(new TableInfo.ForeignKey("media", "CASCADE", "CASCADE", Arrays.asList("mediaUid"), Arrays.asList("uid")));
        HashSet<TableInfo.Index> hashSet3 = new HashSet<>(1);
        // A non-unique, ascending index on mediaUid, mirroring the CREATE INDEX statement.
        hashSet3.add(new TableInfo.Index("index_document_media_join_mediaUid", false, Arrays.asList("mediaUid"), Arrays.asList("ASC")));
        TableInfo tableInfo3 = new TableInfo("document_media_join", hashMap3, columnSetWith3, hashSet3);
        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "document_media_join");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("document_media_join(cz.obrirel.cns.offline.db.DocumentMediaJoin).\n Expected:\n", tableInfo3, "\n Found:\n", read3));
        }
        HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(3);
        hashMap4.put("docUid", new TableInfo.Column("docUid", "TEXT", true, 1, null, 1));
        hashMap4.put("uId", new TableInfo.Column("uId", "TEXT", true, 2, null, 1));
        // Composite key (docUid, uId) at positions 1 and 2; bookmarkTime is a required INTEGER
        // outside the key.
        HashSet columnSetWith4 = SchemaHelper.columnSetWith(hashMap4, "bookmarkTime", new TableInfo.Column("bookmarkTime", "INTEGER", true, 0, null, 1), 2);
        columnSetWith4.add(new TableInfo.ForeignKey("documents", "CASCADE", "CASCADE", Arrays.asList("docUid"), Arrays.asList("uid")));
        columnSetWith4.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList("uId"), Arrays.asList("userId")));
        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
        hashSet4.add(new TableInfo.Index("index_user_bookmark_join_uId", false, Arrays.asList("uId"), Arrays.asList("ASC")));
        TableInfo tableInfo4 = new TableInfo("user_bookmark_join", hashMap4, columnSetWith4, hashSet4);
        TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "user_bookmark_join");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("user_bookmark_join(cz.obrirel.cns.offline.db.UserBookmarkJoin).\n Expected:\n", tableInfo4, "\n Found:\n", read4));
        }
        HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(3);
        hashMap5.put("docUid", new TableInfo.Column("docUid", "TEXT", true, 1, null, 1));
        hashMap5.put("uId", new TableInfo.Column("uId", "TEXT", true, 2, null, 1));
        // Same shape as the bookmark join, with openedTime as the required non-key INTEGER.
        HashSet columnSetWith5 = SchemaHelper.columnSetWith(hashMap5, "openedTime", new TableInfo.Column("openedTime", "INTEGER", true, 0, null, 1), 2);
        columnSetWith5.add(new TableInfo.ForeignKey("documents", "CASCADE", "CASCADE", Arrays.asList("docUid"), Arrays.asList("uid")));
        columnSetWith5.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList("uId"), Arrays.asList("userId")));
        HashSet<TableInfo.Index> hashSet5 = new HashSet<>(1);
        hashSet5.add(new TableInfo.Index("index_user_opened_join_uId", false, Arrays.asList("uId"), Arrays.asList("ASC")));
        TableInfo tableInfo5 = new TableInfo("user_opened_join", hashMap5, columnSetWith5, hashSet5);
        TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "user_opened_join");
        if (!tableInfo5.equals(read5)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("user_opened_join(cz.obrirel.cns.offline.db.UserOpenedJoin).\n Expected:\n", tableInfo5, "\n Found:\n", read5));
        }
        HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(1);
        // users has only userId, which is its whole primary key. The map starts empty, and the
        // column is supplied only through the helper.
        HashSet columnSetWith6 = SchemaHelper.columnSetWith(hashMap6, "userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1), 0);
        HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
        TableInfo tableInfo6 = new TableInfo("users", hashMap6, columnSetWith6, hashSet6);
        TableInfo read6 = TableInfo.read(supportSQLiteDatabase, "users");
        if (!tableInfo6.equals(read6)) {
            return new RoomOpenHelper.ValidationResult(false, SchemaHelper.mismatchMessage("users(cz.obrirel.cns.offline.db.UserEntity).\n Expected:\n", tableInfo6, "\n Found:\n", read6));
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
