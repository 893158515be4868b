package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.MediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

/**
 * Runs one Room read against the DAO's database; variant picks the result shape. Variant 0 yields
 * a single MediaEntity or null, every other variant yields a MediaEntity array. The query is
 * consumed by one call, since it is released afterwards.
 */
public final class MediaEntityQuery implements Callable {

    public final int variant;
    public final MediaDao_Impl dao;
    public final RoomSQLiteQuery query;

    public MediaEntityQuery(MediaDao_Impl mediaDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.variant = i;
        this.dao = mediaDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase = this.dao.__db;
                // The false argument means no cancellation signal is used, so the read runs to
                // completion once started.
                Cursor query = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    // Column lookups throw if the result set lacks any of these names, so the SQL
                    // must select uid, path, media_type and trim.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "path");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "media_type");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "trim");
                    // Only the first row is read and any further rows are ignored; an empty result
                    // gives null rather than throwing. uid is read without a null check, while
                    // path, media_type and trim map SQL NULL to null.
                    return query.moveToFirst() ? new MediaEntity(query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)) : null;
                    } finally {
                        // Cursor close and query release both sit in finally, so they run on
                        // success, on a missing column and on a read failure alike.
                        query.close();
                        RoomSQLiteQuery roomSQLiteQuery = this.query;
                        roomSQLiteQuery.release();
                    }
            case 1:
                return loadAll();
            default:
                return loadAll();
        }
    }

    /**
     * Every variant here reads all rows into an array sized from the row count. With three rows
     * the array has length 3, filled at indexes 0 to 2; with no rows the result is an empty array,
     * never null.
     */
    public final MediaEntity[] loadAll() {
        switch (this.variant) {
            case 1:
                RoomDatabase roomDatabase = this.dao.__db;
                Cursor query = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "path");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "media_type");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "trim");
                    MediaEntity[] mediaEntityArr = new MediaEntity[query.getCount()];
                    int i = 0;
                    // moveToNext starts before the first row, so the first call lands on row 0 and
                    // the loop stops after the last row.
                    while (query.moveToNext()) {
                        String string = query.getString(columnIndexOrThrow);
                        mediaEntityArr[i] = new MediaEntity(string, query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        i++;
                    }
                    return mediaEntityArr;
                } finally {
                    query.close();
                    RoomSQLiteQuery roomSQLiteQuery = this.query;
                    roomSQLiteQuery.release();
                }
            default:
                RoomDatabase roomDatabase2 = this.dao.__db;
                Cursor query2 = DBUtil.query(roomDatabase2, this.query, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "path");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "media_type");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "trim");
                    MediaEntity[] mediaEntityArr2 = new MediaEntity[query2.getCount()];
                    int i3 = 0;
                    while (query2.moveToNext()) {
                        String string2 = query2.getString(columnIndexOrThrow5);
                        mediaEntityArr2[i3] = new MediaEntity(string2, query2.isNull(columnIndexOrThrow6) ? null : query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.isNull(columnIndexOrThrow8) ? null : query2.getString(columnIndexOrThrow8));
                        i3++;
                    }
                    return mediaEntityArr2;
                } finally {
                    query2.close();
                    RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                    roomSQLiteQuery2.release();
                }
        }
    }
}
