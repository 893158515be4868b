/*
 * Room DAO for the link between documents and media: it reads and writes document_media_join rows
 * and the media rows they point to. Lookups join the tables in one direction or the other and pass
 * the pooled query to DocumentMediaQuery. Single-row writes go through DocumentMediaJoinWriter or
 * MediaWriter, which reach the adapters made in the constructor through this. Compound writes such
 * as insert, upsert and upsertJoinWithMedia run inside one withTransaction block, so whatever rows
 * they touch commit together. Join rows and media rows have separate insert and update adapters
 * because each statement targets one table.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.db.MultiEntityInsertionAdapter;
import app.db.UpdateAdapter;
import app.db.SharedStatement;
import app.offline.dao.DocumentMediaQuery;
import app.offline.dao.DocumentMediaFunction;
import app.offline.dao.MediaJoinWriter;
import app.offline.dao.DocumentMediaJoinWriter;
import app.offline.dao.MediaWriter;
import app.offline.dao.DaoSuspendDispatcher;
import daocallables.EntityCallable;
import daotasks.DeleteAllTransaction;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentMediaDao_Impl implements DocumentMediaDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentMediaJoin;

  public final MultiEntityInsertionAdapter __insertionAdapterOfMediaEntity;

  public final UpdateAdapter __updateAdapterOfDocumentMediaJoin;

  public final UpdateAdapter __updateAdapterOfMediaEntity;

  public final SharedStatement __preparedStmtOfDelete;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public DocumentMediaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentMediaJoin = new MultiEntityInsertionAdapter(__db, 3);
    this.__insertionAdapterOfMediaEntity = new MultiEntityInsertionAdapter(__db, 4);
    this.__updateAdapterOfDocumentMediaJoin = new UpdateAdapter(__db, 3);
    this.__updateAdapterOfMediaEntity = new UpdateAdapter(__db, 4);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 8);
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db, 9);
  }

  @Override
  public Object getMediaWithoutDocument(final Continuation<? super MediaEntity[]> $completion) {
    // Returns media with no join row that points at an existing document. A join row whose docUid
    // has no documents row does not count, so a medium linked only to a deleted document is still
    // returned.
    final String _sql = "\n            SELECT * FROM media m1\n            WHERE NOT EXISTS (\n                SELECT * FROM document_media_join j2\n                JOIN documents d2 on d2.uid = j2.docUid\n                WHERE j2.mediaUid = m1.uid\n            )\n            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQuery(this, _statement, 3), $completion);
  }

  @Override
  public Object insertJoinInternal(final DocumentMediaJoin docMediaJoin,
      final Continuation<? super Long> $completion) {
    // true runs the write in a transaction; the Long result is produced by
    // DocumentMediaJoinWriter.
    return CoroutinesRoom.execute(__db, true, new DocumentMediaJoinWriter(this, docMediaJoin, 0), $completion);
  }

  @Override
  public Object all(final Continuation<? super DocumentMediaJoin[]> $completion) {
    final String _sql = "SELECT * FROM document_media_join";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQuery(this, _statement, 0), $completion);
  }

  @Override
  public Object insert(final String docUid, final String mediaUid,
      final Continuation<? super Unit> $completion) {
    // insert and upsert share DocumentMediaFunction and differ only in the trailing integer, 0
    // here and 1 there; both run inside one transaction.
    return RoomDatabaseKt.withTransaction(__db, new DocumentMediaFunction(this, docUid, mediaUid, 0), $completion);
  }

  @Override
  public Object insertMediaInternal(final MediaEntity media,
      final Continuation<? super Long> $completion) {
    // Shares MediaWriter with updateMediaInternal, which passes 0 where this passes 1.
    return CoroutinesRoom.execute(__db, true, new MediaWriter(this, media, 1), $completion);
  }

  @Override
  public Object updateJoinInternal(final DocumentMediaJoin docMediaJoin,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new DocumentMediaJoinWriter(this, docMediaJoin, 1), $completion);
  }

  @Override
  public Object updateMediaInternal(final MediaEntity media,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new MediaWriter(this, media, 0), $completion);
  }

    @Override
    public Object delete(final String docUid, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new EntityCallable(this, docUid, 6), $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        // Runs in a transaction, so a failure rolls back any rows already removed.
        return CoroutinesRoom.execute(__db, true, new DeleteAllTransaction(this, 4), $completion);
    }

    @Override
    public Object getDocumentsForMedia(final String mediaUid,
        final Continuation<? super DocumentEntity[]> $completion) {
      // The inner query joins documents to their join rows for one media uid; the outer select
      // keeps only the four document columns so each row maps to DocumentEntity. Each matching
      // join row yields one result row, so a document linked twice to the same media appears
      // twice.
      final String _sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n"
              + "           SELECT * FROM documents\n"
              + "           INNER JOIN document_media_join\n"
              + "           ON documents.uid=document_media_join.docUid\n"
              + "           WHERE document_media_join.mediaUid=?\n"
              + "           )";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, mediaUid);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQuery(this, _statement, 1), $completion);
    }

  @Override
  public Object upsert(final String docUid, final String mediaUid,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new DocumentMediaFunction(this, docUid, mediaUid, 1), $completion);
  }

  @Override
  public Object getMediaForDocument(final String docUid,
      final Continuation<? super MediaEntity[]> $completion) {
    // Mirror of getDocumentsForMedia: keeps only the four media columns for every medium joined to
    // docUid, one row per matching join row.
    final String _sql = "SELECT `uid`, `path`, `media_type`, `trim` FROM (\n"
            + "           SELECT * FROM media\n"
            + "           INNER JOIN document_media_join\n"
            + "           ON media.uid=document_media_join.mediaUid\n"
            + "           WHERE document_media_join.docUid=?\n"
            + "           )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQuery(this, _statement, 2), $completion);
  }

  @Override
  public Object upsertJoinWithMedia(final String docUid, final String mediaUid,
      final String mediaPath, final String mediaType, final String mediaTrim,
      final Continuation<? super Unit> $completion) {
    // All five values go to one callable running in one transaction, so whatever rows it writes
    // commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, new MediaJoinWriter(this, docUid, mediaUid, mediaPath, mediaType, mediaTrim, 0), $completion);
  }

  @Override
  public Object upsertMediaInternal(final MediaEntity media,
      final Continuation<? super Unit> $completion) {
    // Shares DaoSuspendDispatcher with DocumentDao's upsertInternal; the trailing 1 here and 0
    // there keep the two apart.
    return RoomDatabaseKt.withTransaction(__db, new DaoSuspendDispatcher(this, media, 1), $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
