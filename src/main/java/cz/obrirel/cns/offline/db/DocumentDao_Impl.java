/*
 * Room DAO for the documents table that turns each query or write into a coroutine call through
 * CoroutinesRoom or RoomDatabaseKt.withTransaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery and pass it, with a cancellation signal, to a DocumentQueryCallable that differs
 * between methods only by its trailing integer. Writes go to shared callable classes that reach
 * the adapters and prepared statements built in the constructor through this. upsert,
 * upsertInternal and getOlderThanRelativeWith run their whole callable inside one transaction, so
 * its separate steps commit or roll back together.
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

import org.json.JSONObject;

import app.db.MultiEntityInsertionAdapter;
import app.db.UpdateAdapter;
import app.db.SharedStatement;
import app.offline.dao.DocumentQueryCallable;
import app.offline.dao.DocumentInsertUpdateCallable;
import app.offline.dao.DaoInvokeFunction;
import app.offline.dao.DaoSuspendDispatcher;
import app.offline.dao.OlderThanRelativeFunction;
import daocallables.EntityCallable;
import daotasks.DeleteAllTransaction;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentDao_Impl implements DocumentDao {
    // Owning database; every statement and transaction of this DAO runs on it.
    public final RoomDatabase __db;

    public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity;

    public final UpdateAdapter __updateAdapterOfDocumentEntity;

    public final SharedStatement __preparedStmtOfDelete;

    public final SharedStatement __preparedStmtOfDeleteAll;

    public DocumentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Adapters and shared statements are built once per DAO instance and reached by the
        // callables through this, which is why the fields are public.
        this.__insertionAdapterOfDocumentEntity = new MultiEntityInsertionAdapter(__db, 2);
        this.__updateAdapterOfDocumentEntity = new UpdateAdapter(__db, 2);
        this.__preparedStmtOfDelete = new SharedStatement(__db, 6);
        this.__preparedStmtOfDeleteAll = new SharedStatement(__db, 7);
    }

    @Override
    public Object getDocument(final String uid,
            final Continuation<? super DocumentEntity> $completion) {
        final String _sql = "SELECT * FROM documents WHERE uid = ?";
        // acquire takes the bound-argument count, 1 here, and returns a pooled statement; SQLite
        // argument indices start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, uid);
        // The signal lets cancelling the calling coroutine abort the running query; the false
        // passed below means a plain read opens no transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 0), $completion);
    }

    @Override
    public Object insertInternal(final DocumentEntity document,
            final Continuation<? super Long> $completion) {
        // true runs the insert inside a transaction; the Long result is produced by the callable.
        return CoroutinesRoom.execute(__db, true, new DocumentInsertUpdateCallable(this, document, 0),
                $completion);
    }

  @Override
  public Object updateInternal(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    // Update shares its callable class with insertInternal, and the variant value 1 selects the
    // update path instead of insert.
    return CoroutinesRoom.execute(__db, true, new DocumentInsertUpdateCallable(this, document, 1), $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, id, 5), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Runs in a transaction, so a failure rolls back any rows already removed.
    return CoroutinesRoom.execute(__db, true, new DeleteAllTransaction(this, 3), $completion);
  }

  @Override
  public Object getAllDocuments(final Continuation<? super DocumentEntity[]> $completion) {
    final String _sql = "SELECT * FROM documents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object upsert(final String uid, final JSONObject json,
      final Continuation<? super Unit> $completion) {
    // withTransaction runs the callable as a suspending block in one transaction, so the uid and
    // JSON are written with no other write committing between its steps.
    return RoomDatabaseKt.withTransaction(__db, new DaoInvokeFunction(this, uid, 0, json), $completion);
  }

  @Override
  public Object upsertInternal(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new DaoSuspendDispatcher(this, document, 0), $completion);
  }

  @Override
  public Object getOlderThanRelativeWith(final long relTime,
      final Continuation<? super String[]> $completion) {
    // Wrapped in a transaction, so every read the callable makes sees the same state of the
    // documents table.
    return RoomDatabaseKt.withTransaction(__db, new OlderThanRelativeFunction(this, relTime, 0), $completion);
  }

  @Override
  public Object getOldAbsoluteWith(final long absTime,
      final Continuation<? super String[]> $completion) {
    // Strictly less than: with absTime 1000, a document saved at 999 is returned and one saved at
    // 1000 is not. Only uids are selected, matching the String[] result.
    final String _sql = "SELECT uid FROM documents WHERE saveTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, absTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 2), $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so the database's converter map gets an empty list for
    // it.
    return Collections.emptyList();
  }
}
