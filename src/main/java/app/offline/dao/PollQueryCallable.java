package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.PollEntity;

import java.util.concurrent.Callable;

/**
 * Runs one prepared poll query and maps its rows to PollEntity. The query is released in the
 * finally blocks after the first call, so an instance serves a single call only.
 */
public final class PollQueryCallable implements Callable {
    // 0 reads a single poll, any other value reads all matching polls into an array
    public final int kind;
    public final PollDao_Impl dao;
    public final RoomSQLiteQuery sqliteQuery;

    public PollQueryCallable(PollDao_Impl pollDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = pollDao_Impl;
        this.sqliteQuery = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        RoomSQLiteQuery roomSQLiteQuery = this.sqliteQuery;
        PollDao_Impl pollDao_Impl = this.dao;
        switch (i) {
            case 0:
                Cursor query = DBUtil.query(pollDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    // Columns are looked up by name, so a column missing from the result set
                    // throws before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "answerId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    PollEntity pollEntity = null;
                    // Only the first row is used; any further rows are ignored, and an empty
                    // result gives null rather than an exception.
                    if (query.moveToFirst()) {
                        // answerId is the only nullable column, so only it is checked for NULL. id
                        // is not a constructor argument and is set after construction.
                        PollEntity pollEntity2 = new PollEntity(query.getString(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        pollEntity2.setId(query.getInt(columnIndexOrThrow4));
                        pollEntity = pollEntity2;
                    }
                    return pollEntity;
                } finally {
                    // The cursor and the pooled query are both released even when mapping throws.
                    query.close();
                    roomSQLiteQuery.release();
                }
            default:
                Cursor query2 = DBUtil.query(pollDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "answerId");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    // The array is sized from getCount before iterating, so no resize is needed.
                    // With no rows an empty array is returned, never null.
                    PollEntity[] pollEntityArr = new PollEntity[query2.getCount()];
                    int i2 = 0;
                    while (query2.moveToNext()) {
                        PollEntity pollEntity3 = new PollEntity(query2.getString(columnIndexOrThrow5), query2.getInt(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7));
                        pollEntity3.setId(query2.getInt(columnIndexOrThrow8));
                        pollEntityArr[i2] = pollEntity3;
                        i2++;
                    }
                    return pollEntityArr;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
        }
    }
}
