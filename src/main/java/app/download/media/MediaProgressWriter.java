package app.download.media;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Executes the progress upsert statement for one user and media item with twelve bound arguments.
 */
public final class MediaProgressWriter implements Callable<Unit> {
  public final MediaProgressDao_Impl dao;

  public final String userUid;

  public final String originId;

  public final String originTitle;

  public final String originImageUrl;

  public final long duration;

  public final long publicationDate;

  public final long progress;

  public final boolean finished;

  public final long lastUpdate;

  public final String mediaUid;

  public final String mediaTitle;

  public MediaProgressWriter(MediaProgressDao_Impl dao, String userUid, String originId,
      String originTitle, String originImageUrl, long duration, long publicationDate,
      long progress, boolean finished, long lastUpdate, String mediaUid, String mediaTitle) {
    this.dao = dao;
    this.userUid = userUid;
    this.originId = originId;
    this.originTitle = originTitle;
    this.originImageUrl = originImageUrl;
    this.duration = duration;
    this.publicationDate = publicationDate;
    this.progress = progress;
    this.finished = finished;
    this.lastUpdate = lastUpdate;
    this.mediaUid = mediaUid;
    this.mediaTitle = mediaTitle;
  }

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfUpdateInternal.acquire();
    int _argIndex = 1;
    // Placeholder order is fixed by the statement: user, origin id, title and image URL, duration,
    // publication date, progress, finished flag, timestamp, media uid, media title, timestamp
    // again.
    _stmt.bindString(_argIndex, userUid);
    _argIndex = 2;
    // The origin fields are nullable columns, so null is bound explicitly rather than as a string.
    if (originId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originId);
    }
    _argIndex = 3;
    if (originTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originTitle);
    }
    _argIndex = 4;
    if (originImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originImageUrl);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, publicationDate);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 8;
    // SQLite has no boolean type; finished is stored as 1 or 0.
    final int _tmp = this.finished ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, lastUpdate);
    _argIndex = 10;
    _stmt.bindString(_argIndex, mediaUid);
    _argIndex = 11;
    _stmt.bindString(_argIndex, mediaTitle);
    // the update timestamp is bound a second time as the last argument
    _argIndex = 12;
    _stmt.bindLong(_argIndex, lastUpdate);
    // Release must happen in the outer finally so the shared statement returns to the pool even if
    // the transaction fails.
    try {
      this.dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.__db.endTransaction();
      }
    } finally {
      this.dao.__preparedStmtOfUpdateInternal.release(_stmt);
    }
  }
}
