/*
 * Empties one DAO's table as a Callable. call() casts the DAO by kind and hands its database and
 * shared deleteAll statement to run. run executes the statement inside a transaction and releases
 * it afterwards. Only kinds 3 to 7 are accepted.
 */
package daotasks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import kotlin.Unit;

/**
 * The "delete all rows" bodies of the offline DAOs, in one transaction each:
 *   3 DocumentDao.deleteAll, 4 DocumentMediaDao.deleteAll, 5 SectionDao.deleteAll,
 *   6 DownloadedMediaDao.deleteAll (DELETE FROM downloads),
 *   7 MediaProgressDao.deleteAll (DELETE FROM user_media_progress)
 */
public final class DeleteAllTransaction implements Callable<Unit> {
    /**
     * Must be the implementation that kind names, or the cast in call() throws ClassCastException.
     */
    private final Object dao;
    private final int kind;

    public DeleteAllTransaction(Object dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Unit call() {
        switch (kind) {
            case 3: {
                DocumentDao_Impl d = (DocumentDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteAll);
            }
            case 4: {
                DocumentMediaDao_Impl d = (DocumentMediaDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteAll);
            }
            case 5: {
                SectionDao_Impl d = (SectionDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteAll);
            }
            case 6: {
                DownloadedMediaDao_Impl d = (DownloadedMediaDao_Impl) dao;
                // DownloadedMediaDao_Impl keeps its database in db rather than __db.
                return run(d.db, d.__preparedStmtOfDeleteAll);
            }
            case 7: {
                MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteAll);
            }
            default:
                // Any other kind throws instead of returning.
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    private static Unit run(RoomDatabase db, SharedSQLiteStatement statement) {
        // Nothing is bound before execution, unlike EntityCallable.delete.
        SupportSQLiteStatement stmt = statement.acquire();
        try {
            db.beginTransaction();
            try {
                // The row count is discarded; an already empty table still commits and returns
                // Unit.
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                db.endTransaction();
            }
        } finally {
            // The release comes after endTransaction and runs even when the delete throws, so the
            // DAO can reuse the statement.
            statement.release(stmt);
        }
    }
}
