package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes a DocumentEntity through the user-opened DAO's adapters, one Room transaction per call.
 */
public final class DocumentWriter implements Callable {
    // 0 runs the update adapter, anything else inserts the document
    public final int mode;
    public final UserOpenedDao_Impl dao;
    public final DocumentEntity document;
    public DocumentWriter(UserOpenedDao_Impl dao, DocumentEntity documentEntity, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.document = documentEntity;
    }

    @Override
    public final Object call() {
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    // Mode 0 applies the update adapter and returns Unit.
                    dao.__updateAdapterOfDocumentEntity.handle(this.document);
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
                    // Every other mode inserts through the insertion adapter and returns the row
                    // id as a Long, so the result type differs from mode 0.
                    Long id = dao.__insertionAdapterOfDocumentEntity.insertAndReturnId(this.document);
                    database.setTransactionSuccessful();
                    return id;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
