/*
 * The two constructors fix the variant, so the runtime type of dao always matches the cast in call
 * and runStatement: the poll constructor sets 0, the queue constructor sets 1. Both entry points
 * take the same steps, acquire the shared statement, bind, begin a transaction, execute, mark
 * success, end the transaction and release the statement, and differ only in their declared return
 * type. key and value change meaning with the variant, so each field binds to a different
 * placeholder position in each branch.
 */
package app.offline.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs a single prepared statement in a transaction. Variant 0 binds key (poll uid) then value
 * (user id) on the poll DAO's delete (DELETE FROM polls WHERE uid = ? AND userId = ?). Variant 1
 * binds value (position) then key (media uid) on the queue DAO's updateMediaForPosition statement.
 */
public final class KeyedStatementCallable implements Callable {

    /**
     * Only 0 and 1 are ever stored, by the constructors; the switches treat every value other than
     * 0 as the queue update.
     */
    public final int variant;
    public final Object dao;
    /**
     * The poll uid for variant 0, the media uid for variant 1; always bound as text.
     */
    public final String key;
    /**
     * The user id for variant 0, the position for variant 1; an int, so the long binding stays
     * within int range.
     */
    public final int value;

    /**
     * Example: (pollDao, "p1", 7) binds "p1" to placeholder 1 and 7 to placeholder 2 of the
     * delete.
     */
    public KeyedStatementCallable(PollDao_Impl pollDaoImpl, String uid, int userId) {
        this.variant = 0;
        this.dao = pollDaoImpl;
        this.key = uid;
        this.value = userId;
    }

    /**
     * Takes the position before the media uid, the reverse of the poll constructor; (queueDao, 3,
     * "m1") binds 3 to placeholder 1 and "m1" to placeholder 2.
     */
    public KeyedStatementCallable(QueueMediaDao_Impl queueMediaDaoImpl, int position, String mediaUid) {
        this.variant = 1;
        this.dao = queueMediaDaoImpl;
        this.value = position;
        this.key = mediaUid;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                PollDao_Impl pollDaoImpl = (PollDao_Impl) this.dao;
                SupportSQLiteStatement deleteStatement = pollDaoImpl.__preparedStmtOfDelete.acquire();
                deleteStatement.bindString(1, this.key);
                // The int is widened to long for binding; parameter indexes are 1-based and must
                // match the placeholder order in the adapter's SQL.
                deleteStatement.bindLong(2, this.value);
                try {
                    // The commit flag is set only after the statement succeeds; endTransaction in
                    // finally rolls back on any exception. The adapter release in the outer
                    // finally always runs last.
                    pollDaoImpl.__db.beginTransaction();
                    try {
                        deleteStatement.executeUpdateDelete();
                        pollDaoImpl.__db.setTransactionSuccessful();
                        // The Unit is the result, but endTransaction and the release in the
                        // finally blocks still run before the caller gets it.
                        return Unit.INSTANCE;
                    } finally {
                        pollDaoImpl.__db.endTransaction();
                    }
                } finally {
                    pollDaoImpl.__preparedStmtOfDelete.release(deleteStatement);
                }
            // Every variant other than 0 lands here and casts dao to the queue DAO.
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) this.dao;
                SupportSQLiteStatement updateStatement = queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.acquire();
                // The binding order is the reverse of variant 0, number first and string second,
                // matching this statement's own placeholders.
                updateStatement.bindLong(1, this.value);
                updateStatement.bindString(2, this.key);
                try {
                    queueMediaDaoImpl.__db.beginTransaction();
                    try {
                        // Runs the update; the count of changed rows it reports is dropped.
                        updateStatement.executeUpdateDelete();
                        queueMediaDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        queueMediaDaoImpl.__db.endTransaction();
                    }
                } finally {
                    queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.release(updateStatement);
                }
        }
    }

    /**
     * Does the same work as call but returns Unit typed, so both entry points behave the same for
     * each variant.
     */
    public final Unit runStatement() {
        switch (this.variant) {
            case 0:
                PollDao_Impl pollDaoImpl = (PollDao_Impl) this.dao;
                SupportSQLiteStatement deleteStatement = pollDaoImpl.__preparedStmtOfDelete.acquire();
                deleteStatement.bindString(1, this.key);
                // Same placeholder order as call: uid at 1, user id at 2.
                deleteStatement.bindLong(2, this.value);
                try {
                    pollDaoImpl.__db.beginTransaction();
                    try {
                        deleteStatement.executeUpdateDelete();
                        pollDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        pollDaoImpl.__db.endTransaction();
                    }
                } finally {
                    pollDaoImpl.__preparedStmtOfDelete.release(deleteStatement);
                }
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) this.dao;
                SupportSQLiteStatement updateStatement = queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.acquire();
                // Position at 1 and media uid at 2, again as in call.
                updateStatement.bindLong(1, this.value);
                updateStatement.bindString(2, this.key);
                try {
                    queueMediaDaoImpl.__db.beginTransaction();
                    try {
                        updateStatement.executeUpdateDelete();
                        queueMediaDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        queueMediaDaoImpl.__db.endTransaction();
                    }
                } finally {
                    queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.release(updateStatement);
                }
        }
    }
}
