package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts or updates one document-media join, each in a single Room transaction.
 */
public final class DocumentMediaJoinWriter implements Callable {
    // 0 inserts the join, anything else updates it
    public final int mode;
    public final DocumentMediaDao_Impl dao;
    public final DocumentMediaJoin join;
    public DocumentMediaJoinWriter(DocumentMediaDao_Impl dao, DocumentMediaJoin documentMediaJoin, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.join = documentMediaJoin;
    }

    @Override
    public final Object call() {
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    Long id = dao.__insertionAdapterOfDocumentMediaJoin.insertAndReturnId(this.join);
                    database.setTransactionSuccessful();
                    // Mode 0 returns the inserted row id as a Long, while the update returns Unit,
                    // so the result type depends on mode.
                    return id;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = dao.__db;
                database.beginTransaction();
                try {
                    // The update adapter is given the join entity itself, so the matching row is
                    // determined by that entity, not by separate keys.
                    dao.__updateAdapterOfDocumentMediaJoin.handle(this.join);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
