/*
 * call casts dao by kind and hands its database and shared older-than statement to run, which does
 * the same work for all four DAOs: borrow the statement, bind millis at placeholder 1, execute in
 * a transaction and release. Kind 3 reads the database through a field named db instead of __db;
 * otherwise the branches differ only in the cast and the statement field.
 */
package cleanup;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import kotlin.Unit;

/**
 * Deletes the rows saved before [millis] (absolute time), in one transaction:
 *   1 SectionDao, 2 TimelineDao, 3 VisitedDao .deleteOlderThanAbsolute,
 *   4 MediaProgressDao.deleteAllOlderThan (DELETE FROM user_media_progress WHERE last_update_timestamp < ?)
 */
public final class DeleteOlderCallable implements Callable<Unit> {
    private final Object dao;
    private final long millis;
    private final int kind;

    public DeleteOlderCallable(Object dao, long millis, int kind) {
        this.dao = dao;
        this.millis = millis;
        this.kind = kind;
    }

    @Override
    public Unit call() {
        // The kind must match the DAO's class, or the cast throws ClassCastException before any
        // statement is borrowed; any other kind throws IllegalArgumentException.
        switch (kind) {
            case 1: {
                SectionDao_Impl d = (SectionDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteOlderThan);
            }
            case 2: {
                TimelineDao_Impl d = (TimelineDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteOlderThan);
            }
            case 3: {
                VisitedDao_Impl d = (VisitedDao_Impl) dao;
                return run(d.db, d.__preparedStmtOfDeleteOlderThan);
            }
            case 4: {
                MediaProgressDao_Impl d = (MediaProgressDao_Impl) dao;
                return run(d.__db, d.__preparedStmtOfDeleteAllOlderThan);
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    private Unit run(RoomDatabase db, SharedSQLiteStatement statement) {
        SupportSQLiteStatement stmt = statement.acquire();
        // For kind 4 the comparison is last_update_timestamp < ?, so millis 1000 removes rows
        // stamped 999 and keeps those stamped 1000.
        stmt.bindLong(1, millis);
        try {
            db.beginTransaction();
            try {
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
