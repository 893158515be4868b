package app.offline.dao;

import androidx.room.RoomDatabase;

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

	public DocumentWriteCallable(UserBookmarkDao_Impl userBookmarkDao_Impl, DocumentEntity documentEntity, int variant) {
		this.variant = variant;
		this.dao = userBookmarkDao_Impl;
		this.entity = documentEntity;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		int i = this.variant;
		UserBookmarkDao_Impl userBookmarkDao_Impl = this.dao;
		switch (i) {
			case 0:
				RoomDatabase roomDatabase = userBookmarkDao_Impl.__db;
				roomDatabase.beginTransaction();
				try {
					userBookmarkDao_Impl.__updateAdapterOfDocumentEntity.handle(this.entity);
					roomDatabase.setTransactionSuccessful();
					roomDatabase.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					// Ending without marking success rolls the transaction back before rethrowing.
					roomDatabase.endTransaction();
					throw error;
				}
			default:
				RoomDatabase roomDatabase2 = userBookmarkDao_Impl.__db;
				roomDatabase2.beginTransaction();
				try {
					Long valueOf = Long.valueOf(userBookmarkDao_Impl.__insertionAdapterOfDocumentEntity.insertAndReturnId(this.entity));
					roomDatabase2.setTransactionSuccessful();
					roomDatabase2.endTransaction();
					return valueOf;
				} catch (Throwable error2) {
					roomDatabase2.endTransaction();
					throw error2;
				}
		}
	}
}
