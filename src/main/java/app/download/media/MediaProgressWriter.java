package app.download.media;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Executes the guarded progress UPDATE of MediaProgressDao.updateInternal (the update half of the
 * upsert) for one user and media item with twelve bound arguments.
 */
public final class MediaProgressWriter implements Callable<Unit> {
  public final MediaProgressDao_Impl dao;

  public final String mediaTitle;

  public final String mediaImageUrl;

  public final String originTitle;

  public final String originImageUrl;

  public final long duration;

  public final long publicationDate;

  public final long progress;

  public final boolean finished;

  public final long lastUpdate;

  public final String userUid;

  public final String mediaUid;

  public MediaProgressWriter(MediaProgressDao_Impl dao, String mediaTitle, String mediaImageUrl,
      String originTitle, String originImageUrl, long duration, long publicationDate,
      long progress, boolean finished, long lastUpdate, String userUid, String mediaUid) {
    this.dao = dao;
    this.mediaTitle = mediaTitle;
    this.mediaImageUrl = mediaImageUrl;
    this.originTitle = originTitle;
    this.originImageUrl = originImageUrl;
    this.duration = duration;
    this.publicationDate = publicationDate;
    this.progress = progress;
    this.finished = finished;
    this.lastUpdate = lastUpdate;
    this.userUid = userUid;
    this.mediaUid = mediaUid;
  }

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfUpdateInternal.acquire();
    int _argIndex = 1;
    // Placeholder order is fixed by the statement: title, image URL, origin title and image URL,
    // duration, publication date, progress, finished flag, timestamp, user uid, media uid,
    // timestamp again.
    _stmt.bindString(_argIndex, mediaTitle);
    _argIndex = 2;
    // The image URL and origin fields are nullable columns, so null is bound explicitly rather than
    // as a string.
    if (mediaImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaImageUrl);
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
    _stmt.bindString(_argIndex, userUid);
    _argIndex = 11;
    _stmt.bindString(_argIndex, mediaUid);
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
