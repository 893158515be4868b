package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Updates or inserts a media entity through the document-media DAO inside one transaction. Note
 * mode 0 inserts in MediaInsertDeleteWriter.
 */
public final class MediaWriter implements Callable {
    // 0 updates the media, anything else inserts it
    public final int mode;
    public final DocumentMediaDao_Impl dao;
    public final MediaEntity entity;
    public MediaWriter(DocumentMediaDao_Impl dao, MediaEntity mediaEntity, int mode) {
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
                    // Mode 0 updates here, whereas in MediaInsertDeleteWriter mode 0 inserts.
                    dao.__updateAdapterOfMediaEntity.handle(this.entity);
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
                    // Insert returns the new row id as a Long, while update returns Unit.
                    Long id = dao.__insertionAdapterOfMediaEntity.insertAndReturnId(this.entity);
                    database.setTransactionSuccessful();
                    return id;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
