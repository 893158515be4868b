package daocallables;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import app.db.SharedStatement;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import kotlin.Unit;

/**
 * The write bodies of the offline DAOs: [kind] names the DAO method, [arg] is its argument (an
 * entity to insert or the key of the rows to delete). Each runs in one transaction.
 *   5 DocumentDao.delete, 6 DocumentMediaDao.delete, 7 MediaDao.delete, 8 PollDao.insertInternal,
 *   9 SectionDao.insertInternal, 10 SectionDao.delete, 11 TimelineDao.insertInternal,
 *   12 TimelineDao.delete, 13 UserDao.insertInternal, 14 UserDao.delete, 15 VisitedDao.insertInternal
 */
public final class EntityCallable implements Callable<Unit> {
    private final Object dao;
    private final Object arg;
    private final int kind;

    public EntityCallable(Object dao, Object arg, int kind) {
        this.dao = dao;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public Unit call() {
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
                return insert(d.db, d.insertionAdapter);
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @SuppressWarnings("unchecked")
    private Unit insert(androidx.room.RoomDatabase db, androidx.room.EntityInsertionAdapter adapter) {
        db.beginTransaction();
        try {
            adapter.insert(arg);
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows whose key is [arg] with the DAO's one-parameter DELETE statement. */
    private Unit delete(androidx.room.RoomDatabase db, SharedStatement statement) {
        SupportSQLiteStatement stmt = statement.acquire();
        if (arg == null) {
            stmt.bindNull(1);
        } else if (arg instanceof Number) {
            stmt.bindLong(1, ((Number) arg).longValue());
        } else {
            stmt.bindString(1, arg.toString());
        }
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
