/*
 * Binds the position, user uid and media uid to parameters 1 to 3 of PlaylistMediaDao's shared
 * UPDATE statement, in the order its placeholders appear. It runs the update inside a transaction
 * and releases the statement in finally.
 */
package positiontasks;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import kotlin.Unit;

/**
 * PlaylistMediaDao.updateMediaForPosition: moves [mediaUid] of [userUid] to [position]
 * (UPDATE user_playlist SET playlist_order = ? WHERE user_uid = ? AND media_uid = ?), in one
 * transaction.
 */
public final class PlaylistPositionCallable implements Callable<Unit> {
    private final PlaylistMediaDao_Impl dao;
    private final int position;
    private final String userUid;
    private final String mediaUid;

    public PlaylistPositionCallable(PlaylistMediaDao_Impl dao, int position, String userUid, String mediaUid) {
        this.dao = dao;
        this.position = position;
        this.userUid = userUid;
        this.mediaUid = mediaUid;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.__preparedStmtOfUpdateMediaForPosition.acquire();
        // The position becomes the new playlist_order, e.g. 3 sets playlist_order to 3 for the
        // matching row.
        stmt.bindLong(1, position);
        // A null user uid binds NULL, which user_uid = ? never matches, so no row is updated.
        if (userUid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, userUid);
        }
        // The same holds for a null media uid, which media_uid = ? never matches.
        if (mediaUid == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, mediaUid);
        }
        try {
            dao.__db.beginTransaction();
            try {
                // If no row matches both the user and the media, zero rows change and the call
                // still returns Unit.
                stmt.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            // The release runs after the transaction ends, whether the update succeeded or threw.
            dao.__preparedStmtOfUpdateMediaForPosition.release(stmt);
        }
    }
}
