/*
 * Runs one write of a UserBookmarkJoin through the DAO's Room adapters inside a transaction when
 * call() is invoked. Variant 1 inserts the join and returns the new row id, variant 0 updates it,
 * and any other variant deletes it. Every branch ends the transaction on both the normal and the
 * thrown path, so a failing adapter call is rolled back and its error is rethrown.
 */
package app.offline.dao;

import androidx.room.RoomDatabase;

import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BookmarkJoinCallable implements Callable {
	// Selects which DAO operation call() performs.
	public final int variant;
	public final UserBookmarkDao_Impl dao;
	public final UserBookmarkJoin join;

	public BookmarkJoinCallable(UserBookmarkDao_Impl dao, UserBookmarkJoin join, int variant) {
		this.variant = variant;
		this.dao = dao;
		this.join = join;
	}

	/**
	 * From call(), variant 0 reaches the update branch and variants other than 0 and 1 reach the
	 * delete branch, so the switch here only tells update from delete.
	 */
	public final Unit runJoinTransaction() {
		switch (variant) {
			case 0:
				dao.__db.beginTransaction();
				try {
					dao.__updateAdapterOfUserBookmarkJoin.handle(join);
					// Room commits only if setTransactionSuccessful runs before endTransaction; on
					// the catch path endTransaction runs without it, so the update is rolled back.
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					dao.__db.endTransaction();
					throw error;
				}
			default:
				dao.__db.beginTransaction();
				try {
					dao.__deletionAdapterOfUserBookmarkJoin.handle(join);
					dao.__db.setTransactionSuccessful();
					dao.__db.endTransaction();
					return Unit.INSTANCE;
				} catch (Throwable error) {
					dao.__db.endTransaction();
					throw error;
				}
		}
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		switch (variant) {
			case 0:
				return runJoinTransaction();
			case 1:
				RoomDatabase roomDatabase = dao.__db;
				roomDatabase.beginTransaction();
				try {
					// insertAndReturnId yields the SQLite row id of the inserted join, and call()
					// returns it boxed as a Long.
					long rowId = dao.__insertionAdapterOfUserBookmarkJoin_1.insertAndReturnId(this.join);
					roomDatabase.setTransactionSuccessful();
					roomDatabase.endTransaction();
					return rowId;
				} catch (Throwable error) {
					roomDatabase.endTransaction();
					throw error;
				}
			default:
				return runJoinTransaction();
		}
	}
}
