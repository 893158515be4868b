/*
 * Room DAO for the polls table, queried by poll uid together with userId: getPoll reads one user's
 * row for a poll, getAllUserPolls reads all of one user's rows, and insert and delete write them.
 * Reads bind their arguments into a pooled query run by PollQueryCallable with a cancellation
 * signal. insertInternal and delete each run as a single write transaction, while insert hands its
 * three values to DaoInsertFunction inside withTransaction.
 */
package cz.obrirel.cns.offline.db;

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

import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;
import offlinedao.PollDeleteCallable;
import app.offline.dao.PollQueryCallable;
import app.offline.dao.DaoInsertFunction;
import daocallables.EntityCallable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PollDao_Impl implements PollDao {
  public final RoomDatabase __db;

  // The insertion adapter and shared statement are created once and reached by the callables
  // through this.
  public final MultiEntityInsertionAdapter __insertionAdapterOfPollEntity;

  public final SharedStatement __preparedStmtOfDelete;

  public PollDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPollEntity = new MultiEntityInsertionAdapter(__db, 6);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 11);
  }

  @Override
  public Object insertInternal(final PollEntity pollEntity,
      final Continuation<? super Unit> $completion) {
    // Uses EntityCallable, the same class DocumentDao.delete and MediaDao.delete(String) use, told
    // apart by the trailing 8.
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, pollEntity, 8), $completion);
  }

  @Override
  public Object getPoll(final String uid, final int userId,
      final Continuation<? super PollEntity> $completion) {
    // Both conditions must match, with uid bound at index 1 and userId at index 2, so another
    // user's row for the same poll uid is not returned.
    final String _sql = "SELECT * FROM polls WHERE uid = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    _argIndex = 2;
    // The int userId is widened to long, the only integer bind SQLite offers.
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PollQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllUserPolls(final int userId,
      final Continuation<? super PollEntity[]> $completion) {
    // Returns every poll row stored for the user, possibly none.
    final String _sql = "SELECT * FROM polls WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PollQueryCallable(this, _statement, 1), $completion);
  }

    @Override
    public Object insert(final String uid, final int userId, final String answerId,
        final Continuation<? super Unit> $completion) {
      // Runs DaoInsertFunction with uid, userId and answerId in one transaction.
      return RoomDatabaseKt.withTransaction(__db, new DaoInsertFunction(this, uid, userId, answerId), $completion);
    }

    // Rows are deleted by poll uid and userId, not by answerId.
    @Override
    public Object delete(final String uid, final int userId,
        final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new PollDeleteCallable(this, uid, userId), $completion);
    }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so it reports an empty list.
    return Collections.emptyList();
  }
}
