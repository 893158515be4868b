/*
 * Implements CarouselMediaDao on Room. Statement adapters insert and update media rows and insert
 * carousel-media links, and readMedia maps query cursors back to MediaEntity objects. upsertMedia
 * and upsertJoinWithMedia wrap the interface's default bodies in withTransaction through static
 * helpers. Those bodies call this instance's single-statement methods, and each of those opens its
 * own nested transaction. Queries acquire a pooled RoomSQLiteQuery, which readMedia releases after
 * reading.
 */
package cz.obrirel.torvelor.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import cz.obrirel.cns.offline.db.MediaEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CarouselMediaDao_Impl implements CarouselMediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaEntity> __insertionAdapterOfMediaEntity;

  private final EntityDeletionOrUpdateAdapter<MediaEntity> __updateAdapterOfMediaEntity;

  private final EntityInsertionAdapter<CarouselMediaJoin> __insertionAdapterOfCarouselMediaJoin;

  public CarouselMediaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE turns a duplicate uid into a no-op that makes insertAndReturnId give -1, which
        // upsertMedia in the interface uses to decide on an update.
        return "INSERT OR IGNORE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MediaEntity entity) {
        bindMedia(statement, entity);
      }
    };
    this.__updateAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // uid is both set and matched through position 5, so the key stays the same and only path,
        // media_type and trim are rewritten; an unknown uid updates nothing.
        return "UPDATE OR REPLACE `media` SET `uid` = ?,`path` = ?,`media_type` = ?,`trim` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MediaEntity entity) {
        bindMedia(statement, entity);
        statement.bindString(5, entity.getUid());
      }
    };
    this.__insertionAdapterOfCarouselMediaJoin = new EntityInsertionAdapter<CarouselMediaJoin>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The two-column key makes a repeated pair be ignored rather than raise a constraint
        // error.
        return "INSERT OR IGNORE INTO `CarouselMediaJoin` (`carouselComponentId`,`mediaUid`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CarouselMediaJoin entity) {
        statement.bindString(1, entity.getCarouselComponentId());
        statement.bindString(2, entity.getMediaUid());
      }
    };
  }

  // Positions 1 to 4 follow the column order that the INSERT and UPDATE statements share; the
  // update then adds its WHERE key at 5.
  private static void bindMedia(final SupportSQLiteStatement statement, final MediaEntity entity) {
    statement.bindString(1, entity.getUid());
    bindNullable(statement, 2, entity.getPath());
    bindNullable(statement, 3, entity.getType());
    bindNullable(statement, 4, entity.getTrim());
  }

  // Maps a missing value to SQL NULL instead of passing null to bindString.
  private static void bindNullable(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertMediaInternal(final MediaEntity media, final Continuation<? super Long> $completion) {
    // Opens its own transaction. When called from upsertMedia's withTransaction block it nests
    // inside that outer one, so a later error in the block still rolls this insert back.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        final Long _result = __insertionAdapterOfMediaEntity.insertAndReturnId(media);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object updateMediaInternal(final MediaEntity media, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __updateAdapterOfMediaEntity.handle(media);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object insertJoinInternal(final CarouselMediaJoin join, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // SQLite's rowid, or -1 for an ignored duplicate link; the interface's upsert discards it.
        final Long _result = __insertionAdapterOfCarouselMediaJoin.insertAndReturnId(join);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object upsertMedia(final MediaEntity media, final Continuation<? super Unit> $completion) {
    // The block runs the interface body on this instance, so the insert attempt and any update
    // commit together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> upsertMedia(CarouselMediaDao_Impl.this, media, __cont), $completion);
  }

  @Override
  public Object upsertJoinWithMedia(final String componentId, final String mediaUid, final String path,
      final String type, final String trim, final Continuation<? super Unit> $completion) {
    // Puts the media upsert and the link insert under one outer transaction; each inner call also
    // opens its own, joined to this one.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> callUpsertJoinWithMedia(CarouselMediaDao_Impl.this, componentId, mediaUid, path, type, trim, __cont),
        $completion);
  }

  @Override
  public Object getOldMediaForCarousel(final String componentId, final List<String> currentMediaUids,
      final Continuation<? super List<MediaEntity>> $completion) {
    // The NOT IN list gets one placeholder per current uid. Example: two uids give NOT IN (?,?)
    // with three arguments, componentId at 1 and the uids at 2 and 3. An empty list gives NOT IN
    // (), which SQLite accepts as true, so every linked media is returned.
    final StringBuilder _sql = new StringBuilder(
        "SELECT * FROM media WHERE uid IN (SELECT mediaUid FROM CarouselMediaJoin WHERE carouselComponentId = ?) AND uid NOT IN (");
    final int _inputSize = currentMediaUids.size();
    for (int i = 0; i < _inputSize; i++) {
      _sql.append(i == 0 ? "?" : ",?");
    }
    _sql.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql.toString(), 1 + _inputSize);
    _statement.bindString(1, componentId);
    int _argIndex = 2;
    // Binding starts at 2 because position 1 holds componentId.
    for (String _item : currentMediaUids) {
      _statement.bindString(_argIndex++, _item);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> readMedia(_statement), $completion);
  }

  @Override
  public Object getOldMediaForCarouselAbsolute(final String componentId, final long absolute,
      final Continuation<? super List<MediaEntity>> $completion) {
    // componentId is bound first and the cutoff second, matching the order of the two placeholders
    // in the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM media WHERE uid IN (SELECT mediaUid FROM CarouselMediaJoin INNER JOIN carousel ON carousel.componentId = CarouselMediaJoin.carouselComponentId WHERE carouselComponentId = ? AND carousel.lastUpdate < ?)", 2);
    _statement.bindString(1, componentId);
    _statement.bindLong(2, absolute);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> readMedia(_statement), $completion);
  }

  // Reads every row into a presized list, and getColumnIndexOrThrow fails at once if the result
  // lacks a column. The statement goes back to Room's pool in finally, so each query must acquire
  // a fresh one.
  private List<MediaEntity> readMedia(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      // The entity's type value is stored in the media_type column, so the index is looked up by
      // that name.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfTrim = CursorUtil.getColumnIndexOrThrow(_cursor, "trim");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new MediaEntity(
            _cursor.getString(_cursorIndexOfUid),
            _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath),
            _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
            _cursor.isNull(_cursorIndexOfTrim) ? null : _cursor.getString(_cursorIndexOfTrim)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Runs the interface's own upsertMedia body (inside the transaction that the override opens). */
  public static Object upsertMedia(final CarouselMediaDao_Impl dao, final MediaEntity media,
      final Continuation<? super Unit> $completion) {
    // DefaultImpls carries the compiled interface body: insertMediaInternal, then
    // updateMediaInternal when the insert returned -1.
    return CarouselMediaDao.DefaultImpls.upsertMedia(dao, media, $completion);
  }

  /** Runs the interface's own upsertJoinWithMedia body (inside the transaction that the override opens). */
  public static Object callUpsertJoinWithMedia(final CarouselMediaDao_Impl dao, final String componentId,
      final String mediaUid, final String path, final String type, final String trim,
      final Continuation<? super Unit> $completion) {
    // The body writes the media row through upsertMedia and then the link through upsert, both on
    // this dao.
    return CarouselMediaDao.DefaultImpls.upsertJoinWithMedia(dao, componentId, mediaUid, path, type, trim, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All columns are plain strings, so no type converters are required.
    return Collections.emptyList();
  }
}
