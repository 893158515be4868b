/*
 * Implements ContentDlgViewsDao over a Room database for rows of the consentViews table: an
 * insert, an update, an upsert that delegates to the interface default, five single-statement
 * writes and two SELECT reads. Every write runs in its own transaction on the shared RoomDatabase
 * and commits only if setTransactionSuccessful is reached, so an exception rolls it back in
 * endTransaction. Reads acquire a pooled RoomSQLiteQuery, map each cursor row to a
 * ConsentDlgViewsEntity by column name, and close the cursor and release the query in finally.
 * Most methods first assert that the call is not inside a suspending transaction.
 */
package cz.obrirel.cmp.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;
import app.db.UpdateAdapter;

@SuppressWarnings("unchecked")
public final class ContentDlgViewsDao_Impl implements ContentDlgViewsDao {
  /**
   * Shared by every method: writes open and end their transactions on it, reads run their queries
   * through it, and each adapter and statement below is built over it.
   */
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfConsentDlgViewsEntity;

  public final UpdateAdapter __updateAdapterOfConsentDlgViewsEntity;

  public final SharedStatement __preparedStmtOfSetCloseTmp;

  public final SharedStatement __preparedStmtOfSetOpenTmp;

  public final SharedStatement __preparedStmtOfDelete;

  public final SharedStatement __preparedStmtOfSetSuccess;

  public final SharedStatement __preparedStmtOfClearOldView;

  /**
   * Each adapter and shared statement is created once over the same database, so every call reuses
   * these objects rather than building new ones.
   */
  public ContentDlgViewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsentDlgViewsEntity = new MultiEntityInsertionAdapter(__db, 1);
    this.__updateAdapterOfConsentDlgViewsEntity = new UpdateAdapter(__db, 1);
    this.__preparedStmtOfSetCloseTmp = new SharedStatement(__db, 1);
    this.__preparedStmtOfSetOpenTmp = new SharedStatement(__db, 2);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 3);
    this.__preparedStmtOfSetSuccess = new SharedStatement(__db, 4);
    this.__preparedStmtOfClearOldView = new SharedStatement(__db, 5);
  }

  /**
   * No type converters are needed because every column read here maps directly to a String, long
   * or int.
   */
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final ConsentDlgViewsEntity entity) {
    // The check comes before beginTransaction, so a call from inside a suspending transaction
    // fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful runs only after insertAndReturnId returns, so an exception during
      // the insert skips the commit and endTransaction rolls it back.
      final long _result = __insertionAdapterOfConsentDlgViewsEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentDlgViewsEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The result is exactly the count that handle returns, added to a start of zero, and nothing
      // is committed unless handle returns normally.
      _total +=__updateAdapterOfConsentDlgViewsEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ConsentDlgViewsEntity entity) {
    __db.beginTransaction();
    try {
      // The transaction wraps whatever the interface default upsert does, so all of its steps
      // commit or roll back together.
      ContentDlgViewsDao.DefaultImpls.upsert(this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binding order follows the placeholders in the shared SQL: the timestamp fills placeholder 1
   * and the hash placeholder 2, the reverse of the parameter order.
   */
  @Override
  public int setCloseTmp(final int hash, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCloseTmp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    // The int hash is widened to long when it is bound; for example, -5 binds as -5L.
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows the statement changed, and that number is
      // returned after the commit is marked.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release sits in finally after endTransaction, so it runs even when the statement throws.
      __preparedStmtOfSetCloseTmp.release(_stmt);
    }
  }

  /**
   * Same binding order as setCloseTmp: the timestamp is argument 1 and the hash argument 2.
   */
  @Override
  public int setOpenTmp(final int hash, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetOpenTmp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      // Returns the changed-row count, where 0 means no row was changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetOpenTmp.release(_stmt);
    }
  }

  @Override
  public int delete(final int hash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The hash is the only bound argument for this statement.
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int setSuccess(final int hash, final String tcString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSuccess.acquire();
    int _argIndex = 1;
    // A null tcString binds SQL NULL instead of being passed to bindString, and the hash then
    // fills argument 2.
    if (tcString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tcString);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSuccess.release(_stmt);
    }
  }

  @Override
  public int clearOldView(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOldView.acquire();
    int _argIndex = 1;
    // The timestamp is the only argument, and the return is the number of rows the statement
    // changed, or 0 when none changed.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOldView.release(_stmt);
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> get(final String hash, final int isManualOpen) {
    // Both values are bound to the ? placeholders instead of being spliced into the SQL text.
    final String _sql = "SELECT * FROM consentViews WHERE _ID = ? AND _MANUAL_OPEN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null hash binds SQL NULL, and _ID = NULL is never true in SQLite, so that call returns an
    // empty list.
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, isManualOpen);
    __db.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once before the loop, so the table's column order does
      // not matter, and a missing column throws before any row is read.
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _cursorIndexOfHash0 = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _cursorIndexOfManuallyOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      // The list is presized to the row count, so a query with no rows returns an empty list,
      // never null.
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpOpenDate;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpOpenDate = null;
        } else {
          _tmpOpenDate = _cursor.getString(_cursorIndexOfHash);
        }
        final long _tmpOpenTime;
        _tmpOpenTime = _cursor.getLong(_cursorIndexOfOpenTime);
        final long _tmpCloseTime;
        _tmpCloseTime = _cursor.getLong(_cursorIndexOfCloseTime);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_cursorIndexOfHash0);
        final int _tmpIsManualOpen;
        _tmpIsManualOpen = _cursor.getInt(_cursorIndexOfManuallyOpened);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        // Constructor arguments go in this order: the _ID value, open time, close time, _HASH,
        // manual-open flag, then _TCSTRING; only the two string columns are checked for null.
        _item = new ConsentDlgViewsEntity(_tmpOpenDate,_tmpOpenTime,_tmpCloseTime,_tmpHash,_tmpIsManualOpen,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both a normal return and an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> getAll() {
    final String _sql = "SELECT * FROM consentViews";
    // With no placeholders in the SQL, the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same by-name mapping as get, turning each row of consentViews into one entity in
      // cursor order.
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _cursorIndexOfHash0 = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _cursorIndexOfManuallyOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpOpenDate;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpOpenDate = null;
        } else {
          _tmpOpenDate = _cursor.getString(_cursorIndexOfHash);
        }
        final long _tmpOpenTime;
        _tmpOpenTime = _cursor.getLong(_cursorIndexOfOpenTime);
        final long _tmpCloseTime;
        _tmpCloseTime = _cursor.getLong(_cursorIndexOfCloseTime);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_cursorIndexOfHash0);
        final int _tmpIsManualOpen;
        _tmpIsManualOpen = _cursor.getInt(_cursorIndexOfManuallyOpened);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item = new ConsentDlgViewsEntity(_tmpOpenDate,_tmpOpenTime,_tmpCloseTime,_tmpHash,_tmpIsManualOpen,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
