/*
 * call does the insert itself and sends every other mode to runUnitTransaction, so the deletion
 * code lives only there while the insert code sits in both methods. Each branch brackets one
 * adapter call between beginTransaction and endTransaction on the DAO's database, with
 * setTransactionSuccessful in between. Both methods return Unit and report nothing about the
 * affected rows.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs a media insert or delete inside one Room transaction. It is meant to be handed to an
 * executor as a Callable.
 */
public final class MediaInsertDeleteWriter implements Callable {
    // 0 inserts the media, anything else runs the deletion adapter
    public final int mode;
    public final MediaDao_Impl dao;
    public final MediaEntity entity;
    /**
     * mode is stored as given with no range check, since only 0 versus anything else matters.
     */
    public MediaInsertDeleteWriter(MediaDao_Impl dao, MediaEntity mediaEntity, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.entity = mediaEntity;
    }

    @Override
    public final Object call() {
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    dao.__insertionAdapterOfMediaEntity.insert(entity);
                    // The transaction is committed only when this line is reached. If the insert
                    // throws, endTransaction in finally rolls it back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // Any mode other than 0 delegates to runUnitTransaction, where it always takes the
                // deletion branch.
                return this.runUnitTransaction();
            }
        }
    }

    /**
     * Returns Unit in both branches. Its mode 0 branch duplicates the insert in call, so a change
     * to one should be made to both.
     */
    public final Unit runUnitTransaction() {
        // call reaches this method only with a non-zero mode, but a direct call with mode 0
        // inserts.
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    dao.__insertionAdapterOfMediaEntity.insert(this.entity);
                    database.setTransactionSuccessful();
                    // Returning inside try still runs endTransaction, which commits because the
                    // flag was just set.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    // handle deletes the row matching the entity's primary key; the count it
                    // returns is dropped.
                    dao.__deletionAdapterOfMediaEntity.handle(this.entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
