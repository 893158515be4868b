/*
 * Implements bookmark storage for the offline database, linking rows in documents to users through
 * the user_bookmark_join table. Filtered reads build a RoomSQLiteQuery, bind their arguments by
 * 1-based position and hand it to the shared BookmarkQueryCallable, which runs outside a
 * transaction with a cancellation signal. Single-row writes go through CoroutinesRoom.execute with
 * inTransaction set to true. Multi-step operations such as insert, updateBookmark and both upserts
 * are wrapped in RoomDatabaseKt.withTransaction, so their steps commit or roll back together. All
 * adapters, queries and callables work against the one __db given to the constructor.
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
import app.offline.dao.BookmarkJoinCallable;
import app.offline.dao.BookmarkQueryCallable;
import app.offline.dao.BookmarkUpsertFunction;
import app.offline.dao.DaoInvokeFunction;
import app.offline.dao.DaoSuspendDispatcher;
import app.offline.dao.DocumentWriteCallable;
import app.offline.dao.JoinWithUserUpserter;
import app.offline.dao.UserBookmarkUpdater;

public final class UserBookmarkDao_Impl implements UserBookmarkDao {
    /**
     * Set once in the constructor and shared by every adapter, query and transaction in this
     * class.
     */
    public final RoomDatabase __db;
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserBookmarkJoin_1;
    public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity_2;
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserBookmarkJoin;
    public final UpdateAdapter __deletionAdapterOfUserBookmarkJoin_1;
    public final UpdateAdapter __updateAdapterOfUserBookmarkJoin;
    public final UpdateAdapter __updateAdapterOfDocumentEntity;
    public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity;
    public final UpdateAdapter __deletionAdapterOfUserBookmarkJoin;

    public UserBookmarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The second argument selects which statement the shared adapter class prepares.
        this.__insertionAdapterOfUserBookmarkJoin_1 = new MultiEntityInsertionAdapter(__db, 9);
        this.__insertionAdapterOfDocumentEntity_2 = new MultiEntityInsertionAdapter(__db, 10);
        this.__insertionAdapterOfUserBookmarkJoin = new MultiEntityInsertionAdapter(__db, 11);
        this.__deletionAdapterOfUserBookmarkJoin_1 = new UpdateAdapter(__db, 6);
        this.__updateAdapterOfUserBookmarkJoin = new UpdateAdapter(__db, 7);
        this.__updateAdapterOfDocumentEntity = new UpdateAdapter(__db, 8);
        // Built with the same arguments as __insertionAdapterOfDocumentEntity_2, so the two fields
        // hold equivalently configured adapters.
        this.__insertionAdapterOfDocumentEntity = new MultiEntityInsertionAdapter(__db, 10);
        // Built with the same arguments as __deletionAdapterOfUserBookmarkJoin_1.
        this.__deletionAdapterOfUserBookmarkJoin = new UpdateAdapter(__db, 6);
    }

    /**
     * Returns an empty list, so this DAO declares no type converters that it depends on.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the join callable with inTransaction true and suspends until it finishes. The trailing
     * integer is the only difference between the three join writes: 2 here, 1 in
     * insertJoinInternal and 0 in updateJoinInternal.
     */
    @Override
    public Object deleteBookmarkInternal(final UserBookmarkJoin link, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new BookmarkJoinCallable(this, link, 2), continuation);
    }

    /**
     * Kotlin compiles interface default bodies into static DefaultImpls methods that take the
     * receiver explicitly, so this forwards with this as the receiver.
     */
    @Override
    public Object getBookmarksForCurrentUser(Context context, Continuation<? super DocumentEntity[]> continuation) {
        return UserBookmarkDao.DefaultImpls.getBookmarksForCurrentUser(this, context, continuation);
    }

    @Override
    public Object getBookmarksForUser(String userId, Continuation<? super DocumentEntity[]> continuation) {
        return UserBookmarkDao.DefaultImpls.getBookmarksForUser(this, userId, continuation);
    }

    /**
     * The whole insert runs inside withTransaction, so every step the function performs on __db
     * commits together or not at all.
     */
    @Override
    public Object insert(String docUid, String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new DaoInvokeFunction(this, docUid, 2, userId), continuation);
    }

    /**
     * isBookmarked and bookmarkTime pass straight through to the updater, which runs inside one
     * suspending transaction.
     */
    @Override
    public Object updateBookmark(String docUid, String userId, boolean isBookmarked, long bookmarkTime, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new UserBookmarkUpdater(this, docUid, userId, isBookmarked, bookmarkTime), continuation);
    }

    @Override
    public Object upsert(String docUid, String userId, long bookmarkTime, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new BookmarkUpsertFunction(this, docUid, userId, bookmarkTime), continuation);
    }

    /**
     * JoinWithUserUpserter is shared with UserOpenedDao_Impl. Besides the DAO itself, the trailing
     * 0 here and 1 there is the only argument that separates the two callers.
     */
    @Override
    public Object upsertJoinWithUser(String docUid, JSONObject json, boolean isBookmarked, String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new JoinWithUserUpserter(this, docUid, json, isBookmarked, userId, 0), continuation);
    }

    /**
     * The query has no filter and no placeholders, so acquire gets 0 and nothing is bound. The
     * cancellation signal lets a cancelled coroutine stop the read.
     */
    @Override
    public Object all(Continuation<? super UserBookmarkJoin[]> continuation) {
        final String sql = "SELECT * FROM user_bookmark_join";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new BookmarkQueryCallable(this, sqliteQuery, 0), continuation);
    }

    @Override
    public Object getBookmarksForUserInternal(String userId, Continuation<? super DocumentEntity[]> continuation) {
        // The inner join keeps only documents that have a bookmark row for the user, and a
        // document appears once per matching join row. The outer select narrows the result to the
        // four document columns.
        final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_bookmark_join\n           ON documents.uid=user_bookmark_join.docUid\n           WHERE user_bookmark_join.uId=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null userId is bound as SQL NULL, and uId=NULL is never true, so the result is empty
        // rather than an error.
        if (userId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Each query method hands the shared callable its own trailing integer: 0 for all, 1 for
        // getUsersForBookmark, 2 for getJoinEntitiesForUser, 3 here and 4 for
        // isBookmarkedInternal.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new BookmarkQueryCallable(this, sqliteQuery, 3), continuation);
    }

    @Override
    public Object getJoinEntitiesForUser(String userId, Continuation<? super UserBookmarkJoin[]> continuation) {
        final String sql = "\n           SELECT * FROM user_bookmark_join\n           WHERE user_bookmark_join.uId=?\n           ";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // Unlike the other user-filtered queries here, userId is bound with no null branch, so
        // callers are expected to pass a non-null id.
        sqliteQuery.bindString(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new BookmarkQueryCallable(this, sqliteQuery, 2), continuation);
    }

    @Override
    public Object getUsersForBookmark(String documentId, Continuation<? super UserEntity[]> continuation) {
        // Returns only the userId column for each user who has a join row for documentId. A null
        // documentId is bound as NULL and matches no row.
        final String sql = "SELECT `userId` FROM (\n           SELECT * FROM users\n           INNER JOIN user_bookmark_join\n           ON users.userId=user_bookmark_join.uId\n           WHERE user_bookmark_join.docUid=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (documentId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, documentId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new BookmarkQueryCallable(this, sqliteQuery, 1), continuation);
    }

    @Override
    public void insertAllInternal(List<UserBookmarkJoin> bookmarks) {
        // Fails fast if called inside a suspending withTransaction block, because this blocking
        // method opens its own transaction on the calling thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUserBookmarkJoin.insert(bookmarks);
            // Success is marked only after every row is inserted. If insert throws, this line is
            // skipped and endTransaction rolls back the whole list, so the list is stored all or
            // nothing.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Resolves with a Long from the callable. DocumentWriteCallable gets 1 here and 0 in
     * updateBookmarkInternal.
     */
    @Override
    public Object insertBookmarkInternal(final DocumentEntity entity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentWriteCallable(this, entity, 1), continuation);
    }

    @Override
    public Object insertJoinInternal(final UserBookmarkJoin link, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new BookmarkJoinCallable(this, link, 1), continuation);
    }

    /**
     * Forwards to the interface default body with this as the receiver.
     */
    @Override
    public Object isBookmarked(String documentId, String userId, Continuation<? super Boolean> continuation) {
        return UserBookmarkDao.DefaultImpls.isBookmarked(this, documentId, userId, continuation);
    }

    @Override
    public Object isBookmarkedInternal(String documentId, String userId, Continuation<? super DocumentEntity[]> continuation) {
        // Filters on both the user and the document, so the array holds only rows linking this one
        // pair. An empty array means no bookmark row exists for the pair.
        final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN user_bookmark_join\n           ON documents.uid=user_bookmark_join.docUid\n           WHERE user_bookmark_join.uId=? AND user_bookmark_join.docUid=?\n           )";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, userId);
        }
        // The second placeholder is docUid. documentId is bound without a null check, unlike
        // userId above.
        _argIndex = 2;
        sqliteQuery.bindString(_argIndex, documentId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new BookmarkQueryCallable(this, sqliteQuery, 4), continuation);
    }

    @Override
    public Object updateBookmarkInternal(final DocumentEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentWriteCallable(this, entity, 0), continuation);
    }

    @Override
    public Object updateJoinInternal(final UserBookmarkJoin link, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new BookmarkJoinCallable(this, link, 0), continuation);
    }

    /**
     * Unlike the other Internal writes, this uses withTransaction, so the dispatcher can suspend
     * between several calls while staying inside one transaction.
     */
    @Override
    public Object upsertBookmarkInternal(final DocumentEntity entity, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new DaoSuspendDispatcher(this, entity, 2), continuation);
    }

}
