/*
 * Reads and writes per-user playlist rows in the user_playlist table through Room, and every
 * method either suspends through a Continuation or returns LiveData. Plain reads bind their
 * arguments into a pooled RoomSQLiteQuery and run outside a transaction with a cancellation
 * signal. Single-statement writes run their callables in a write transaction. Composite operations
 * (insert, getAll, getMedia, position rewrites) pass this DAO to the interface's default bodies
 * inside withTransaction, so their steps commit or roll back together. Observable queries re-run
 * whenever the invalidation tracker reports a change to user_playlist.
 */
package cz.obrirel.common.media.offline.db;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.db.MultiEntityInsertionAdapter;
import app.download.media.MediaSqlStatement;
import app.download.media.MediaStatementCallable;
import app.download.media.PlaylistMediaTask;
import statetasks.AvailabilityStateCallable;
import positiontasks.PlaylistPositionCallable;
import daocallables.EntityCallable;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.model.MediaOfflineWrap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for the per-user playlist table; every query but the availability update
 * is scoped by user_uid.
 */
@SuppressWarnings("unchecked")
public final class PlaylistMediaDao_Impl implements PlaylistMediaDao {
  /**
   * The single database that every statement, query and transaction in this DAO runs against.
   */
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfPlaylistMediaEntity;

  public final MediaSqlStatement __preparedStmtOfUpdateMediaForPosition;

  public final MediaSqlStatement __preparedStmtOfUpdateAvailabilityState;

  public final MediaSqlStatement __preparedStmtOfDelete;

