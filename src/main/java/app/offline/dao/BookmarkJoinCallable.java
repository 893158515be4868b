package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one bookmark-join write or a bookmark insert inside a Room transaction, chosen by variant.
 */
public final class BookmarkJoinCallable implements Callable {
	// Selects which DAO operation call() performs.
	public final int variant;
	public final UserBookmarkDao_Impl dao;
	public final UserBookmarkJoin join;

	public BookmarkJoinCallable(UserBookmarkDao_Impl userBookmarkDao_Impl, UserBookmarkJoin userBookmarkJoin, int variant) {
		this.variant = variant;
		this.dao = userBookmarkDao_Impl;
		this.join = userBookmarkJoin;
	}

	/**
	 * Variant 0 applies the update adapter and every other variant the deletion adapter, each in
	 * its own transaction.
	 */
	public final Unit runJoinTransaction() {
		int i = this.variant;
		UserBookmarkDao_Impl userBookmarkDao_Impl = this.dao;
		UserBookmarkJoin userBookmarkJoin = this.join;
		switch (i) {
			case 0:
				RoomDatabase roomDatabase = userBookmarkDao_Impl.__db;
				roomDatabase.beginTransaction();
				try {
					userBookmarkDao_Impl.__updateAdapterOfUserBookmarkJoin.handle(userBookmarkJoin);
					// Marking success before endTransaction is what makes the change commit;
					// ending without it rolls back.
					roomDatabase.setTransactionSuccessful();
					roomDatabase.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					// Ends the transaction without marking success, so a failed write is rolled
					// back before the error is rethrown.
					roomDatabase.endTransaction();
					throw error;
				}
			default:
				RoomDatabase roomDatabase2 = userBookmarkDao_Impl.__db;
				roomDatabase2.beginTransaction();
				try {
					userBookmarkDao_Impl.__deletionAdapterOfUserBookmarkJoin.handle(userBookmarkJoin);
					roomDatabase2.setTransactionSuccessful();
					roomDatabase2.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error2) {
					roomDatabase2.endTransaction();
					throw error2;
				}
		}
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		int i = this.variant;
		UserBookmarkDao_Impl userBookmarkDao_Impl = this.dao;
		switch (i) {
			case 0:
				// Variants 0 and every value other than 1 both delegate to runJoinTransaction,
				// which then picks update or delete by the same variant.
				return runJoinTransaction();
			case 1:
				RoomDatabase roomDatabase = userBookmarkDao_Impl.__db;
				roomDatabase.beginTransaction();
				try {
					// Returns the row id produced by the insertion adapter, boxed as Long.
					Long valueOf = Long.valueOf(userBookmarkDao_Impl.__insertionAdapterOfUserBookmarkJoin_1.insertAndReturnId(this.join));
					roomDatabase.setTransactionSuccessful();
					roomDatabase.endTransaction();
					return valueOf;
				} catch (Throwable error) {
					roomDatabase.endTransaction();
					throw error;
				}
			default:
				return runJoinTransaction();
		}
	}
}
