/*
 * Runs one write of a Room DAO as a Callable. The constructor keeps the DAO, its argument and a
 * kind code. call() casts the DAO to the implementation the kind names and hands that DAO's
 * database, with its insertion adapter or shared DELETE statement, to one of three helpers. Each
 * helper wraps the single operation in beginTransaction, setTransactionSuccessful and
 * endTransaction, so an exception rolls it back. Offline inserts and all deletes return Unit,
 * while media inserts return the new row id as a Long.
 */
package daocallables;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;
import kotlin.Unit;

/**
 * The single-statement write bodies of the Room DAOs: [kind] names the DAO method, [arg] is its
 * argument (an entity to insert or the key of the rows to delete). Each runs in one transaction.
 * Offline store (ArticlesDatabase, PollDatabase, SectionsDatabase, VisitedDatabase):
 *   5 DocumentDao.delete, 6 DocumentMediaDao.delete, 7 MediaDao.delete, 8 PollDao.insertInternal,
 *   9 SectionDao.insertInternal, 10 SectionDao.delete, 11 TimelineDao.insertInternal,
 *   12 TimelineDao.delete, 13 UserDao.insertInternal, 14 UserDao.delete, 15 VisitedDao.insertInternal
 * Media database (inserts return the new row id; the statements are picked by the SQL they hold):
 *   16 DownloadedMediaDao.delete, 17 DownloadedMediaDao.insertInternal,
 *   18 MediaProgressDao.insertInternal, 19 MediaProgressDao.deleteAllByUser,
 *   20 PlaylistMediaDao.deleteAll, 21 PlaylistMediaDao.insertInternal,
 *   22 QueueMediaDao.insertInternal (last played), 23 QueueMediaDao.delete,
 *   24 QueueMediaDao.insertInternal (queue)
 */
@SuppressWarnings("rawtypes")
public final class EntityCallable implements Callable {
    /**
     * Must be an instance of the DAO implementation that kind names; any other object makes the
     * cast in call() throw ClassCastException.
     */
    private final Object dao;
    /**
     * Passed unchanged to the insertion adapter, or bound as the single DELETE parameter, where
     * its runtime type decides how it is bound.
     */
    private final Object arg;
    /**
     * Only 5 to 24 are handled; any other value makes call() throw IllegalArgumentException.
     */
    private final int kind;

    public EntityCallable(Object dao, Object arg, int kind) {
        this.dao = dao;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 5: {
                DocumentDao_Impl d = (DocumentDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 6: {
                DocumentMediaDao_Impl d = (DocumentMediaDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 7: {
                MediaDao_Impl d = (MediaDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 8: {
                PollDao_Impl d = (PollDao_Impl) dao;
                return insert(d.__db, d.__insertionAdapterOfPollEntity);
            }
            case 9: {
                SectionDao_Impl d = (SectionDao_Impl) dao;
                return insert(d.__db, d.__insertionAdapterOfSectionEntity);
            }
            case 10: {
                SectionDao_Impl d = (SectionDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 11: {
                TimelineDao_Impl d = (TimelineDao_Impl) dao;
                return insert(d.__db, d.__insertionAdapterOfTimelineEntity);
            }
            case 12: {
                TimelineDao_Impl d = (TimelineDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 13: {
                UserDao_Impl d = (UserDao_Impl) dao;
                return insert(d.__db, d.__insertionAdapterOfUserEntity);
            }
            case 14: {
                UserDao_Impl d = (UserDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 15: {
                VisitedDao_Impl d = (VisitedDao_Impl) dao;
                // VisitedDao_Impl exposes its database and adapter as db and insertionAdapter, not
                // the __db and __insertionAdapterOf names the other offline DAOs use.
                return insert(d.db, d.insertionAdapter);
            }
            case 16: {
                // DELETE FROM downloads WHERE media_uid = ?
                DownloadedMediaDao_Impl d = (DownloadedMediaDao_Impl) dao;
                return delete(d.db, d.__preparedStmtOfDelete);
            }
            case 17: {
                DownloadedMediaDao_Impl d = (DownloadedMediaDao_Impl) dao;
                // DownloadedMediaDao_Impl keeps its database in db, while its delete statement
                // keeps the __ prefix.
                return insertAndReturnId(d.db, d.insertionAdapter);
            }
            case 18: {
                MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
                return insertAndReturnId(d.__db, d.__insertionAdapterOfMediaProgressEntity);
            }
            case 19: {
                // DELETE FROM user_media_progress WHERE user_uid = ?
                MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDeleteAllByUser);
            }
            case 20: {
                // DELETE FROM user_playlist WHERE user_uid = ?
                PlaylistMediaDao_Impl d = (PlaylistMediaDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDeleteAll);
            }
            case 21: {
                PlaylistMediaDao_Impl d = (PlaylistMediaDao_Impl) dao;
                return insertAndReturnId(d.__db, d.__insertionAdapterOfPlaylistMediaEntity);
            }
            // Cases 22 and 24 share QueueMediaDao_Impl but write through different adapters, the
            // last played entity here and the queue entity in 24.
            case 22: {
                QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
                return insertAndReturnId(d.__db, d.__insertionAdapterOfLastPlayedMediaEntity);
            }
            case 23: {
                // DELETE FROM queue WHERE media_uid = ?
                QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
                return delete(d.__db, d.__preparedStmtOfDelete);
            }
            case 24: {
                QueueMediaDao_Impl d = (QueueMediaDao_Impl) dao;
                return insertAndReturnId(d.__db, d.__insertionAdapterOfQueueMediaEntity);
            }
            default:
                // An unknown kind fails at once instead of returning null to the caller.
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    /**
     * setTransactionSuccessful is reached only when adapter.insert returns, so endTransaction in
     * finally commits on success and rolls back when the insert throws.
     */
    @SuppressWarnings("unchecked")
    private Unit insert(androidx.room.RoomDatabase db, androidx.room.EntityInsertionAdapter adapter) {
        db.beginTransaction();
        try {
            // The raw adapter takes arg without a type check here, so the entity type is not
            // checked at this call.
            adapter.insert(arg);
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insert, but returns the id that the adapter reports for
     * the inserted row, boxed as a Long.
     */
    @SuppressWarnings("unchecked")
    private Long insertAndReturnId(androidx.room.RoomDatabase db, androidx.room.EntityInsertionAdapter adapter) {
        db.beginTransaction();
        try {
            long id = adapter.insertAndReturnId(arg);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows whose key is [arg] with the DAO's one-parameter DELETE statement. */
    private Unit delete(androidx.room.RoomDatabase db, SharedSQLiteStatement statement) {
        // The acquired statement is released in the outer finally, so it returns to the DAO's
        // shared statement even when the delete or the transaction throws.
        SupportSQLiteStatement stmt = statement.acquire();
        // A null key is bound as SQL NULL. For the statements written as WHERE column = ?, that
        // comparison is never true, so no row is deleted.
        if (arg == null) {
            stmt.bindNull(1);
        } else if (arg instanceof Number) {
            // Any Number is bound through longValue(), e.g. Integer 7 and Long 7L both bind 7, and
            // a Double 2.9 binds 2.
            stmt.bindLong(1, ((Number) arg).longValue());
        } else {
            // Every other argument is bound as its toString(), so a String key binds unchanged.
            stmt.bindString(1, arg.toString());
        }
        try {
            db.beginTransaction();
            try {
                // The affected row count is discarded; deleting zero rows still commits and
                // returns Unit.
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                db.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }
}
