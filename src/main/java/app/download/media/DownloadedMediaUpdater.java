package app.download.media;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one update of a download row's state and progress, keyed by media uid; returns Unit so
 * it can serve as a Room callable body.
 */
public final class DownloadedMediaUpdater implements Callable<Unit> {
  public final DownloadedMediaDao_Impl dao;

  public final int state;

  public final int progress;

  public final String mediaUid;

  public DownloadedMediaUpdater(int state, int progress, DownloadedMediaDao_Impl dao,
      String mediaUid) {
    this.dao = dao;
    this.state = state;
    this.progress = progress;
    this.mediaUid = mediaUid;
  }

  @Override
  public Unit call() {
    // The shared statement is acquired once and must be released in the outer finally, even if
    // binding or the update throws.
    final SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfUpdateMediaStateProgress.acquire();
    int _argIndex = 1;
    // Bind order must match the placeholder order of the update statement: state, then
    // progress, then media uid.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    _stmt.bindString(_argIndex, mediaUid);
    try {
      // The update runs inside its own transaction; without setTransactionSuccessful,
      // endTransaction rolls it back.
      this.dao.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.dao.db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.db.endTransaction();
      }
    } finally {
      this.dao.__preparedStmtOfUpdateMediaStateProgress.release(_stmt);
    }
  }
}
