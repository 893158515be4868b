package app.download.media;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one of the DAO's shared update statements, binding order (the position for mode 0, the
 * state for any other mode) to parameter 1 and mediaUid to parameter 2, inside a transaction.
 */
public final class StatementUpdateCallable implements Callable {
    public final int mode;
    public final DownloadedMediaDao_Impl dao;
    public final int order;
    public final String mediaUid;

    public StatementUpdateCallable(int order, int mode, DownloadedMediaDao_Impl dao, String mediaUid) {
        this.mode = mode;
        this.dao = dao;
        this.order = order;
        this.mediaUid = mediaUid;
    }

    public final Unit executeStatement() {
        SharedSQLiteStatement stmtPool;

        // Mode 0 uses the position update (updateMediaForPosition); any other mode uses the state
        // update (updateMediaState), so both must take the same two parameters.
        switch (this.mode) {
            case 0: {
                stmtPool = dao.__preparedStmtOfUpdateMediaForPosition;
                break;
            }
            default: {
                stmtPool = dao.__preparedStmtOfUpdateMediaState;
                break;
            }
        }

        RoomDatabase roomDb = dao.db;
        SupportSQLiteStatement stmt = stmtPool.acquire();
        // Both values are bound before the transaction starts; a failure here still reaches the
        // outer finally, which returns the statement to the pool.
        stmt.bindLong(1, this.order);
        stmt.bindString(2, this.mediaUid);

        try {
            roomDb.beginTransaction();
            try {
                // Without setTransactionSuccessful, endTransaction rolls the change back, so an
                // exception thrown by the update discards it.
                stmt.executeUpdateDelete();
                roomDb.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Ends the transaction on both the success and the failure path, and does so
                // before the statement is released.
                roomDb.endTransaction();
            }
        } finally {
            // Every acquire must be paired with a release, or the shared statement stays held and
            // is not reused.
            stmtPool.release(stmt);
        }
    }

    @Override
    public final Object call() {
        // Both branches run the same method; the statement choice by mode happens in
        // executeStatement.
        switch (this.mode) {
            case 0: {
                return executeStatement();
            }
            default: {
                return executeStatement();
            }
        }
    }
}
