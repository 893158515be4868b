/*
 * Implements DownloadedMediaDao over the downloads table, matched by media_uid and
 * media_download_id and ordered by downloads_order. Reads bind their arguments into a
 * RoomSQLiteQuery and run a MediaEntityQueryCallable through CoroutinesRoom.execute without a
 * transaction. The two observable queries hand the same callable to the invalidation tracker, so
 * their LiveData re-runs when downloads changes. Writes go through execute with the transaction
 * flag set. Methods that work on wrapped models, such as getMedia, insert, getAll and
 * updateDownloadsPositions, run in withTransaction so their inner calls commit together. Several
 * observable and position methods delegate to DownloadedMediaDao.DefaultImpls, the interface's
 * default bodies.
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
import app.db.SharedStatement;
import app.download.media.DaoSuspendInvoker;
import app.download.media.DownloadedMediaUpdater;
import app.download.media.MediaEntityQueryCallable;
import app.download.media.StatementUpdateCallable;
import app.offline.dao.DaoInsertFunction;
import app.offline.dao.DaoSuspendDispatcher;
import app.offline.dao.GetAllCallable;
import app.offline.dao.DaoInvokeFunction;
import daocallables.EntityCallable;
import daotasks.DeleteAllTransaction;

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;
import cz.obrirel.common.media.offline.model.MediaDownloadWrap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DownloadedMediaDao_Impl implements DownloadedMediaDao {
  /**
   * Database behind every execute, withTransaction and LiveData call here.
   */
  public final RoomDatabase db;

  /**
   * Inserter bound to __db at construction and public, like the statement fields, so the callables
   * given this DAO can reach it.
   */
  public final MultiEntityInsertionAdapter insertionAdapter;

  /**
   * This and the next four statements are built once per DAO instance in the constructor and never
   * reassigned.
   */
  public final SharedStatement __preparedStmtOfUpdateMediaState;

  public final SharedStatement __preparedStmtOfUpdateMediaStateProgress;

  public final SharedStatement __preparedStmtOfUpdateMediaForPosition;

  public final SharedStatement __preparedStmtOfDelete;

  public final SharedStatement __preparedStmtOfDeleteAll;

  /**
   * Each DAO instance builds its own adapter and five statements bound to __db.
   */
  public DownloadedMediaDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The number tells the shared adapter class which statement to prepare.
    this.insertionAdapter = new MultiEntityInsertionAdapter(__db, 17);
    this.__preparedStmtOfUpdateMediaState = new SharedStatement(__db, 22);
    this.__preparedStmtOfUpdateMediaStateProgress = new SharedStatement(__db, 23);
    this.__preparedStmtOfUpdateMediaForPosition = new SharedStatement(__db, 24);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 25);
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db, 26);
  }

  /**
   * This DAO needs no type converters; MediaDatabase_Impl registers this empty list for
   * DownloadedMediaDao.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object delete(final String mediaUid, final Continuation<? super Unit> continuation) {
    // Deletes through EntityCallable in a transaction; insertInternal uses the same class with 17
    // instead of 16.
    return CoroutinesRoom.execute(db, true, new EntityCallable(this, mediaUid, 16) ,
            continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // DeleteAllTransaction runs with the transaction flag set, like the other writes here.
    return CoroutinesRoom.execute(db, true, new DeleteAllTransaction(this, 6) ,
            continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<MediaDownloadWrap>> continuation) {
    // Runs GetAllCallable in one suspending transaction and yields MediaDownloadWrap objects,
    // whereas getAllInternal returns raw entities.
    return RoomDatabaseKt.withTransaction(db, new GetAllCallable(this, 2) ,
            continuation);
  }

  @Override
  public LiveData<List<MediaDownloadWrap>> getAllDownloadsObservable() {
    // The body is the interface default; it yields wrapped items, while the Internal variant below
    // yields entities.
    return DownloadedMediaDao.DefaultImpls.getAllDownloadsObservable(this);
  }

  @Override
  public LiveData<List<DownloadedMediaEntity>> getAllDownloadsObservableInternal() {
    // Highest downloads_order first: rows with orders 1, 3 and 2 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM downloads ORDER BY downloads_order DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the query without a transaction; the tracker re-runs the callable whenever the
    // downloads table is invalidated while the LiveData is observed.
    return db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new MediaEntityQueryCallable(this, _statement, 5) 
  );
  }

  @Override
  public Object getAllInternal(final Continuation<? super DownloadedMediaEntity[]> continuation) {
    // Same SQL and order as the observable version, but read once.
    final String _sql = "SELECT * FROM downloads ORDER BY downloads_order DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new MediaEntityQueryCallable(this, _statement, 0) ,
            continuation);
  }

  @Override
  public Object getDownloadIdentifierForMedia(final String offlineItemUid,
      final Continuation<? super java.lang.String> continuation) {
    // DaoSuspendInvoker serves three lookups here: 2 for this one, 0 for getMedia and 1 for
    // getMediaIdFromDownloadId.
    return RoomDatabaseKt.withTransaction(db, new DaoSuspendInvoker(this, offlineItemUid, 2) ,
            continuation);
  }

  @Override
  public LiveData<MediaDownloadWrap> getDownloadsObservableByMediaId(final String mediaUid) {
    return DownloadedMediaDao.DefaultImpls.getDownloadsObservableByMediaId(this, mediaUid);
  }

  @Override
  public LiveData<DownloadedMediaEntity> getDownloadsObservableByMediaIdInternal(
      final String mediaUid) {
    // LIMIT 1 caps the result at one row even if several share a media_uid; without an ORDER BY,
    // which row comes back is not fixed.
    final String _sql = "SELECT * FROM downloads WHERE media_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mediaUid);
    return db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new MediaEntityQueryCallable(this, _statement, 4) 
  );
  }

  @Override
  public Object getMaxOrderInternal(final Continuation<? super java.lang.Integer> continuation) {
    // On an empty table MAX returns one row holding NULL, not zero rows.
    final String _sql = "SELECT MAX(downloads_order) FROM downloads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new MediaEntityQueryCallable(this, _statement, 3) ,
            continuation);
  }

  @Override
  public Object getMedia(final String mediaUid,
      final Continuation<? super MediaDownloadWrap> continuation) {
    return RoomDatabaseKt.withTransaction(db, new DaoSuspendInvoker(this, mediaUid, 0) ,
            continuation);
  }

  @Override
  public Object getMediaIdFromDownloadId(final String downloadId,
      final Continuation<? super java.lang.String> continuation) {
    return RoomDatabaseKt.withTransaction(db, new DaoSuspendInvoker(this, downloadId, 1) ,
            continuation);
  }

  @Override
  public Object getMediaIdInternal(final String downloadId,
      final Continuation<? super DownloadedMediaEntity> continuation) {
    // Matches on the download id column rather than media_uid.
    final String _sql = "SELECT * FROM downloads WHERE media_download_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, downloadId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new MediaEntityQueryCallable(this, _statement, 2) ,
            continuation);
  }

  @Override
  public Object getMediaInternal(final String mediaId,
      final Continuation<? super DownloadedMediaEntity> continuation) {
    // Same lookup as getDownloadsObservableByMediaIdInternal, but one-shot and without LIMIT 1.
    final String _sql = "SELECT * FROM downloads WHERE media_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mediaId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new MediaEntityQueryCallable(this, _statement, 1) ,
            continuation);
  }

  @Override
  public Object getNewPositionInternal(final Continuation<? super java.lang.Integer> continuation) {
    // Delegates to the interface default body, passing this DAO and the continuation.
    return DownloadedMediaDao.DefaultImpls.getNewPositionInternal(this, continuation);
  }

  @Override
  public Object insert(final IDownloadableMediaModel downloadableModel,
      final String downloadIdentifier, final Continuation<? super Unit> continuation) {
    // Overload without a position: it runs DaoInvokeFunction in a transaction, while the overload
    // below passes position on to DaoInsertFunction.
    return RoomDatabaseKt.withTransaction(db, new DaoInvokeFunction(this, downloadableModel, downloadIdentifier) ,
            continuation);
  }

  @Override
  public Object insert(final IDownloadableMediaModel downloadableModel,
      final String downloadIdentifier, final int position,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(db, new DaoInsertFunction(this, downloadableModel, downloadIdentifier, position) ,
            continuation);
  }

  @Override
  public Object insertInternal(final DownloadedMediaEntity item,
      final Continuation<? super java.lang.Long> continuation) {
    // The result type here is Long, while VisitedDao_Impl's insertInternal completes with Unit.
    return CoroutinesRoom.execute(db, true, new EntityCallable(this, item, 17) ,
            continuation);
  }

  @Override
  public Object updateDownloadsPositions(final List<? extends IDownloadableMediaModel> newOrder,
      final Continuation<? super Unit> continuation) {
    // Runs DaoSuspendDispatcher over the whole newOrder list in one transaction, so if the block
    // throws, none of the new positions are kept.
    return RoomDatabaseKt.withTransaction(db, new DaoSuspendDispatcher(this, newOrder, 5) ,
            continuation);
  }

  @Override
  public Object updateMediaForPosition(final int offlineItemPosition, final String mediaUid,
      final Continuation<? super Unit> continuation) {
    // StatementUpdateCallable takes the int value first, then a selector (0 here, 1 in
    // updateMediaState), then the DAO and the media id.
    return CoroutinesRoom.execute(db, true, new StatementUpdateCallable(offlineItemPosition, 0, this, mediaUid) ,
            continuation);
  }

  @Override
  public Object updateMediaState(final String mediaUid, final int state,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new StatementUpdateCallable(state, 1, this, mediaUid) ,
            continuation);
  }

  @Override
  public Object updateMediaStateProgress(final String mediaUid, final int mediaState,
      final int progress, final Continuation<? super Unit> continuation) {
    // Both mediaState and progress go to DownloadedMediaUpdater in a single transaction.
    return CoroutinesRoom.execute(db, true, new DownloadedMediaUpdater(mediaState, progress, this, mediaUid) ,
            continuation);
  }
}
