/*
 * Reads bookmark-related rows by running a prepared RoomSQLiteQuery once in call() and mapping the
 * cursor into an array sized by the row count. Variants 0 and 2 build UserBookmarkJoin arrays by
 * column name, and variant 1 builds UserEntity arrays from the first column. Any other variant
 * value builds DocumentEntity arrays by column position. Every path closes the cursor and releases
 * the query in a finally block, even when mapping throws, so the query cannot be run again after
 * call() returns.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserEntity;

import java.util.concurrent.Callable;

public final class BookmarkQueryCallable implements Callable {
	// Selects which query result call() builds.
	public final int variant;
	public final UserBookmarkDao_Impl dao;
	public final RoomSQLiteQuery query;

	public BookmarkQueryCallable(UserBookmarkDao_Impl userBookmarkDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int variant) {
		this.variant = variant;
		this.dao = userBookmarkDao_Impl;
		this.query = roomSQLiteQuery;
	}

	/**
	 * Columns are read by fixed position 0 to 3 (uid, JSON, update time, save time), so the
	 * query's SELECT list must return them in exactly that order; another order would put values
	 * in the wrong fields instead of failing. Only the JSON column is checked for null.
	 */
	public final DocumentEntity[] queryDocuments() {
		RoomSQLiteQuery roomSQLiteQuery = this.query;
		Cursor cursor = DBUtil.query(this.dao.__db, roomSQLiteQuery, false, null);
		DocumentEntity[] documentEntities;
		try {
			// Sizing by getCount() gives one slot per row, so an empty result returns a
			// zero-length array rather than null.
			documentEntities = new DocumentEntity[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				String uid = cursor.getString(0);
				String json = cursor.isNull(1) ? null : cursor.getString(1);
				long updateTime = cursor.getLong(2);
				long saveTime = cursor.getLong(3);
				documentEntities[index] = new DocumentEntity(uid, json, updateTime, saveTime);
				index++;
			}
		} finally {
			cursor.close();
			// Releasing here means this callable's query object is used up after a single call.
			roomSQLiteQuery.release();
		}
		return documentEntities;
	}

	public final UserBookmarkJoin[] queryJoins() {
		RoomSQLiteQuery roomSQLiteQuery = this.query;
		Cursor cursor = DBUtil.query(this.dao.__db, roomSQLiteQuery, false, null);
		UserBookmarkJoin[] joins;
		try {
			// Each column is found by name, and the lookup throws if the result lacks it, so the
			// SELECT's column order does not matter on this path.
			int docUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "docUid");
			int uIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uId");
			int bookmarkTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarkTime");
			joins = new UserBookmarkJoin[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				String docUid = cursor.getString(docUidIndex);
				String uId = cursor.getString(uIdIndex);
				long bookmarkTime = cursor.getLong(bookmarkTimeIndex);
				joins[index] = new UserBookmarkJoin(docUid, uId, bookmarkTime);
				index++;
			}
		} finally {
			cursor.close();
			roomSQLiteQuery.release();
		}
		return joins;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		switch (this.variant) {
			case 0:
				return queryJoins();
			case 1: {
				RoomDatabase roomDatabase = this.dao.__db;
				RoomSQLiteQuery roomSQLiteQuery = this.query;
				Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
				UserEntity[] userEntities;
				try {
					userEntities = new UserEntity[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						// Only column 0 is read and passed as the single constructor argument, so
						// the query must put that value first.
						userEntities[index] = new UserEntity(cursor.getString(0));
						index++;
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return userEntities;
			}
			case 2:
				return queryJoins();
			case 3:
				return queryDocuments();
			default:
				return queryDocuments();
		}
	}
}
