package callables;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * The single-statement bodies of the Room DAOs, one per kind, each run in its own transaction:
 * an insert that returns the new row id, or a delete bound to one string argument.
 * Kinds 16 to 24 belong to the media database (MediaDatabase_Impl); the statements are picked by
 * the SQL that they hold.
 */
public final class EntityCallable implements Callable<Object> {
  private final Object dao;
  private final Object arg;
  private final int kind;

  public EntityCallable(Object dao, Object arg, int kind) {
    this.dao = dao;
    this.arg = arg;
    this.kind = kind;
  }

  @Override
  public Object call() {
    switch (kind) {
      case 16: {
        // DELETE FROM downloads WHERE media_uid = ?
        DownloadedMediaDao_Impl d = (DownloadedMediaDao_Impl) dao;
        return delete(d.db, d.positionAdapter);
      }
      case 17: {
        DownloadedMediaDao_Impl d = (DownloadedMediaDao_Impl) dao;
        return insert(d.db, d.insertionAdapter);
      }
      case 18: {
        MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
        return insert(d.__db, d.__insertionAdapterOfMediaProgressEntity);
      }
      case 19: {
        // DELETE FROM user_media_progress WHERE user_uid = ?
        MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
        return delete(d.__db, d.__preparedStmtOfMigrateRemoveNotActualProgressFromNewUser);
      }
      case 20: {
        // DELETE FROM user_playlist WHERE user_uid = ?
        PlaylistMediaDao_Impl d = (PlaylistMediaDao_Impl) dao;
        return delete(d.__db, d.__mediaSqlStatement_1);
      }
      case 21: {
        PlaylistMediaDao_Impl d = (PlaylistMediaDao_Impl) dao;
        return insert(d.__db, d.__insertionAdapterOfPlaylistMediaEntity);
      }
      case 22: {
        QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
        return insert(d.__db, d.__insertionAdapterOfLastPlayedMediaEntity);
      }
      case 23: {
        // DELETE FROM queue WHERE media_uid = ?
        QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
        return delete(d.__db, d.__mediaSqlStatement_1);
      }
      case 24: {
        QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
        return insert(d.__db, d.__insertionAdapterOfQueueMediaEntity);
      }
      default:
        throw new IllegalArgumentException("Unknown entity callable kind " + kind);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private Long insert(RoomDatabase db, androidx.room.EntityInsertionAdapter adapter) {
    db.beginTransaction();
    try {
      long id = adapter.insertAndReturnId(arg);
      db.setTransactionSuccessful();
      return id;
    } finally {
      db.endTransaction();
    }
  }

  private Unit delete(RoomDatabase db, SharedSQLiteStatement statement) {
    SupportSQLiteStatement stmt = statement.acquire();
    if (arg == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, (String) arg);
    }
    db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      db.endTransaction();
      statement.release(stmt);
    }
  }
}
