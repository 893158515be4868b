/*
 * Runs one write of a user-opened join in its own Room transaction, choosing update, insert or
 * delete by mode. call handles modes 0 and 1 directly and sends every other mode to
 * runUnitTransaction, whose default branch deletes. setTransactionSuccessful is reached only after
 * the adapter returns, so an exception lets endTransaction roll the write back. Insert yields the
 * new row id as a Long; update and delete yield Unit.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;
import cz.obrirel.cns.offline.db.UserOpenedJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UserOpenedJoinWriter implements Callable {
    // 0 updates, 1 inserts, anything else deletes the join
    public final int mode;
    public final UserOpenedDao_Impl dao;
    public final UserOpenedJoin join;
    public UserOpenedJoinWriter(UserOpenedDao_Impl dao, UserOpenedJoin userOpenedJoin, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.join = userOpenedJoin;
    }

    @Override
    public final Object call() {
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    dao.__updateAdapterOfUserOpenedJoin.handle(this.join);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 1: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    // Returns the row id as a Long, so callers of mode 1 get a different result
                    // type than every other mode.
                    Long id = dao.__insertionAdapterOfUserOpenedJoin_1.insertAndReturnId(this.join);
                    database.setTransactionSuccessful();
                    return id;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // Modes such as 2 or -1 arrive here; because 0 was handled above,
                // runUnitTransaction always deletes on this path.
                return this.runUnitTransaction();
            }
        }
    }

    /**
     * Updates for mode 0 and deletes for every other mode, including 1, always returning Unit
     * inside one transaction.
     */
    public final Unit runUnitTransaction() {
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    dao.__updateAdapterOfUserOpenedJoin.handle(this.join);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    dao.__deletionAdapterOfUserOpenedJoin.handle(this.join);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
