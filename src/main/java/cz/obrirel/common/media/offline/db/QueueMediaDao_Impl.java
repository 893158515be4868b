/*
 * Keeps the playback queue and the last-played media in the queue and last_played tables through
 * Room, with no per-user key on any query. Plain reads bind into a pooled RoomSQLiteQuery and run
 * outside a transaction with a cancellation signal. Single-statement writes run their callables in
 * a write transaction. Multi-step operations such as setQueue, insertQueue, setLastPlayed and the
 * position rewrite pass this DAO to the interface's default bodies inside withTransaction, so they
 * commit or fail as a whole. The LiveData queries each watch only their own table, either queue or
 * last_played, and re-run when that table changes.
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
import app.download.media.QueueMediaUpdateTask;
import app.download.media.QueueMediaStatementTask;
import app.download.media.QueueMediaQuery;
import app.offline.dao.KeyedStatementCallable;
import daocallables.EntityCallable;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.model.MediaOfflineWrap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Works with two entity kinds stored in separate tables. QueueMediaEntity rows are ordered by
 * queue_order, while LastPlayedMediaEntity rows sit in last_played, which the reads here cap at
 * one row.
 */
@SuppressWarnings("unchecked")
public final class QueueMediaDao_Impl implements QueueMediaDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfQueueMediaEntity;

  /**
   * A separate adapter for last_played rows, kept apart from the queue adapter so the two inserts
   * never share an adapter.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfLastPlayedMediaEntity;

  public final MediaSqlStatement __preparedStmtOfUpdateMediaForPosition;

  public final MediaSqlStatement __preparedStmtOfUpdateQueueAvailabilityState;

  public final MediaSqlStatement __preparedStmtOfUpdateLastPlayedAvailabilityState;

  public final MediaSqlStatement __preparedStmtOfDelete;

  public final MediaSqlStatement __preparedStmtOfDeleteAll;

  public final MediaSqlStatement __preparedStmtOfDeleteLastPlayedMedia;

  /**
   * Each adapter and statement is built once against __db. The callables below receive this DAO
   * and can reach these public fields.
   */
  public QueueMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueMediaEntity = new MultiEntityInsertionAdapter(__db, 20);
    this.__insertionAdapterOfLastPlayedMediaEntity = new MultiEntityInsertionAdapter(__db, 21);
    this.__preparedStmtOfUpdateMediaForPosition = new MediaSqlStatement(__db, 11);
    this.__preparedStmtOfUpdateQueueAvailabilityState = new MediaSqlStatement(__db, 12);
    this.__preparedStmtOfUpdateLastPlayedAvailabilityState = new MediaSqlStatement(__db, 13);
    this.__preparedStmtOfDelete = new MediaSqlStatement(__db, 14);
    this.__preparedStmtOfDeleteAll = new MediaSqlStatement(__db, 15);
    this.__preparedStmtOfDeleteLastPlayedMedia = new MediaSqlStatement(__db, 16);
  }

  /**
   * The two insertInternal overloads are chosen by the static type of the entity argument, so a
   * LastPlayedMediaEntity always lands here.
   */
  @Override
  public Object insertInternal(final LastPlayedMediaEntity entity,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, entity, 22), $completion);
  }

  /**
   * The positioned insert runs its default body in a transaction, so any reads it makes of the
   * queue and its write stay consistent.
   */
  @Override
  public Object insertQueue(final IBaseMediaModel media, final int position,
      Continuation<? super Unit> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.insertQueue(QueueMediaDao_Impl.this, media, position, __cont), $completion);
  }

  /**
   * Queue-entity overload; it runs in a write transaction and reports a Long through the
   * continuation.
   */
  @Override
  public Object insertInternal(final QueueMediaEntity entity,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, entity, 24), $completion);
  }

  @Override
  public Object insertQueue(final IBaseMediaModel media, Continuation<? super Unit> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.insertQueue(QueueMediaDao_Impl.this, media, __cont), $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Captures only mediaUid, since queue rows carry no user key; the delete runs in a write
   * transaction.
   */
  @Override
  public Object delete(final String mediaUid, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, mediaUid, 23), $completion);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    // Captures no arguments, so the statement it runs cannot be narrowed to a subset of rows.
    return CoroutinesRoom.execute(__db, true, new QueueMediaStatementTask(this, 0), $completion);
  }

  @Override
  public Object deleteLastPlayedMedia(Continuation<? super Unit> $completion) {
    // Same write-transaction path as deleteAll, using the same task class with a different
    // trailing argument.
    return CoroutinesRoom.execute(__db, true, new QueueMediaStatementTask(this, 1), $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<MediaOfflineWrap>> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.getAll(QueueMediaDao_Impl.this, __cont), $completion);
  }

  @Override
  public Object getAllInternal(Continuation<? super QueueMediaEntity[]> $completion) {
    // The query has no placeholders, so it is acquired with an argument count of 0 and nothing is
    // bound.
    final String _sql = "SELECT * FROM queue ORDER BY queue_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueMediaQuery(this, _statement, 0), $completion);
  }

  @Override
  public LiveData<List<QueueMediaEntity>> getAllQueueObservableInternal() {
    final String _sql = "SELECT * FROM queue ORDER BY queue_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the queue table, so changes to last_played do not re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"queue"}, false, new QueueMediaQuery(this, _statement, 5));
  }

  @Override
  public LiveData<MediaOfflineWrap> getLastMediaObservable() {
    return QueueMediaDao.DefaultImpls.getLastMediaObservable(QueueMediaDao_Impl.this);
  }

  @Override
  public LiveData<LastPlayedMediaEntity> getLastMediaObservableInternal() {
    // LIMIT 1 returns at most one row. With no ORDER BY, SQL does not fix which row that is if the
    // table holds more than one.
    final String _sql = "SELECT * FROM last_played LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registered against last_played alone, so edits to the queue do not trigger it.
    return __db.getInvalidationTracker().createLiveData(new String[] {"last_played"}, false, new QueueMediaQuery(this, _statement, 6));
  }

  @Override
  public Object getLastPlayedMedia(Continuation<? super MediaOfflineWrap> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.getLastPlayedMedia(QueueMediaDao_Impl.this, __cont), $completion);
  }

  @Override
  public Object getLastPlayedMediaInternal(
      Continuation<? super LastPlayedMediaEntity> $completion) {
    final String _sql = "SELECT * FROM last_played LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine can abort this read through the signal; no transaction is
    // opened for it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueMediaQuery(this, _statement, 2), $completion);
  }

  @Override
  public Object getMaxOrderInternal(Continuation<? super Integer> $completion) {
    // On an empty queue, MAX returns one row holding NULL. The task therefore sees a NULL value,
    // for example before any media has been queued.
    final String _sql = "SELECT MAX(queue_order) FROM queue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueMediaQuery(this, _statement, 3), $completion);
  }

  @Override
  public Object getMedia(final String mediaUid,
      Continuation<? super MediaOfflineWrap> $completion) {
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.getMedia(QueueMediaDao_Impl.this, mediaUid, __cont), $completion);
  }

  @Override
  public Object getMediaInternal(final String mediaUid,
      Continuation<? super QueueMediaEntity> $completion) {
    // The queue has no user column, so media_uid alone selects the row, and no LIMIT is applied
    // here.
    final String _sql = "SELECT * FROM queue WHERE media_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mediaUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueMediaQuery(this, _statement, 1), $completion);
  }

  @Override
  public Object getNewPositionInternal(Continuation<? super Integer> $completion) {
    // Delegates without opening a transaction, so it shares whatever transaction the caller holds,
    // if any.
    return QueueMediaDao.DefaultImpls.getNewPositionInternal(QueueMediaDao_Impl.this, $completion);
  }

  @Override
  public LiveData<List<MediaOfflineWrap>> getQueueObservable() {
    return QueueMediaDao.DefaultImpls.getQueueObservable(QueueMediaDao_Impl.this);
  }

  @Override
  public LiveData<MediaOfflineWrap> getQueueObservableByMediaId(final String mediaUid) {
    return QueueMediaDao.DefaultImpls.getQueueObservableByMediaId(QueueMediaDao_Impl.this, mediaUid);
  }

  @Override
  public LiveData<QueueMediaEntity> getQueueObservableByMediaIdInternal(final String mediaUid) {
    // LIMIT 1 keeps the observable to a single entity even if the same media_uid appears more than
    // once.
    final String _sql = "SELECT * FROM queue WHERE media_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mediaUid);
    return __db.getInvalidationTracker().createLiveData(new String[] {"queue"}, false, new QueueMediaQuery(this, _statement, 4));
  }

  @Override
  public Object setLastPlayed(final IBaseMediaModel media, Continuation<? super Unit> $completion) {
    // Runs the default setLastPlayed body in a transaction, so all of its writes to last_played
    // roll back if a step throws.
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.setLastPlayed(QueueMediaDao_Impl.this, media, __cont), $completion);
  }

  @Override
  public Object setQueue(final List<? extends IBaseMediaModel> data,
      Continuation<? super Unit> $completion) {
    // Runs the default setQueue body for the whole list in one transaction. If any step throws,
    // every write rolls back, and queue observers see only the committed result.
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.setQueue(QueueMediaDao_Impl.this, data, __cont), $completion);
  }

  @Override
  public Object updateLastPlayedAvailabilityState(final String mediaUid, final boolean state,
      Continuation<? super Unit> $completion) {
    // Carries state and mediaUid into a write-transaction callable; no user key is involved,
    // unlike the playlist availability update.
    return CoroutinesRoom.execute(__db, true, new QueueMediaUpdateTask(this, state, mediaUid, 1), $completion);
  }

  @Override
  public Object updateMediaForPosition(final int position, final String mediaUid,
      Continuation<? super Unit> $completion) {
    // Captures the position with mediaUid so the callable can bind both inside a write
    // transaction.
    return CoroutinesRoom.execute(__db, true, new KeyedStatementCallable(this, position, mediaUid), $completion);
  }

  @Override
  public Object updateQueueAvailabilityState(final String mediaUid, final boolean state,
      Continuation<? super Unit> $completion) {
    // Uses the same task class as updateLastPlayedAvailabilityState with a different trailing
    // argument; it also runs in a write transaction.
    return CoroutinesRoom.execute(__db, true, new QueueMediaUpdateTask(this, state, mediaUid, 0), $completion);
  }

  @Override
  public Object updateQueuePositions(final List<? extends IBaseMediaModel> data,
      Continuation<? super Unit> $completion) {
    // Rewrites queue positions in one transaction, so the tracker notifies queue observers only
    // after the full reorder commits.
    return androidx.room.RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueMediaDao.DefaultImpls.updateQueuePositions(QueueMediaDao_Impl.this, data, __cont), $completion);
  }
}
