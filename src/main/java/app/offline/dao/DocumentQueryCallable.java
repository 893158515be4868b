/*
 * Runs a prepared document query for DocumentDao_Impl once and maps the cursor according to the
 * variant. Variant 0 returns the first row as a DocumentEntity, or null when there are no rows,
 * and variant 1 returns every row as a DocumentEntity array. Any other variant returns the first
 * column of each row as a String array. Each path closes the cursor and releases the query in a
 * finally block, so the callable is good for one call.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentEntity;

import java.util.concurrent.Callable;

public final class DocumentQueryCallable implements Callable {
	// Selects which query result call() builds.
	public final int variant;
	public final DocumentDao_Impl dao;
	public final RoomSQLiteQuery query;

	public DocumentQueryCallable(DocumentDao_Impl documentDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int variant) {
		this.variant = variant;
		this.dao = documentDao_Impl;
		this.query = roomSQLiteQuery;
	}

	@Override // java.util.concurrent.Callable
	public final Object call() {
		RoomSQLiteQuery roomSQLiteQuery = this.query;
		DocumentDao_Impl documentDao_Impl = this.dao;
		switch (this.variant) {
			case 0: {
				Cursor cursor = DBUtil.query(documentDao_Impl.__db, roomSQLiteQuery, false, null);
				DocumentEntity documentEntity = null;
				try {
					// All four columns are looked up by name before the cursor moves, so a result
					// missing any of them throws even when it has no rows.
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
					int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "document_json");
					int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
					int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saveTime");
					// Only the first row is mapped and any further rows are ignored; with no rows
					// the method returns null.
					if (cursor.moveToFirst()) {
						String uid = cursor.getString(uidIndex);
						// document_json is the only column checked for NULL, and a NULL there
						// becomes a null JSON string in the entity.
						String json = cursor.isNull(jsonIndex) ? null : cursor.getString(jsonIndex);
						long updateTime = cursor.getLong(updateTimeIndex);
						long saveTime = cursor.getLong(saveTimeIndex);
						documentEntity = new DocumentEntity(uid, json, updateTime, saveTime);
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return documentEntity;
			}
			case 1: {
				Cursor cursor = DBUtil.query(documentDao_Impl.__db, roomSQLiteQuery, false, null);
				DocumentEntity[] documentEntities;
				try {
					int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
					int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "document_json");
					int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
					int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saveTime");
					// The array length equals the row count, so an empty result gives a
					// zero-length array rather than null.
					documentEntities = new DocumentEntity[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						String uid = cursor.getString(uidIndex);
						String json = cursor.isNull(jsonIndex) ? null : cursor.getString(jsonIndex);
						long updateTime = cursor.getLong(updateTimeIndex);
						long saveTime = cursor.getLong(saveTimeIndex);
						documentEntities[index] = new DocumentEntity(uid, json, updateTime, saveTime);
						index++;
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return documentEntities;
			}
			default: {
				Cursor cursor = DBUtil.query(documentDao_Impl.__db, roomSQLiteQuery, false, null);
				String[] values;
				try {
					values = new String[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						// Only column 0 is read, whatever its name, so the SELECT must put the
						// wanted value first.
						values[index] = cursor.getString(0);
						index++;
					}
				} finally {
					cursor.close();
					roomSQLiteQuery.release();
				}
				return values;
			}
		}
	}
}
