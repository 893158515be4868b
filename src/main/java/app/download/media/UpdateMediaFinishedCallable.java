/*
 * Sets or clears the finished flag on one user's progress row for one media item, as a Callable
 * returning Unit. It acquires the DAO's shared statement, binds the flag and both uids, runs the
 * update in a transaction, and releases the statement afterwards.
 */
package app.download.media;

import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateMediaFinishedCallable implements Callable {
  public final MediaProgressDao_Impl dao;

  public final boolean finished;

  public final String userId;

  public final String mediaUid;

  public UpdateMediaFinishedCallable(final MediaProgressDao_Impl dao, final boolean finished,
      final String userId, final String mediaUid) {
    this.dao = dao;
    this.finished = finished;
    this.userId = userId;
    this.mediaUid = mediaUid;
  }

  @Override
  public Object call() {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfUpdateFinishedState.acquire();
    int _argIndex = 1;
    // SQLite has no boolean type, so the flag is bound as an integer: true becomes 1 and false
    // becomes 0.
    final int _tmp = this.finished ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, userId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, mediaUid);
    try {
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    } finally {
      dao.__preparedStmtOfUpdateFinishedState.release(_stmt);
    }
  }
}
