/*
 * A Callable that runs one prepared UPDATE through the DAO's shared statement holder and database,
 * and returns Unit when it is done.
 */
package statetasks;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import kotlin.Unit;

/**
 * PlaylistMediaDao.updateAvailabilityState: sets the available flag of the playlist rows of
 * [mediaUid] (UPDATE user_playlist SET available = ? WHERE media_uid = ?), in one transaction.
 */
public final class AvailabilityStateCallable implements Callable<Unit> {
    private final PlaylistMediaDao_Impl dao;
    private final boolean state;
    private final String mediaUid;

    public AvailabilityStateCallable(PlaylistMediaDao_Impl dao, boolean state, String mediaUid) {
        this.dao = dao;
        this.state = state;
        this.mediaUid = mediaUid;
    }

    @Override
    public Unit call() {
        // The statement acquired here is handed back in the outer finally, whether the update
        // returns or throws.
        SupportSQLiteStatement stmt = dao.__preparedStmtOfUpdateAvailabilityState.acquire();
        // SQLite has no boolean type, so true binds as 1 and false as 0.
        stmt.bindLong(1, state ? 1 : 0);
        // A null uid binds SQL NULL, and since NULL never compares equal in a WHERE clause, no row
        // is updated in that case.
        if (mediaUid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, mediaUid);
        }
        try {
            dao.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // The transaction is marked successful only when the update returns normally;
                // otherwise endTransaction rolls it back.
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            dao.__preparedStmtOfUpdateAvailabilityState.release(stmt);
        }
    }
}