  public final MediaSqlStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the insertion adapter and each write statement once, tied to __db, so calls share them
   * instead of building their own. The callables created below are given this DAO and can reach
   * these public fields.
   */
  public PlaylistMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistMediaEntity = new MultiEntityInsertionAdapter(__db, 19);
    this.__preparedStmtOfUpdateMediaForPosition = new MediaSqlStatement(__db, 7);
    this.__preparedStmtOfUpdateAvailabilityState = new MediaSqlStatement(__db, 8);
    this.__preparedStmtOfDelete = new MediaSqlStatement(__db, 9);
    this.__preparedStmtOfDeleteAll = new MediaSqlStatement(__db, 10);
  }

  /**
   * Runs the default insert body inside a Room transaction. Its reads and its write therefore see
   * one consistent state, and all of them roll back if any step throws.
   */
  @Override
  public Object insert(final String userUid, final IBaseMediaModel media,
      final int position, Continuation<? super Unit> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> PlaylistMediaDao.DefaultImpls.insert(PlaylistMediaDao_Impl.this, userUid, media, position, __cont), $completion);
  }

  /**
   * Overload without a position; it runs its matching default body in its own transaction in the
   * same way.
   */
  @Override
  public Object insert(final String userUid, final IBaseMediaModel media,
      Continuation<? super Unit> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> PlaylistMediaDao.DefaultImpls.insert(PlaylistMediaDao_Impl.this, userUid, media, __cont), $completion);
  }

  /**
   * None of these queries use type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The true flag makes CoroutinesRoom run the callable inside a write transaction; both keys are
   * captured for it to bind.
   */
  @Override
  public Object delete(final String userUid, final String mediaUid,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new MediaStatementCallable(userUid, mediaUid, 4, this), $completion);
  }

  @Override
  public Object deleteAll(final String userUid,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, userUid, 20), $completion);
  }

  @Override
  public Object getAll(final String userUid,
      Continuation<? super List<MediaOfflineWrap>> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> PlaylistMediaDao.DefaultImpls.getAll(PlaylistMediaDao_Impl.this, userUid, __cont), $completion);
  }

  @Override
  public Object getAllInternal(final String userUid,
      Continuation<? super PlaylistMediaEntity[]> $completion) {
    // Sorting by playlist_order returns the entities in playlist sequence rather than in storage
    // order.
    final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? ORDER BY playlist_order ASC";
    // Acquires a pooled query sized for one placeholder; SQLite arguments are 1-based, so userUid
    // goes to index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userUid);
    // The signal lets cancelling the calling coroutine abort the running read; false means no
    // transaction is opened for this single SELECT.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistMediaTask(this, _statement, 0), $completion);
  }

  @Override
  public LiveData<List<PlaylistMediaEntity>> getAllUserPlaylistObservableInternal(
      final String userUid) {
    final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? ORDER BY playlist_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user is bound as SQL NULL, and user_uid = NULL is never true in SQL. For example,
    // observing with no signed-in user yields no rows rather than an error at bind time.
    if (userUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userUid);
    }
    // The invalidation tracker re-runs the query whenever user_playlist changes, so observers
    // receive a fresh list after inserts, deletes or position updates.
    return __db.getInvalidationTracker().createLiveData(new String[] {"user_playlist"}, false, new PlaylistMediaTask(this, _statement, 4));
  }

  @Override
  public Object getMaxOrderInternal(final String userUid,
      Continuation<? super Integer> $completion) {
    // MAX over zero rows still returns one row holding NULL. For example, a user with no playlist
    // entries gives the task a single NULL value, not an empty cursor.
    final String _sql = "SELECT MAX(playlist_order) FROM user_playlist WHERE user_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistMediaTask(this, _statement, 2), $completion);
  }

  @Override
  public Object getMedia(final String userUid, final String mediaUid,
      Continuation<? super MediaOfflineWrap> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> PlaylistMediaDao.DefaultImpls.getMedia(PlaylistMediaDao_Impl.this, userUid, mediaUid, __cont), $completion);
  }

  @Override
  public Object getMediaInternal(final String userUid, final String mediaUid,
      Continuation<? super PlaylistMediaEntity> $completion) {
    // Matches on both user_uid and media_uid; the two placeholders are bound at indexes 1 and 2 in
    // the order they appear in the SQL.
    final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? AND media_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userUid);
    _argIndex = 2;
    _statement.bindString(_argIndex, mediaUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistMediaTask(this, _statement, 1), $completion);
  }

  @Override
  public Object getNewPositionInternal(final String userUid,
      Continuation<? super Integer> $completion) {
    // Delegates to the interface default without opening a transaction itself, so it runs in
    // whatever transaction the caller already holds, if any.
    return PlaylistMediaDao.DefaultImpls.getNewPositionInternal(PlaylistMediaDao_Impl.this, userUid, $completion);
  }

  @Override
  public LiveData<List<MediaOfflineWrap>> getUserPlaylistObservable(final String userUid) {
    return PlaylistMediaDao.DefaultImpls.getUserPlaylistObservable(PlaylistMediaDao_Impl.this, userUid);
  }

  @Override
  public LiveData<MediaOfflineWrap> getUserPlaylistObservableByMediaId(final String userUid,
      final String mediaUid) {
    return PlaylistMediaDao.DefaultImpls.getUserPlaylistObservableByMediaId(PlaylistMediaDao_Impl.this, userUid, mediaUid);
  }

  @Override
  public LiveData<PlaylistMediaEntity> getUserPlaylistObservableByMediaIdInternal(
      final String userUid, final String mediaUid) {
    // LIMIT 1 caps the result at one row, so the observer receives a single entity even if several
    // rows match.
    final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? AND media_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userUid);
    }
    _argIndex = 2;
    _statement.bindString(_argIndex, mediaUid);
    // The callable passed here is also the one the tracker re-runs on each user_playlist change.
    return __db.getInvalidationTracker().createLiveData(new String[] {"user_playlist"}, false, new PlaylistMediaTask(this, _statement, 3));
  }

  @Override
  public Object insertInternal(final PlaylistMediaEntity entity,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, entity, 21), $completion);
  }

  @Override
  public Object updateAvailabilityState(final String mediaUid, final boolean state,
      Continuation<? super Unit> $completion) {
    // Applies the availability flag to this media's rows of every user in one write transaction.
    return CoroutinesRoom.execute(__db, true, new AvailabilityStateCallable(this, state, mediaUid), $completion);
  }

  @Override
  public Object updateMediaForPosition(final String userUid, final int position,
      final String mediaUid, Continuation<? super Unit> $completion) {
    // Captures the position with both keys so the callable can bind all three inside one write
    // transaction.
    return CoroutinesRoom.execute(__db, true, new PlaylistPositionCallable(this, position, userUid, mediaUid), $completion);
  }

  @Override
  public Object updatePlaylistPositions(final String userUid,
      final List<? extends IBaseMediaModel> data, Continuation<? super Unit> $completion) {
    // Runs the whole list rewrite in one transaction. The tracker notifies user_playlist observers
    // only after the commit, so they never see a partly reordered playlist.
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> PlaylistMediaDao.DefaultImpls.updatePlaylistPositions(PlaylistMediaDao_Impl.this, userUid, data, __cont), $completion);
  }
}
