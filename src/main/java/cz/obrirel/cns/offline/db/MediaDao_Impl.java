/*
 * Room DAO for the media table: reads return one medium, all media or those of a given media_type,
 * and writes insert, delete by entity or delete by uid. Reads pass a pooled query with a
 * cancellation signal to MediaEntityQuery, told apart by its trailing integer. Entity inserts and
 * deletes share MediaInsertDeleteWriter, while the field-by-field insert hands its values to
 * MediaInserter inside one withTransaction block.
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
import app.db.UpdateAdapter;
import app.db.SharedStatement;
import app.offline.dao.MediaInsertDeleteWriter;
import app.offline.dao.MediaEntityQuery;
import app.offline.dao.MediaInserter;
import daocallables.EntityCallable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDao_Impl implements MediaDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfMediaEntity;

  // The shared UpdateAdapter class also serves deletes; variant 5 is DELETE FROM media WHERE
  // uid = ?.
  public final UpdateAdapter __deletionAdapterOfMediaEntity;

  public final SharedStatement __preparedStmtOfDelete;

  public MediaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new MultiEntityInsertionAdapter(__db, 5);
    this.__deletionAdapterOfMediaEntity = new UpdateAdapter(__db, 5);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 10);
  }

  @Override
  public Object insertInternal(final MediaEntity media,
      final Continuation<? super Unit> $completion) {
    // Insert and entity delete share MediaInsertDeleteWriter, with 0 here and 1 in
    // delete(MediaEntity); both run in a transaction.
    return CoroutinesRoom.execute(__db, true, new MediaInsertDeleteWriter(this, media, 0), $completion);
  }

  @Override
  public Object getMedium(final String uid,
      final Continuation<? super MediaEntity> $completion) {
    final String _sql = "SELECT * FROM media WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // uid is bound at index 1; the result is a single MediaEntity.
    _statement.bindString(_argIndex, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaEntityQuery(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllMedia(final Continuation<? super MediaEntity[]> $completion) {
    final String _sql = "SELECT * FROM media";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaEntityQuery(this, _statement, 1), $completion);
  }

  @Override
  public Object getMediaByType(final String mediaType,
      final Continuation<? super MediaEntity[]> $completion) {
    // Exact match on media_type with no pattern matching, so a prefix of a stored type returns
    // nothing.
    final String _sql = "SELECT * FROM media WHERE media_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mediaType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaEntityQuery(this, _statement, 2), $completion);
  }

  @Override
  public Object delete(final MediaEntity media, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new MediaInsertDeleteWriter(this, media, 1), $completion);
  }

    @Override
    public Object insert(final String uid, final String path, final String type,
        final String trim, final Continuation<? super Unit> $completion) {
      // The four fields go to MediaInserter inside one transaction, so the row is written as a
      // single unit.
      return RoomDatabaseKt.withTransaction(__db, new MediaInserter(this, uid, path, type, trim), $completion);
    }

    // Overload of delete that takes only the uid and uses EntityCallable instead of the deletion
    // adapter.
    @Override
    public Object delete(final String uid, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new EntityCallable(this, uid, 7), $completion);
    }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
