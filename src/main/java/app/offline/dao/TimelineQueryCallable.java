/*
 * Runs a prepared Room query and maps the resulting rows to TimelineEntity objects, returning
 * either the first row or every row depending on kind. Each call opens a cursor on the DAO's
 * database and resolves the id, title, timeline_json and saveTime columns by name. It then builds
 * the entities, and a finally block closes the cursor and releases the query. Because release
 * hands the query back to Room's pool, each instance serves a single call.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.cns.offline.db.TimelineEntity;

import java.util.concurrent.Callable;

public final class TimelineQueryCallable implements Callable {
    /**
     * 0 returns one TimelineEntity or null; any other value returns a TimelineEntity array.
     */
    public final int kind;
    public final TimelineDao_Impl dao;
    public final RoomSQLiteQuery query;

    public TimelineQueryCallable(TimelineDao_Impl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    // kind 0 reads a single entity (or null), any other kind reads all rows into an array
    @Override // java.util.concurrent.Callable
    public final Object call() {
        // i indexes the array in the multi-row case. timelineEntity and timelineJson start as
        // null, so an empty result and a NULL JSON column both yield null.
        int i = 0;
        TimelineEntity timelineEntity = null;
        String timelineJson = null;
        switch (kind) {
            case 0: {
                // Queried without copying the cursor and with no cancellation signal.
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                try {
                    // Indices are looked up by name and throw if the query's projection lacks any
                    // of the four columns.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int timelineJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeline_json");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saveTime");
                    // Only the first row is read: extra rows are ignored, and an empty result
                    // returns null.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idIndex);
                        String title = cursor.getString(titleIndex);
                        // Only timeline_json is null-checked; id and title are read as they are.
                        if (!cursor.isNull(timelineJsonIndex)) {
                            timelineJson = cursor.getString(timelineJsonIndex);
                        }
                        timelineEntity = new TimelineEntity(id, title, timelineJson, cursor.getLong(saveTimeIndex));
                    }
                    return timelineEntity;
                } finally {
                    // Runs on both return and exception, so the cursor is closed and the query
                    // released either way.
                    cursor.close();
                    query.release();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int timelineJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeline_json");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saveTime");
                    // Sized from the row count up front: 3 rows give length 3, filled at indices
                    // 0, 1 and 2 through i. An empty result gives an empty array, not null.
                    TimelineEntity[] timelines = new TimelineEntity[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String title = cursor.getString(titleIndex);
                        // timelineJson is shared across iterations, so it is reset explicitly;
                        // otherwise a NULL row would inherit the previous row's JSON.
                        if (cursor.isNull(timelineJsonIndex)) {
                            timelineJson = null;
                        } else {
                            timelineJson = cursor.getString(timelineJsonIndex);
                        }
                        timelines[i] = new TimelineEntity(id, title, timelineJson, cursor.getLong(saveTimeIndex));
                        i++;
                    }
                    return timelines;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
