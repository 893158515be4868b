package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs a document insert (variant 0, returns row id) or update (any other variant) inside a Room
 * transaction.
 */
public final class DocumentInsertUpdateCallable implements Callable {
	// Selects which DAO operation call() performs.
	public final int variant;
	public final DocumentDao_Impl dao;
	public final DocumentEntity entity;

	public DocumentInsertUpdateCallable(DocumentDao_Impl documentDao_Impl, DocumentEntity documentEntity, int variant) {
		this.variant = variant;
		this.dao = documentDao_Impl;
		this.entity = documentEntity;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		int i = this.variant;
		DocumentDao_Impl documentDao_Impl = this.dao;
		switch (i) {
			case 0:
				RoomDatabase roomDatabase = documentDao_Impl.__db;
				roomDatabase.beginTransaction();
				try {
					Long valueOf = Long.valueOf(documentDao_Impl.__insertionAdapterOfDocumentEntity.insertAndReturnId(this.entity));
					roomDatabase.setTransactionSuccessful();
					roomDatabase.endTransaction();
					return valueOf;
				} catch (Throwable error) {
					// Rolls back by ending without success, then rethrows the error.
					roomDatabase.endTransaction();
					throw error;
				}
			default:
				RoomDatabase roomDatabase2 = documentDao_Impl.__db;
				roomDatabase2.beginTransaction();
				try {
					documentDao_Impl.__updateAdapterOfDocumentEntity.handle(this.entity);
					roomDatabase2.setTransactionSuccessful();
					roomDatabase2.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error2) {
					roomDatabase2.endTransaction();
					throw error2;
				}
		}
	}
}
