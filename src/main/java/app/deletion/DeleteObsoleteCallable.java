/*
 * Wraps one prepared delete as a Callable: call rejects any kind but 1, borrows the DAO's shared
 * statement, binds the cut-off and the user uid, runs it in a transaction and always hands the
 * statement back. Nothing is returned about how many rows went.
 */
package app.deletion;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import kotlin.Unit;

/**
 * MediaProgressDao.deleteObsolete (kind 1): removes the progress rows saved before [timestamp],
 * except the ten latest finished and the ten latest unfinished ones of [userUid], in one
 * transaction.
 */
public final class DeleteObsoleteCallable implements Callable<Unit> {
    private final MediaProgressDao_Impl dao;
    private final String userUid;
    private final int kind;
    private final long timestamp;

    public DeleteObsoleteCallable(MediaProgressDao_Impl dao, String userUid, int kind, long timestamp) {
        this.dao = dao;
        this.userUid = userUid;
        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public Unit call() {
        // The check comes before acquire, so a wrong kind never borrows the statement.
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        SupportSQLiteStatement stmt = dao.__preparedStmtOfDeleteObsolete.acquire();
        stmt.bindLong(1, timestamp);
        // The uid fills both placeholders 2 and 3; a null uid binds SQL NULL to both.
        if (userUid == null) {
            stmt.bindNull(2);
            stmt.bindNull(3);
        } else {
            stmt.bindString(2, userUid);
            stmt.bindString(3, userUid);
        }
        try {
            dao.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            dao.__preparedStmtOfDeleteObsolete.release(stmt);
        }
    }
}
