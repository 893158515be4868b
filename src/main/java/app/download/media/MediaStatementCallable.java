/*
 * Runs one single-statement write against a Room DAO in its own transaction and returns Unit, so
 * it can be handed to code expecting a Callable. The kind chosen at construction decides both the
 * DAO type that target is cast to and which of its prepared statements is used. Kinds 0 to 3
 * expect a MediaProgressDao_Impl and every other kind a PlaylistMediaDao_Impl. Each path acquires
 * the shared statement, binds the strings, executes it inside a transaction, and releases the
 * statement in an outer finally.
 */
package app.download.media;

import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MediaStatementCallable implements Callable {
  public final int kind;

  /**
   * Must be the DAO class matching kind; a mismatch throws ClassCastException at the cast in
   * execute.
   */
  public final Object target;

  public final String userUid;

  public final String mediaUid;

  /**
   * Argument order differs from the field order: userUid and mediaUid come first, then kind and
   * target. For the migration kinds 1 to 3 both strings are user uids, the old and the new one, in
   * the order their statement binds them.
   */
  public MediaStatementCallable(String userUid, String mediaUid, int kind,
      Object target) {
    this.kind = kind;
    this.target = target;
    this.userUid = userUid;
    this.mediaUid = mediaUid;
  }

  /**
   * In each branch setTransactionSuccessful runs only after executeUpdateDelete returns, so a
   * failing statement is rolled back by endTransaction. The return passes through both finally
   * blocks, which ends the transaction before the statement is released.
   */
  public final Unit execute() {
    switch (kind) {
      case 0: {
        final MediaProgressDao_Impl dao = (MediaProgressDao_Impl) target;
        // acquire hands out the DAO's shared compiled statement, and the outer finally gives it
        // back so later calls can reuse it.
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteUserMediaProgress.acquire();
        _stmt.bindString(1, userUid);
        _stmt.bindString(2, mediaUid);
        try {
          dao.__db.beginTransaction();
          try {
            // The row count returned here is dropped, so callers cannot tell whether any row
            // matched.
            _stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            dao.__db.endTransaction();
          }
        } finally {
          dao.__preparedStmtOfDeleteUserMediaProgress.release(_stmt);
        }
      }
      case 1: {
        final MediaProgressDao_Impl dao = (MediaProgressDao_Impl) target;
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfMigrateUpdateToNewUser.acquire();
        _stmt.bindString(1, userUid);
        _stmt.bindString(2, mediaUid);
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
          dao.__preparedStmtOfMigrateUpdateToNewUser.release(_stmt);
        }
      }
      case 2: {
        final MediaProgressDao_Impl dao = (MediaProgressDao_Impl) target;
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfMigrateRemoveConstrainedUniqueFromOldUser.acquire();
        _stmt.bindString(1, userUid);
        _stmt.bindString(2, mediaUid);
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
          dao.__preparedStmtOfMigrateRemoveConstrainedUniqueFromOldUser.release(_stmt);
        }
      }
      case 3: {
        final MediaProgressDao_Impl dao = (MediaProgressDao_Impl) target;
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfMigrateRemoveNotActualProgressFromNewUser.acquire();
        _stmt.bindString(1, userUid);
        _stmt.bindString(2, mediaUid);
        // userUid is bound again at position 3, so this statement expects three parameters with
        // the same value in the first and third.
        _stmt.bindString(3, userUid);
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
          dao.__preparedStmtOfMigrateRemoveNotActualProgressFromNewUser.release(_stmt);
        }
      }
      default: {
        // Kinds above 3 and negative kinds all land here and treat target as the playlist DAO.
        final PlaylistMediaDao_Impl dao = (PlaylistMediaDao_Impl) target;
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDelete.acquire();
        _stmt.bindString(1, userUid);
        _stmt.bindString(2, mediaUid);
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
          dao.__preparedStmtOfDelete.release(_stmt);
        }
      }
    }
  }

  @Override
  public Object call() {
    // every kind is handled inside execute()
    switch (kind) {
      case 0: {
        return execute();
      }
      case 1: {
        return execute();
      }
      case 2: {
        return execute();
      }
      case 3: {
        return execute();
      }
      default: {
        return execute();
      }
    }
  }
}
