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

    public final int variant;
    public final Object dao;
    public final String key;
    public final int value;

    public KeyedStatementCallable(PollDao_Impl pollDaoImpl, String str, int i) {
        this.variant = 0;
        this.dao = pollDaoImpl;
        this.key = str;
        this.value = i;
    }

    public KeyedStatementCallable(QueueMediaDao_Impl queueMediaDaoImpl, int i, String str) {
        this.variant = 1;
        this.dao = queueMediaDaoImpl;
        this.value = i;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                PollDao_Impl pollDaoImpl = (PollDao_Impl) this.dao;
                SupportSQLiteStatement acquire = pollDaoImpl.__preparedStmtOfDelete.acquire();
                acquire.bindString(1, this.key);
                // The int is widened to long for binding; parameter indexes are 1-based and must
                // match the placeholder order in the adapter's SQL.
                acquire.bindLong(2, this.value);
                try {
                    // The commit flag is set only after the statement succeeds; endTransaction in
                    // finally rolls back on any exception. The adapter release in the outer
                    // finally always runs last.
                    pollDaoImpl.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        pollDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        pollDaoImpl.__db.endTransaction();
                    }
                } finally {
                    pollDaoImpl.__preparedStmtOfDelete.release(acquire);
                }
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) this.dao;
                SupportSQLiteStatement acquire2 = queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.acquire();
                // The binding order is the reverse of variant 0, number first and string second,
                // matching this statement's own placeholders.
                acquire2.bindLong(1, this.value);
                acquire2.bindString(2, this.key);
                try {
                    queueMediaDaoImpl.__db.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        queueMediaDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        queueMediaDaoImpl.__db.endTransaction();
                    }
                } finally {
                    queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.release(acquire2);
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
                SupportSQLiteStatement acquire = pollDaoImpl.__preparedStmtOfDelete.acquire();
                acquire.bindString(1, this.key);
                acquire.bindLong(2, this.value);
                try {
                    pollDaoImpl.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        pollDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        pollDaoImpl.__db.endTransaction();
                    }
                } finally {
                    pollDaoImpl.__preparedStmtOfDelete.release(acquire);
                }
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) this.dao;
                SupportSQLiteStatement acquire2 = queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.acquire();
                acquire2.bindLong(1, this.value);
                acquire2.bindString(2, this.key);
                try {
                    queueMediaDaoImpl.__db.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        queueMediaDaoImpl.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        queueMediaDaoImpl.__db.endTransaction();
                    }
                } finally {
                    queueMediaDaoImpl.__preparedStmtOfUpdateMediaForPosition.release(acquire2);
                }
        }
    }
}
