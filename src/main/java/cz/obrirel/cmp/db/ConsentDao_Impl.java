/*
 * Maps ConsentDao's calls onto Room. Writes go through the adapters and the statement made in the
 * constructor, each inside its own transaction, and all reads share one cursor-to-entity mapper.
 * Every call except upsert first asserts that it is not inside a suspending transaction. upsert
 * runs the interface's default body inside an outer transaction, so any DAO writes it makes join
 * that one transaction and commit or roll back together.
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

/**
 * Room DAO for the consent table; the shared adapters' variant 0 holds its insert, update and
 * delete statements.
 */
@SuppressWarnings("unchecked")
public final class ConsentDao_Impl implements ConsentDao {
  private final RoomDatabase __db;

  private final MultiEntityInsertionAdapter __insertionAdapterOfConsentEntity;

  private final UpdateAdapter __updateAdapterOfConsentEntity;

  private final SharedStatement __preparedStmtOfDelete;

  public ConsentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsentEntity = new MultiEntityInsertionAdapter(__db, 0);
    this.__updateAdapterOfConsentEntity = new UpdateAdapter(__db, 0);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final ConsentEntity consent) {
    // A blocking call. It commits only if the insert returns, and on an exception endTransaction
    // rolls it back. The result is the id the adapter reports for the inserted row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfConsentEntity.insertAndReturnId(consent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentEntity consent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count from the adapter is returned as it is, after the commit step.
      final int _total = __updateAdapterOfConsentEntity.handle(consent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ConsentEntity consent) {
    __db.beginTransaction();
    try {
      ConsentDao.DefaultImpls.upsert(this, consent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction and released in finally after the
    // transaction ends, so it goes back for reuse even when the delete throws. executeUpdateDelete
    // returns the number of deleted rows, which is 0 for an unknown id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, id);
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
  public List<ConsentEntity> getAll() {
    // There are no bind arguments, so the argument count is 0.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM consent", 0));
  }

  @Override
  public ConsentEntity getConsent(final String id) {
    // LIMIT 1, so at most one row comes back, and null is returned when nothing matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM consent WHERE _ID = ? LIMIT 1", 1);
    _statement.bindString(1, id);
    final List<ConsentEntity> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ConsentEntity> getConsentForType(final String type) {
    // Returns every row of that type, or an empty list when there are none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM consent WHERE _TYPE = ?", 1);
    _statement.bindString(1, type);
    return query(_statement);
  }

  private List<ConsentEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal. Column indices are looked
    // up once by name, and the lookup throws if a column is missing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _type = CursorUtil.getColumnIndexOrThrow(_cursor, "_TYPE");
      final int _lock = CursorUtil.getColumnIndexOrThrow(_cursor, "_LOCK");
      final int _raw = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW");
      final int _rawItems = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW_ITEMS");
      // Sized to the row count up front.
      final List<ConsentEntity> _result = new ArrayList<ConsentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // _LOCK is stored as an integer, and any nonzero value reads as true. Only _RAW_ITEMS is
        // checked for null before reading.
        _result.add(new ConsentEntity(_cursor.getString(_id), _cursor.getString(_type), _cursor.getInt(_lock) != 0,
            _cursor.getString(_raw), _cursor.isNull(_rawItems) ? null : _cursor.getString(_rawItems)));
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released back to RoomSQLiteQuery's pool, even on
      // failure. The statement must not be used after that.
      _cursor.close();
      _statement.release();
    }
  }
}
