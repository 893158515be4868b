/*
 * Implements VisitedDao on Room for the visited table, whose rows are matched here by uid, userId,
 * saveTime and sectionName. Plain reads build a RoomSQLiteQuery, bind its arguments and run a
 * shared VisitedEntityQuery through CoroutinesRoom.execute without a transaction. A cancellation
 * signal lets a cancelled coroutine stop the query. Writes go through execute with the transaction
 * flag set. getVisited, wasVisited, insert, updateDefaultsToCurrentUser and the Relative variants
 * instead hand a callable to withTransaction, so every DAO call it makes commits or rolls back
 * together. The adapter and prepared statements are built once in the constructor and reused by
 * all calls on this instance.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;
import app.offline.dao.DaoDelegateFunction;
import app.offline.dao.DaoInsertFunction;
import app.offline.dao.DaoSuspendDispatcher;
import app.offline.dao.VisitedAgeFilter;
import app.offline.dao.VisitedDaoAction;
import app.offline.dao.VisitedDefaultsToUserTask;
import app.offline.dao.VisitedEntityQuery;
import daocallables.EntityCallable;
import cleanup.DeleteOlderCallable;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VisitedDao_Impl implements VisitedDao {
    /**
     * Database handed to every execute and withTransaction call below; the callables are given
     * this DAO rather than the database.
     */
    public final RoomDatabase db;

    /**
     * Batch inserter bound to the same database; insertAllInternal calls it inside its own
     * transaction.
     */
    public final MultiEntityInsertionAdapter insertionAdapter;

    /**
     * The statement fields are public and final, so the callables that receive this DAO can reach
     * them; each is created once per DAO instance.
     */
    public final SharedStatement __preparedStmtOfDelete;

    public final SharedStatement __preparedStmtOfDeleteOlderThan;

    public final SharedStatement __preparedStmtOfUpdateDefaultsToCurrentUserInternal;

    public final SharedStatement __preparedStmtOfDeleteDefaultsToCurrentUserInternal;

    /**
     * Each DAO instance gets its own adapter and four statements, all bound to __db.
     */
    public VisitedDao_Impl(RoomDatabase __db) {
        this.db = __db;
        // The number tells the shared adapter class which statement to prepare.
        this.insertionAdapter = new MultiEntityInsertionAdapter(__db, 16);
        this.__preparedStmtOfDelete = new SharedStatement(__db, 18);
        this.__preparedStmtOfDeleteOlderThan = new SharedStatement(__db, 19);
        this.__preparedStmtOfUpdateDefaultsToCurrentUserInternal = new SharedStatement(__db, 20);
        this.__preparedStmtOfDeleteDefaultsToCurrentUserInternal = new SharedStatement(__db, 21);
    }

    /**
     * This DAO needs no type converters; the database class registers this empty list for
     * VisitedDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object delete(final int offlineItemUid, final Continuation<? super Unit> continuation) {
        // true runs the VisitedDaoAction inside a transaction; no cancellation signal is passed,
        // as with every write made through execute in this class.
        return CoroutinesRoom.execute(db, true, new VisitedDaoAction(this, offlineItemUid, 0),
                continuation);
    }

    @Override
    public Object deleteDefaultsToCurrentUserInternal(final String userId,
                                                      final Continuation<? super Unit> continuation) {
        // Same VisitedDefaultsToUserTask class as updateDefaultsToCurrentUserInternal; only the
        // trailing number differs, 0 here and 1 there.
        return CoroutinesRoom.execute(db, true, new VisitedDefaultsToUserTask(this, userId, 0),
                continuation);
    }

    @Override
    public Object deleteOlderThanAbsolute(final long millis, final Continuation<? super Unit> continuation) {
        // Runs DeleteOlderCallable inside a transaction; compare getOlderThanAbsolute, which
        // selects rows whose saveTime is strictly below millis.
        return CoroutinesRoom.execute(db, true, new DeleteOlderCallable(this, millis, 3), continuation);
    }

    @Override
    public Object deleteOlderThanRelative(final long millis, final Continuation<? super Unit> continuation) {
        // Unlike the absolute variant this goes through withTransaction, so the DAO calls made by
        // VisitedAgeFilter all commit or roll back together; getOlderThanRelative uses the same
        // class with 0 instead of 1.
        return RoomDatabaseKt.withTransaction(db, new VisitedAgeFilter(this, millis, 1),
                continuation);
    }

    @Override
    public Object getAllVisitedInternal(final Continuation<? super VisitedEntity[]> continuation) {
        final String _sql = "SELECT * FROM visited";
        // The query has no placeholders, so acquire gets 0 arguments; the count must match the
        // number of ? in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks a read, run without a transaction; the same VisitedEntityQuery class serves
        // every plain read here, each with its own trailing number.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new VisitedEntityQuery(this, _statement, 2), continuation);
    }

    @Override
    public Object getOlderThanAbsolute(final long millis,
                                       final Continuation<? super VisitedEntity[]> continuation) {
        // Strict comparison: with millis = 1000, a row saved at 999 is returned and one saved at
        // 1000 is not.
        final String _sql = "SELECT * FROM visited WHERE saveTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind indices start at 1, matching the first ?.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, millis);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new VisitedEntityQuery(this, _statement, 0), continuation);
    }

    @Override
    public Object getOlderThanRelative(final long millis,
                                       final Continuation<? super VisitedEntity[]> continuation) {
        // Runs VisitedAgeFilter in one suspending transaction, the same class
        // deleteOlderThanRelative uses with 1.
        return RoomDatabaseKt.withTransaction(db, new VisitedAgeFilter(this, millis, 0),
                continuation);
    }

    @Override
    public Object getVisited(final int offlineItemUid, final String userId,
                             final Continuation<? super VisitedEntity> continuation) {
        // Wraps a DaoDelegateFunction in withTransaction; wasVisited uses the same class with 0
        // instead of 1.
        return RoomDatabaseKt.withTransaction(db, new DaoDelegateFunction(this, offlineItemUid, userId, 1),
                continuation);
    }

    @Override
    public Object getVisitedFromSection(final String sectionIdentifier,
                                        final Continuation<? super VisitedEntity[]> continuation) {
        final String _sql = "SELECT * FROM visited WHERE sectionName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, sectionIdentifier);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new VisitedEntityQuery(this, _statement, 3), continuation);
    }

    @Override
    public Object getVisitedInternal(final int offlineItemUid, final String userId,
                                     final Continuation<? super VisitedEntity> continuation) {
        // Same SQL as wasVisitedInternal, but the result type is a single VisitedEntity instead of
        // an array.
        final String _sql = "SELECT * FROM visited WHERE uid = ? AND userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The int id is bound as a long to the first ?, then userId to the second; the bind order
        // must follow the ? positions.
        _statement.bindLong(_argIndex, offlineItemUid);
        _argIndex = 2;
        _statement.bindString(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new VisitedEntityQuery(this, _statement, 1), continuation);
    }

    @Override
    public Object insert(final int offlineItemUid, final String userId,
                         final String sectionName, final Continuation<? super Unit> continuation) {
        // Runs DaoInsertFunction with the three values in one transaction, so whatever it writes
        // commits together.
        return RoomDatabaseKt.withTransaction(db, new DaoInsertFunction(this, offlineItemUid, userId, sectionName),
                continuation);
    }

    @Override
    public void insertAllInternal(final VisitedEntity... items) {
        // Blocking call: this throws when reached from inside a suspending transaction, so it
        // cannot be mixed into a withTransaction block.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(items);
            // Reached only if insert returned normally; if insert throws, endTransaction rolls
            // back every item in the batch.
            db.setTransactionSuccessful();
        } finally {
            // Always runs, so the transaction is closed on success and failure alike.
            db.endTransaction();
        }
    }

    @Override
    public Object insertInternal(final VisitedEntity item, final Continuation<? super Unit> continuation) {
        // EntityCallable is the same class DownloadedMediaDao_Impl uses for delete and
        // insertInternal, with 15 as the trailing number here.
        return CoroutinesRoom.execute(db, true, new EntityCallable(this, item, 15),
                continuation);
    }

    @Override
    public Object updateDefaultsToCurrentUser(final String userId,
                                              final Continuation<? super Unit> continuation) {
        // Runs DaoSuspendDispatcher for userId in one suspending transaction; the Internal variant
        // below runs VisitedDefaultsToUserTask through execute instead.
        return RoomDatabaseKt.withTransaction(db, new DaoSuspendDispatcher(this, userId, 4),
                continuation);
    }

    @Override
    public Object updateDefaultsToCurrentUserInternal(final String userId,
                                                      final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new VisitedDefaultsToUserTask(this, userId, 1),
                continuation);
    }

    @Override
    public Object wasVisited(final int offlineItemUid, final String userId,
                             final Continuation<? super Boolean> continuation) {
        // Answers a Boolean through DaoDelegateFunction in a transaction, while wasVisitedInternal
        // returns the matching rows as an array.
        return RoomDatabaseKt.withTransaction(db, new DaoDelegateFunction(this, offlineItemUid, userId, 0),
                continuation);
    }

    @Override
    public Object wasVisitedInternal(final int offlineItemUid, final String userId,
                                     final Continuation<? super VisitedEntity[]> continuation) {
        final String _sql = "SELECT * FROM visited WHERE uid = ? AND userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offlineItemUid);
        _argIndex = 2;
        _statement.bindString(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A pair with no matching row yields an empty array rather than null.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new VisitedEntityQuery(this, _statement, 4), continuation);
    }
}
