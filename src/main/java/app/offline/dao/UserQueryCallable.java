/*
 * Runs a prepared user query once and maps its rows to UserEntity through the userId column.
 * Variant 0 returns the first row or null, and any other variant returns an array of every row.
 * The cursor is closed and the query released in finally blocks, so the callable serves a single
 * call.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.UserEntity;

import java.util.concurrent.Callable;

public final class UserQueryCallable implements Callable {
	// Selects which query result call() builds.
	public final int variant;
	public final UserDao_Impl dao;
	public final RoomSQLiteQuery query;

	public UserQueryCallable(UserDao_Impl userDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int variant) {
		this.variant = variant;
		this.dao = userDao_Impl;
		this.query = roomSQLiteQuery;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		RoomSQLiteQuery roomSQLiteQuery = this.query;
		UserDao_Impl userDao_Impl = this.dao;
		switch (this.variant) {
			case 0: {
				Cursor cursor = DBUtil.query(userDao_Impl.__db, roomSQLiteQuery, false, null);
				UserEntity userEntity = null;
				try {
					// The userId column is looked up by name before the cursor moves, so a result
					// without it throws even when empty.
					int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
					// Only the first row is used; with no rows the method returns null.
					if (cursor.moveToFirst()) {
						userEntity = new UserEntity(cursor.getString(userIdIndex));
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return userEntity;
			}
			default: {
				Cursor cursor = DBUtil.query(userDao_Impl.__db, roomSQLiteQuery, false, null);
				UserEntity[] userEntities;
				try {
					int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
					// One slot per row, so an empty result yields a zero-length array rather than
					// null.
					userEntities = new UserEntity[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						userEntities[index] = new UserEntity(cursor.getString(userIdIndex));
						index++;
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return userEntities;
			}
		}
	}
}
