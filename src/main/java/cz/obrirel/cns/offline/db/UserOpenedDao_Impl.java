/*
 * Tracks which documents each user has opened, using the user_opened_join table that links users
 * to rows in documents and records an openedTime. Filtered reads bind their arguments by 1-based
 * position into a RoomSQLiteQuery and run outside a transaction with a cancellation signal.
 * Single-row writes run through CoroutinesRoom.execute with inTransaction set to true. insert,
 * upsert, upsertJoinWithUser, updateOpened and getOpenedDocumentsForCurrentUserBy run inside
 * RoomDatabaseKt.withTransaction. getOpenedForCurrentUser, getOpenedForUser and wasOpened forward
 * to the interface's DefaultImpls with this as the receiver.
 */
package cz.obrirel.cns.offline.db;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.db.MultiEntityInsertionAdapter;
import app.db.UpdateAdapter;
import app.offline.dao.DocumentWriter;
import app.offline.dao.JoinWithUserUpserter;
import app.offline.dao.OpenedDocumentsQuery;
import app.offline.dao.UserOpenedJoinWriter;
import app.offline.dao.UserOpenedQuery;
import app.offline.dao.UserOpenedUpdater;
import app.offline.dao.UserOpenedWriter;

public final class UserOpenedDao_Impl implements UserOpenedDao {
    /**
     * Set once in the constructor and shared by every adapter, query and transaction in this
     * class.
     */
    public final RoomDatabase __db;
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserOpenedJoin_1;
    public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity;
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserOpenedJoin;
    public final UpdateAdapter __deletionAdapterOfUserOpenedJoin_1;
    public final UpdateAdapter __updateAdapterOfUserOpenedJoin;
    public final UpdateAdapter __updateAdapterOfDocumentEntity;
    public final UpdateAdapter __deletionAdapterOfUserOpenedJoin;

