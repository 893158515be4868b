package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.TimelineEntity;

import java.util.concurrent.Callable;

/**
 * Runs a prepared Room query against the timeline table; the query is owned here and released
 * after one call, so an instance must not be called twice.
 */
public final class TimelineQueryCallable implements Callable {
    public final int kind;
    public final TimelineDao_Impl dao;
    public final RoomSQLiteQuery query;

    public TimelineQueryCallable(TimelineDao_Impl timelineDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = timelineDao_Impl;
        this.query = roomSQLiteQuery;
    }

    // kind 0 reads a single entity (or null), any other kind reads all rows into an array
    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        int i2 = 0;
        TimelineEntity timelineEntity = null;
        String string = null;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        TimelineDao_Impl timelineDao_Impl = this.dao;
        switch (i) {
            case 0: {
                // The cursor is opened without cancellation support, so a long read cannot be
                // aborted from outside.
                Cursor query = DBUtil.query(timelineDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    // Column lookups throw if the query does not project all four columns, so the
                    // SQL must select id, title, timeline_json and saveTime.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "timeline_json");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    // Only the first row is read; any further rows are ignored, and an empty
                    // result yields null.
                    if (query.moveToFirst()) {
                        String string2 = query.getString(columnIndexOrThrow);
                        String string3 = query.getString(columnIndexOrThrow2);
                        // timeline_json is nullable, so a null column stays a null string rather
                        // than being read as text.
                        if (!query.isNull(columnIndexOrThrow3)) {
                            string = query.getString(columnIndexOrThrow3);
                        }
                        timelineEntity = new TimelineEntity(string2, string3, string, query.getLong(columnIndexOrThrow4));
                    }
                    return timelineEntity;
                } finally {
                    // Closing the cursor and releasing the query happen even when mapping throws,
                    // so the pooled query is always returned.
                    query.close();
                    roomSQLiteQuery.release();
                }
            }
            default: {
                Cursor query2 = DBUtil.query(timelineDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "title");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "timeline_json");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    // The array is sized from the row count up front, so every slot is filled by
                    // the loop; zero rows gives an empty array, not null.
                    TimelineEntity[] timelineEntityArr = new TimelineEntity[query2.getCount()];
                    while (query2.moveToNext()) {
                        String string4 = query2.getString(columnIndexOrThrow5);
                        String string5 = query2.getString(columnIndexOrThrow6);
                        // The string is reset per row so a null timeline_json never inherits the
                        // previous row's value.
                        if (query2.isNull(columnIndexOrThrow7)) {
                            string = null;
                        } else {
                            string = query2.getString(columnIndexOrThrow7);
                        }
                        timelineEntityArr[i2] = new TimelineEntity(string4, string5, string, query2.getLong(columnIndexOrThrow8));
                        i2++;
                    }
                    return timelineEntityArr;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
            }
        }
    }
}
