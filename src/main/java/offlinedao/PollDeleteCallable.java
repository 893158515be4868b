/*
 * Deletes one poll vote. It binds the poll uid to parameter 1 and the user id to parameter 2 of
 * PollDao's shared delete statement, runs the statement inside a transaction and releases it in
 * finally.
 */
package offlinedao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.cns.offline.db.PollDao_Impl;
import kotlin.Unit;

/**
 * PollDao.delete: removes the stored vote of [userId] in the poll [uid], in one transaction.
 */
public final class PollDeleteCallable implements Callable<Unit> {
    private final PollDao_Impl dao;
    private final String uid;
    private final int userId;

    public PollDeleteCallable(PollDao_Impl dao, String uid, int userId) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.__preparedStmtOfDelete.acquire();
        // A null uid is bound as SQL NULL.
        if (uid == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, uid);
        }
        // The int userId is widened to a long for binding.
        stmt.bindLong(2, userId);
        try {
            dao.__db.beginTransaction();
            try {
                // Deleting no row is not an error; the transaction still commits.
                stmt.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            dao.__preparedStmtOfDelete.release(stmt);
        }
    }
}
