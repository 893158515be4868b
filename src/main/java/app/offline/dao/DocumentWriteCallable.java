package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs a bookmark-DAO write of a document entity in a Room transaction: variant 0 updates, any
 * other variant inserts and returns the row id.
 */
public final class DocumentWriteCallable implements Callable {
	// Selects which DAO operation call() performs.
	public final int variant;
	public final UserBookmarkDao_Impl dao;
	public final DocumentEntity entity;

	public DocumentWriteCallable(UserBookmarkDao_Impl dao, DocumentEntity entity, int variant) {
		this.variant = variant;
		this.dao = dao;
		this.entity = entity;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		switch (variant) {
			case 0:
				dao.__db.beginTransaction();
				try {
					dao.__updateAdapterOfDocumentEntity.handle(this.entity);
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					// Ending without marking success rolls the transaction back before rethrowing.
					dao.__db.endTransaction();
					throw error;
				}
			default:
				dao.__db.beginTransaction();
				try {
					long rowId = dao.__insertionAdapterOfDocumentEntity.insertAndReturnId(this.entity);
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					return rowId;
				} catch (Throwable error) {
					dao.__db.endTransaction();
					throw error;
				}
		}
	}
}
