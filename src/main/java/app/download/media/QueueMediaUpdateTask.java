/*
 * Runs an update that binds an availability flag and a media uid, through one of two prepared
 * statements held on the queue DAO, and returns Unit. Both values are bound onto the borrowed
 * statement before the transaction opens. The update commits only if executeUpdateDelete returns
 * normally. Once the try block is entered, the outer finally hands the statement back to its
 * SharedSQLiteStatement.
 */
package app.download.media;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one shared Room update statement with two arguments inside a transaction. call() ignores
 * mode; runUpdate() picks the statement: the queue availability update for mode 0, the
 * last_played availability update for any other mode.
 */
public final class QueueMediaUpdateTask implements Callable {
  public final int mode;

  @Override
  public final Object call() {
    switch (this.mode) {
      case 0:
        return runUpdate();
      default:
        return runUpdate();}
  }

  /**
   * The values are only stored here and are bound when runUpdate() runs, so each run of the task
   * binds the same pair.
   */
  public QueueMediaUpdateTask(QueueMediaDao_Impl dao, boolean available, String mediaUid, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.available = available;
    this.mediaUid = mediaUid;
  }

  public final QueueMediaDao_Impl dao;

  public final boolean available;

  public final String mediaUid;

  public final Unit runUpdate() {
    switch (this.mode) {
      case 0: {
        final SharedSQLiteStatement _adapter = dao.__preparedStmtOfUpdateQueueAvailabilityState;
        final RoomDatabase _db = dao.__db;
        final SupportSQLiteStatement _stmt = _adapter.acquire();
        // SQLite arguments are numbered from 1: position 1 takes the flag and position 2 takes the
        // uid, so the statement's placeholders must appear in that order.
        int _argIndex = 1;
        final int _tmp;
        // The boolean is bound as an integer, so available true binds 1 and false binds 0.
        _tmp = available ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, mediaUid);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // If the update throws, this line is skipped and endTransaction rolls the change back;
            // the count of affected rows is not used.
            _db.setTransactionSuccessful();
            final Unit _tmp_1 = Unit.INSTANCE;
            return _tmp_1;
          } finally {
            _db.endTransaction();
          }
        } finally {
          _adapter.release(_stmt);
        }
      }
      default: {
        final SharedSQLiteStatement _adapter = dao.__preparedStmtOfUpdateLastPlayedAvailabilityState;
        final RoomDatabase _db = dao.__db;
        final SupportSQLiteStatement _stmt = _adapter.acquire();
        int _argIndex = 1;
        final int _tmp;
        // This branch binds the same two arguments the same way, and only the statement taken from
        // the DAO differs.
        _tmp = available ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, mediaUid);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
            final Unit _tmp_1 = Unit.INSTANCE;
            return _tmp_1;
          } finally {
            _db.endTransaction();
          }
        } finally {
          _adapter.release(_stmt);
        }
      }}
  }
}
