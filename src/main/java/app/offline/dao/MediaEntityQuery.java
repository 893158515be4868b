/*
 * Runs a prepared Room query over media rows on whatever thread executes the Callable and maps the
 * rows to MediaEntity objects. variant chooses the result shape: 0 returns the first matching row
 * or null, and any other value goes through loadAll and returns an array of every row. Each path
 * closes its cursor and releases the query in a finally block. After one call the RoomSQLiteQuery
 * is spent, so each instance should be run once.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

public final class MediaEntityQuery implements Callable {

    /**
     * 0 gives a single entity or null; every other value yields an array, and loadAll's two
     * branches build it the same way.
     */
    public final int variant;
    public final MediaDao_Impl dao;
    public final RoomSQLiteQuery query;

    public MediaEntityQuery(MediaDao_Impl dao, RoomSQLiteQuery query, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                // The query runs against the DAO's database with no cancellation signal; the
                // finally block below must close the cursor whether mapping succeeds or throws.
                Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result has no
                    // column by that name. A query that selects fewer columns therefore fails
                    // here, before any row is read.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
                    int trimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trim");
                    // On an empty result moveToFirst returns false and the result is null; with
                    // several rows only the first is mapped. uid is read without a null check,
                    // while path, media_type and trim map SQL NULL to Java null.
                    return cursor.moveToFirst() ? new MediaEntity(cursor.getString(uidIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex), cursor.isNull(mediaTypeIndex) ? null : cursor.getString(mediaTypeIndex), cursor.isNull(trimIndex) ? null : cursor.getString(trimIndex)) : null;
                    } finally {
                        cursor.close();
                        // The release comes after close and runs on both the normal and the
                        // exception path.
                        this.query.release();
                    }
            case 1:
                return loadAll();
            default:
                return loadAll();
        }
    }

    /**
     * This method is public, so it can be called directly; variant 0 then lands in the default
     * branch, which runs the same array mapping.
     */
    public final MediaEntity[] loadAll() {
        switch (this.variant) {
            case 1:
                Cursor query = DBUtil.query(this.dao.__db, this.query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(query, "path");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "media_type");
                    int trimIndex = CursorUtil.getColumnIndexOrThrow(query, "trim");
                    // The array is sized from the row count up front and filled by index as the
                    // cursor advances. Three rows give indices 0, 1 and 2, and an empty result
                    // gives a zero-length array, never null.
                    MediaEntity[] entities = new MediaEntity[query.getCount()];
                    int i = 0;
                    while (query.moveToNext()) {
                        String uid = query.getString(uidIndex);
                        entities[i] = new MediaEntity(uid, query.isNull(pathIndex) ? null : query.getString(pathIndex), query.isNull(mediaTypeIndex) ? null : query.getString(mediaTypeIndex), query.isNull(trimIndex) ? null : query.getString(trimIndex));
                        i++;
                    }
                    return entities;
                } finally {
                    query.close();
                    this.query.release();
                }
            default:
                // This repeats the case 1 mapping and is reached by every variant other than 1.
                Cursor query2 = DBUtil.query(this.dao.__db, this.query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(query2, "path");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(query2, "media_type");
                    int trimIndex = CursorUtil.getColumnIndexOrThrow(query2, "trim");
                    MediaEntity[] entities = new MediaEntity[query2.getCount()];
                    int i = 0;
                    while (query2.moveToNext()) {
                        String uid = query2.getString(uidIndex);
                        entities[i] = new MediaEntity(uid, query2.isNull(pathIndex) ? null : query2.getString(pathIndex), query2.isNull(mediaTypeIndex) ? null : query2.getString(mediaTypeIndex), query2.isNull(trimIndex) ? null : query2.getString(trimIndex));
                        i++;
                    }
                    return entities;
                } finally {
                    query2.close();
                    this.query.release();
                }
        }
    }
}
