/*
 * Deletes through one of two prepared statements held on the queue DAO and gives the caller
 * Kotlin's Unit as the Callable result. The statement object is borrowed from its
 * SharedSQLiteStatement and handed back in the outer finally. The delete runs between
 * beginTransaction and endTransaction, so it commits only when executeUpdateDelete returns
 * normally.
 */
package app.download.media;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one shared Room statement with no arguments inside a transaction. call() ignores mode;
 * runStatement() picks the statement: DELETE FROM queue (deleteAll) for mode 0, DELETE FROM
 * last_played (deleteLastPlayedMedia) for any other mode.
 */
public final class QueueMediaStatementTask implements Callable {
  public final int mode;

  @Override
  public final Object call() {
    switch (this.mode) {
      case 0:
        return runStatement();
      default:
        return runStatement();}
  }

  public QueueMediaStatementTask(QueueMediaDao_Impl dao, int mode) {
    this.mode = mode;
    this.dao = dao;
  }

  public final QueueMediaDao_Impl dao;

  public final Unit runStatement() {
    switch (this.mode) {
      case 0: {
        final SharedSQLiteStatement _adapter = dao.__preparedStmtOfDeleteAll;
        final RoomDatabase _db = dao.__db;
        // acquire() sits outside the try, so release() runs only for a statement that was actually
        // handed out, including when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = _adapter.acquire();
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Success is marked only after the delete returns, so an exception skips this line and
            // endTransaction rolls the change back. The row count that executeUpdateDelete returns
            // is discarded.
            _db.setTransactionSuccessful();
            final Unit _tmp;
            _tmp = Unit.INSTANCE;
            return _tmp;
          } finally {
            _db.endTransaction();
          }
        } finally {
          _adapter.release(_stmt);
        }
      }
      default: {
        final SharedSQLiteStatement _adapter = dao.__preparedStmtOfDeleteLastPlayedMedia;
        final RoomDatabase _db = dao.__db;
        final SupportSQLiteStatement _stmt = _adapter.acquire();
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
            final Unit _tmp;
            _tmp = Unit.INSTANCE;
            return _tmp;
          } finally {
            _db.endTransaction();
          }
        } finally {
          _adapter.release(_stmt);
        }
      }}
  }
}
