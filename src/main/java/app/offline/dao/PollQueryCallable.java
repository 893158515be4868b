/*
 * Runs a prepared Room query over the polls table and maps cursor rows to PollEntity objects.
 * Depending on kind, it maps either the first row alone or every row into an array. The cursor is
 * closed and the query released in a finally block on every call.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.PollEntity;

import java.util.concurrent.Callable;

public final class PollQueryCallable implements Callable {
    // 0 reads a single poll, any other value reads all matching polls into an array
    public final int kind;
    public final PollDao_Impl dao;
    public final RoomSQLiteQuery sqliteQuery;

    public PollQueryCallable(PollDao_Impl dao, RoomSQLiteQuery sqliteQuery, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.sqliteQuery = sqliteQuery;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // false asks Room not to copy the cursor into memory, and no cancellation signal
                // is passed. getColumnIndexOrThrow below throws if the query omits any of the four
                // columns.
                Cursor query = DBUtil.query(dao.__db, sqliteQuery, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int answerIdIndex = CursorUtil.getColumnIndexOrThrow(query, "answerId");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    PollEntity pollEntity = null;
                    // With no rows the result stays null, and with several rows only the first is
                    // mapped.
                    if (query.moveToFirst()) {
                        // answerId is the one nullable column, so it is tested with isNull. uid
                        // and userId are NOT NULL in the schema and are read directly.
                        PollEntity firstPoll = new PollEntity(query.getString(uidIndex), query.getInt(userIdIndex), query.isNull(answerIdIndex) ? null : query.getString(answerIdIndex));
                        // id is not a constructor argument, so it is set afterwards from the row.
                        firstPoll.setId(query.getInt(idIndex));
                        pollEntity = firstPoll;
                    }
                    return pollEntity;
                } finally {
                    // Runs whether mapping returns or throws, so neither the cursor nor the pooled
                    // query is left held.
                    query.close();
                    sqliteQuery.release();
                }
            default:
                Cursor query2 = DBUtil.query(dao.__db, sqliteQuery, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int answerIdIndex = CursorUtil.getColumnIndexOrThrow(query2, "answerId");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    // The array is sized from the row count up front. Three rows give length 3,
                    // filled at indices 0 to 2. No rows give an empty array rather than null.
                    PollEntity[] polls = new PollEntity[query2.getCount()];
                    int i = 0;
                    while (query2.moveToNext()) {
                        PollEntity poll = new PollEntity(query2.getString(uidIndex), query2.getInt(userIdIndex), query2.isNull(answerIdIndex) ? null : query2.getString(answerIdIndex));
                        poll.setId(query2.getInt(idIndex));
                        polls[i] = poll;
                        i++;
                    }
                    return polls;
                } finally {
                    query2.close();
                    sqliteQuery.release();
                }
        }
    }
}