    public UserOpenedDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // The second argument selects which statement the shared adapter class prepares.
        this.__insertionAdapterOfUserOpenedJoin_1 = new MultiEntityInsertionAdapter(_db, 13);
        this.__insertionAdapterOfDocumentEntity = new MultiEntityInsertionAdapter(_db, 14);
        this.__insertionAdapterOfUserOpenedJoin = new MultiEntityInsertionAdapter(_db, 15);
        this.__deletionAdapterOfUserOpenedJoin_1 = new UpdateAdapter(_db, 9);
        this.__updateAdapterOfUserOpenedJoin = new UpdateAdapter(_db, 10);
        this.__updateAdapterOfDocumentEntity = new UpdateAdapter(_db, 11);
        // Built with the same arguments as __deletionAdapterOfUserOpenedJoin_1.
        this.__deletionAdapterOfUserOpenedJoin = new UpdateAdapter(_db, 9);
    }

    /**
     * Returns an empty list, so this DAO declares no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * UserOpenedJoinWriter runs with inTransaction true. Its trailing integer is 2 here, 1 in
     * insertJoinInternal and 0 in updateJoinInternal, the only difference between the three join
     * writes.
     */
    @Override
    public Object deleteOpenedInternal(final UserOpenedJoin link, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new UserOpenedJoinWriter(this, link, 2), continuation);
    }

    /**
     * Kotlin interface default bodies compile into static DefaultImpls methods that take the
     * receiver explicitly, so this passes this along.
     */
    @Override
    public Object getOpenedForCurrentUser(Context context, Continuation<? super DocumentEntity[]> continuation) {
        return UserOpenedDao.DefaultImpls.getOpenedForCurrentUser(this, context, continuation);
    }

    @Override
    public Object getOpenedForUser(String userId, Continuation<? super DocumentEntity[]> continuation) {
        return UserOpenedDao.DefaultImpls.getOpenedForUser(this, userId, continuation);
    }

    /**
     * insert and upsert share UserOpenedWriter and differ only in its trailing integer, 1 here and
     * 0 in upsert. Neither takes a time argument, unlike the bookmark upsert.
     */
    @Override
    public Object insert(String docUid, String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new UserOpenedWriter(this, docUid, userId, 1), continuation);
    }

    @Override
    public Object upsert(String docUid, String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new UserOpenedWriter(this, docUid, userId, 0), continuation);
    }

    /**
     * Uses the same upserter class as the bookmark DAO, with trailing 1, and isOpened fills the
     * slot where that DAO passes isBookmarked.
     */
    @Override
    public Object upsertJoinWithUser(String docUid, JSONObject json, boolean isOpened, String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new JoinWithUserUpserter(this, docUid, json, isOpened, userId, 1), continuation);
    }

    /**
     * The query has no filter and no placeholders, so nothing is bound and every join row is read.
     */
    @Override
    public Object all(Continuation<? super UserOpenedJoin[]> continuation) {
        final String sql = "SELECT * FROM user_opened_join";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 0), continuation);
    }

    @Override
    public Object getJoinEntitiesForUser(String userId, Continuation<? super UserOpenedJoin[]> continuation) {
        final String sql = "\n           SELECT * FROM user_opened_join\n           WHERE user_opened_join.uId=?\n           ";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // userId has no null branch here, so callers are expected to pass a non-null id.
        sqliteQuery.bindString(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 2), continuation);
    }

    @Override
    public Object getOpenedDocumentsByAbsolute(String userId, int limit, long timeStamp, Continuation<? super DocumentEntity[]> continuation) {
        // Keeps the user's opened documents whose openedTime is strictly after timeStamp. The
        // inner query orders them newest first and keeps at most limit rows. For example, with
        // timeStamp 1000 and limit 2, rows opened at 900, 1000, 1500 and 2000 give the 2000 and
        // 1500 rows. The 900 and 1000 rows fail the strict comparison. In SQLite a negative LIMIT
        // means no upper bound.
        final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_opened_join\n           ON documents.uid=user_opened_join.docUid\n           WHERE user_opened_join.uId=?\n           AND user_opened_join.openedTime > ? ORDER BY user_opened_join.openedTime DESC LIMIT ?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 3);
        // Arguments are bound in placeholder order: userId, then timeStamp for openedTime, then
        // limit, widened to long for bindLong. userId is not null-checked.
        int _argIndex = 1;
        sqliteQuery.bindString(_argIndex, userId);
        _argIndex = 2;
        sqliteQuery.bindLong(_argIndex, timeStamp);
        _argIndex = 3;
        sqliteQuery.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 5), continuation);
    }

    /**
     * Wraps OpenedDocumentsQuery, which gets this DAO, the context, limit and timeStamp, in
     * withTransaction, so every database call it makes runs inside one transaction.
     */
    @Override
    public Object getOpenedDocumentsForCurrentUserBy(Context context, int limit, long timeStamp, Continuation<? super DocumentEntity[]> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new OpenedDocumentsQuery(this, context, limit, timeStamp), continuation);
    }

    @Override
    public Object getOpenedForUserInternal(String userId, Continuation<? super DocumentEntity[]> continuation) {
        // Same join as getOpenedDocumentsByAbsolute but with no time filter, ordering or limit. A
        // document appears once per matching join row.
        final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_opened_join\n           ON documents.uid=user_opened_join.docUid\n           WHERE user_opened_join.uId=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null userId is bound as SQL NULL, and uId=NULL is never true, so the result is empty.
        if (userId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 3), continuation);
    }

    @Override
    public Object getUsersForOpened(String documentId, Continuation<? super UserEntity[]> continuation) {
        final String sql = "SELECT `userId` FROM (\n           SELECT * FROM users\n           INNER JOIN user_opened_join\n           ON users.userId=user_opened_join.uId\n           WHERE user_opened_join.docUid=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // documentId is bound without a null check, unlike the bookmark DAO's getUsersForBookmark.
        sqliteQuery.bindString(_argIndex, documentId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 1), continuation);
    }

    @Override
    public void insertAllInternal(List<UserOpenedJoin> opened) {
        // Fails fast inside a suspending withTransaction block, because this blocking method opens
        // its own transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUserOpenedJoin.insert(opened);
            // If insert throws, success is never marked and endTransaction rolls back every row,
            // so the list is stored all or nothing.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object insertJoinInternal(final UserOpenedJoin link, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new UserOpenedJoinWriter(this, link, 1), continuation);
    }

    /**
     * DocumentWriter gets trailing 1 here and 0 in updateOpenedInternal, and this variant resolves
     * with a Long.
     */
    @Override
    public Object insertOpenedInternal(final DocumentEntity entity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentWriter(this, entity, 1), continuation);
    }

    @Override
    public Object updateJoinInternal(final UserOpenedJoin link, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new UserOpenedJoinWriter(this, link, 0), continuation);
    }

    /**
     * Unlike updateBookmark there is no time argument. The updater gets only the two ids and
     * isOpened, all inside one transaction.
     */
    @Override
    public Object updateOpened(String documentId, String userId, boolean isOpened, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new UserOpenedUpdater(this, documentId, userId, isOpened), continuation);
    }

    @Override
    public Object updateOpenedInternal(final DocumentEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentWriter(this, entity, 0), continuation);
    }

    /**
     * Forwards to the interface default body with this as the receiver.
     */
    @Override
    public Object wasOpened(String id, String userId, Continuation<? super Boolean> continuation) {
        return UserOpenedDao.DefaultImpls.wasOpened(this, id, userId, continuation);
    }

    @Override
    public Object wasOpenedInternal(String id, String userId, Continuation<? super DocumentEntity[]> continuation) {
        // Filters on both the user and the document, so the array holds only rows linking this one
        // pair. An empty array means no opened row exists for the pair.
        final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_opened_join\n           ON documents.uid=user_opened_join.docUid\n           WHERE user_opened_join.uId=? AND user_opened_join.docUid=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, userId);
        }
        // The second placeholder is docUid. id is bound without a null check, unlike userId above.
        _argIndex = 2;
        sqliteQuery.bindString(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserOpenedQuery(this, sqliteQuery, 4), continuation);
    }

}
