/*
 * call picks the DAO's insertion or update adapter by variant, brackets it with beginTransaction
 * and the success flag, and returns a boxed Long row id or Unit. The raw Callable type means
 * callers must cast the result to match the variant they chose.
 */
package app.offline.dao;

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

	public DocumentInsertUpdateCallable(DocumentDao_Impl dao, DocumentEntity entity, int variant) {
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
					long rowId = dao.__insertionAdapterOfDocumentEntity.insertAndReturnId(this.entity);
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					// The id is autoboxed to Long because call returns Object.
					return rowId;
				} catch (Throwable error) {
					// Rolls back by ending without success, then rethrows the error.
					dao.__db.endTransaction();
					throw error;
				}
			default:
				dao.__db.beginTransaction();
				try {
					// handle applies the update adapter to this one entity; its changed-row count
					// is not returned.
					dao.__updateAdapterOfDocumentEntity.handle(this.entity);
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					dao.__db.endTransaction();
					throw error;
				}
		}
	}
}
