/*
 * Implements CarouselDao on Room. Three statement adapters write carousel rows, and readCarousels
 * turns a query cursor into CarouselEntity objects. upsert and upsertEntity wrap the interface's
 * default bodies in withTransaction through static helpers. Those bodies call back into this
 * instance's single-statement methods, and each of those opens its own transaction nested inside
 * the outer one. Queries acquire a pooled RoomSQLiteQuery, bind it and pass it to readCarousels,
 * which always releases it.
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CarouselDao_Impl implements CarouselDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CarouselEntity> __insertionAdapterOfCarouselEntity;

  private final EntityDeletionOrUpdateAdapter<CarouselEntity> __deletionAdapterOfCarouselEntity;

  private final EntityDeletionOrUpdateAdapter<CarouselEntity> __updateAdapterOfCarouselEntity;

  public CarouselDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE makes insertAndReturnId yield -1 when componentId already exists, which is
    // the value upsertEntity in the interface checks.
    this.__insertionAdapterOfCarouselEntity = new EntityInsertionAdapter<CarouselEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `carousel` (`componentId`,`json`,`mediaJson`,`lastUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CarouselEntity entity) {
        bindCarousel(statement, entity);
      }
    };
    this.__deletionAdapterOfCarouselEntity = new EntityDeletionOrUpdateAdapter<CarouselEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `carousel` WHERE `componentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CarouselEntity entity) {
        statement.bindString(1, entity.getComponentId());
      }
    };
    this.__updateAdapterOfCarouselEntity = new EntityDeletionOrUpdateAdapter<CarouselEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // componentId is both set and matched, so the row keeps its key while json, mediaJson and
        // lastUpdate are rewritten; with no matching row nothing changes.
        return "UPDATE OR REPLACE `carousel` SET `componentId` = ?,`json` = ?,`mediaJson` = ?,`lastUpdate` = ? WHERE `componentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CarouselEntity entity) {
        bindCarousel(statement, entity);
        // Position 5 is the WHERE key; positions 1 to 4 come from bindCarousel just above.
        statement.bindString(5, entity.getComponentId());
      }
    };
  }

  // Fills positions 1 to 4 in the column order that the INSERT and UPDATE statements share. json
  // and mediaJson get SQL NULL when absent because those columns are nullable, while componentId
  // and lastUpdate are NOT NULL and are always bound as values.
  private static void bindCarousel(final SupportSQLiteStatement statement, final CarouselEntity entity) {
    statement.bindString(1, entity.getComponentId());
    if (entity.getJson() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getJson());
    }
    if (entity.getMediaJson() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getMediaJson());
    }
    statement.bindLong(4, entity.getLastUpdate());
  }

  @Override
  public Object insertInternal(final CarouselEntity carousel, final Continuation<? super Long> $completion) {
    // The callable opens its own transaction, so the insert commits alone unless it already runs
    // inside an outer one such as upsertEntity's.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // SQLite's rowid of the new row, or -1 when the row was ignored; the table key is text, so
        // only the -1 test gives this value meaning.
        final Long _result = __insertionAdapterOfCarouselEntity.insertAndReturnId(carousel);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object updateInternal(final CarouselEntity carousel, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __updateAdapterOfCarouselEntity.handle(carousel);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object delete(final CarouselEntity carousel, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __deletionAdapterOfCarouselEntity.handle(carousel);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object upsertEntity(final CarouselEntity carousel, final Continuation<? super Unit> $completion) {
    // Runs the interface body inside withTransaction, so the insert attempt and any following
    // update commit together, and an exception from either rolls back both.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> upsertEntity(CarouselDao_Impl.this, carousel, __cont), $completion);
  }

  @Override
  public Object upsert(final String componentId, final JSONObject json, final JSONObject mediaJson,
      final Continuation<? super Unit> $completion) {
    // The default upsert body calls upsertEntity on this instance, which opens another
    // withTransaction that joins this outer one.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> insertDefault(CarouselDao_Impl.this, componentId, json, mediaJson, __cont), $completion);
  }

  @Override
  public Object getCarousel(final String componentId, final Continuation<? super CarouselEntity> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM carousel WHERE componentId = ?", 1);
    _statement.bindString(1, componentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final List<CarouselEntity> _rows = readCarousels(_statement);
      // componentId is the primary key, so there is zero or one row; no row gives null rather than
      // an empty result.
      return _rows.isEmpty() ? null : _rows.get(0);
    }, $completion);
  }

  @Override
  public Object getOlderThanAbsolute(final long absolute, final Continuation<? super List<CarouselEntity>> $completion) {
    // Strict comparison: with absolute = 1000, a row with lastUpdate 999 is returned and one with
    // lastUpdate 1000 is not.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM carousel WHERE lastUpdate < ?", 1);
    _statement.bindLong(1, absolute);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> readCarousels(_statement), $completion);
  }

  // Reads every cursor row into a presized list, and getColumnIndexOrThrow fails at once if a
  // column is missing. The statement goes back to Room's pool in finally, so callers must not
  // reuse it after this returns.
  private List<CarouselEntity> readCarousels(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "componentId");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMediaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaJson");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final List<CarouselEntity> _result = new ArrayList<CarouselEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // componentId is read without a null check because the table declares it NOT NULL; json
        // and mediaJson map SQL NULL back to null.
        _result.add(new CarouselEntity(
            _cursor.getString(_cursorIndexOfComponentId),
            _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson),
            _cursor.isNull(_cursorIndexOfMediaJson) ? null : _cursor.getString(_cursorIndexOfMediaJson),
            _cursor.getLong(_cursorIndexOfLastUpdate)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Runs the interface's own upsertEntity body (inside the transaction that the override opens). */
  public static Object upsertEntity(final CarouselDao_Impl dao, final CarouselEntity carousel,
      final Continuation<? super Unit> $completion) {
    // DefaultImpls holds the compiled interface body, which calls insertInternal and, on -1,
    // updateInternal on this dao.
    return CarouselDao.DefaultImpls.upsertEntity(dao, carousel, $completion);
  }

  /** Runs the interface's own upsert body (inside the transaction that the override opens). */
  public static Object insertDefault(final CarouselDao_Impl dao, final String componentId, final JSONObject json,
      final JSONObject mediaJson, final Continuation<? super Unit> $completion) {
    return CarouselDao.DefaultImpls.upsert(dao, componentId, json, mediaJson, $completion);
  }

  /** The interface's getOlderThanRelative body. */
  public static Object olderThanRelative(final CarouselDao_Impl dao, final long relativeTime,
      final Continuation<? super List<CarouselEntity>> $completion) {
    return CarouselDao.DefaultImpls.getOlderThanRelative(dao, relativeTime, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is a plain String or long.
    return Collections.emptyList();
  }
}
