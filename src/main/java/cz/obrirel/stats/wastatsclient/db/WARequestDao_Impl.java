/*
 * Room's implementation of WARequestDao. Reads use pooled RoomSQLiteQuery objects and cursors that
 * are closed and released in finally. Writes go through execute, which compiles the statement,
 * binds every argument as a long and runs it in its own transaction. The insert lets SQLite choose
 * the id and copies it into the entity.
 */
package cz.obrirel.stats.wastatsclient.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of WARequestDao; every value goes in as a bound parameter.
 */
public final class WARequestDao_Impl implements WARequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WARequest> __insertionAdapterOfWARequest;

  public WARequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWARequest = new EntityInsertionAdapter<WARequest>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so SQLite assigns the next id; OR ABORT makes a
        // constraint failure throw instead of replacing a row.
        return "INSERT OR ABORT INTO `wa_requests` (`header`,`action`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WARequest entity) {
        statement.bindString(1, entity.getHeader());
        statement.bindString(2, entity.getAction());
        statement.bindLong(3, entity.getId());
      }
    };
  }

  @Override
  public long addRequest(final WARequest request) {
    // This throws if called inside a suspending (coroutine) Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _id = __insertionAdapterOfWARequest.insertAndReturnId(request);
      // The id is set before commit, so the caller's object carries its row id once the call
      // returns.
      request.setId(_id);
      __db.setTransactionSuccessful();
      return _id;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getRequestCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM wa_requests", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row; the 0 covers a cursor with no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WARequest> listRequests(final int count) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wa_requests ORDER BY id LIMIT ?", 1);
    // SQLite treats a negative LIMIT as no limit, so a count of -1 lists every row.
    _statement.bindLong(1, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _header = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
      final int _action = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<WARequest> _result = new ArrayList<WARequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // id is not a constructor parameter, so it is set after construction.
        final WARequest _item = new WARequest(_cursor.getString(_header), _cursor.getString(_action));
        _item.setId(_cursor.getLong(_id));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteRequests(final int count) {
    // The cast matches execute's long binding; a negative count, as in listRequests, deletes every
    // row.
    return execute("DELETE FROM wa_requests WHERE id IN (SELECT id FROM wa_requests ORDER BY id LIMIT ?)", (long) count);
  }

  @Override
  public int deleteRequests(final List<Long> ids) {
    // There is one placeholder per id, so ids [4, 7, 9] give "IN (?,?,?)"; an empty list gives "IN
    // ()", which SQLite accepts and which matches no row.
    final StringBuilder _sql = new StringBuilder("DELETE FROM wa_requests WHERE id IN (");
    for (int i = 0; i < ids.size(); i++) {
      _sql.append(i == 0 ? "?" : ",?");
    }
    _sql.append(")");
    return execute(_sql.toString(), ids.toArray());
  }

  @Override
  public int deleteAllRequests() {
    return execute("DELETE FROM wa_requests");
  }

  private int execute(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      // Each argument has to be a Long, and positions are 1-based.
      _stmt.bindLong(i + 1, (Long) args[i]);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows deleted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
