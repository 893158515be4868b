/*
 * Runs a prepared Room query over visited records and maps each row to a VisitedEntity holding an
 * int uid, a userId string, an optional sectionName and a long saveTime. call picks the result by
 * variant: 1 returns the first row or null, 2 builds an array inline, and 0, 3 and any other value
 * defer to queryAll, which builds the same array. Every path closes the cursor and releases the
 * RoomSQLiteQuery in finally, so an instance is good for one execution only.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.cns.offline.db.VisitedEntity;

import java.util.concurrent.Callable;

public final class VisitedEntityQuery implements Callable {

    /**
     * 1 yields a single row; every other value yields an array of all rows. The array code is
     * repeated in three branches, and all of them must be kept in step if the columns change.
     */
    public final int variant;
    public final VisitedDao_Impl dao;
    public final RoomSQLiteQuery query;

    public VisitedEntityQuery(VisitedDao_Impl dao, RoomSQLiteQuery query, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 1:
                // The query runs against the DAO's db with no cancellation signal; the cursor is
                // closed in the finally block below.
                Cursor query = DBUtil.query(this.dao.db, this.query, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent
                    // from the result, before any row is read.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int sectionNameIndex = CursorUtil.getColumnIndexOrThrow(query, "sectionName");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    // An empty result makes moveToFirst false and returns null, and rows beyond
                    // the first are ignored. Only sectionName is null-checked; uid, userId and
                    // saveTime are read directly.
                    return query.moveToFirst() ? new VisitedEntity(query.getInt(uidIndex), query.getString(userIdIndex), query.isNull(sectionNameIndex) ? null : query.getString(sectionNameIndex), query.getLong(saveTimeIndex)) : null;
                    } finally {
                        query.close();
                        this.query.release();
                    }
            case 2:
                Cursor query2 = DBUtil.query(this.dao.db, this.query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int sectionNameIndex = CursorUtil.getColumnIndexOrThrow(query2, "sectionName");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    // The array is sized from getCount before iterating. Two rows give a length-2
                    // array filled at indices 0 and 1, and no rows give an empty array rather than
                    // null.
                    VisitedEntity[] entities = new VisitedEntity[query2.getCount()];
                    int i = 0;
                    while (query2.moveToNext()) {
                        entities[i] = new VisitedEntity(query2.getInt(uidIndex), query2.getString(userIdIndex), query2.isNull(sectionNameIndex) ? null : query2.getString(sectionNameIndex), query2.getLong(saveTimeIndex));
                        i++;
                    }
                    return entities;
                } finally {
                    query2.close();
                    this.query.release();
                }
            case 3:
                // Variant 3 and any value from 4 upward reach queryAll's default branch. Variant 0
                // falls to call's default and reaches queryAll's case 0.
                return queryAll();
            default:
                return queryAll();
        }
    }

    /**
     * This method is public and can also be called directly. Variant 1 reaches its branch here
     * only that way, because call handles 1 itself.
     */
    public final VisitedEntity[] queryAll() {
        switch (this.variant) {
            case 0:
                Cursor query = DBUtil.query(this.dao.db, this.query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int sectionNameIndex = CursorUtil.getColumnIndexOrThrow(query, "sectionName");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    VisitedEntity[] entities = new VisitedEntity[query.getCount()];
                    int i = 0;
                    while (query.moveToNext()) {
                        entities[i] = new VisitedEntity(query.getInt(uidIndex), query.getString(userIdIndex), query.isNull(sectionNameIndex) ? null : query.getString(sectionNameIndex), query.getLong(saveTimeIndex));
                        i++;
                    }
                    return entities;
                } finally {
                    query.close();
                    // Releasing after closing the cursor, inside finally, keeps both steps on the
                    // exception path as well.
                    this.query.release();
                }
            case 1:
            // Case 1 falls through to default, so both run the same mapping as case 0.
            default:
                Cursor query2 = DBUtil.query(this.dao.db, this.query, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int sectionNameIndex = CursorUtil.getColumnIndexOrThrow(query2, "sectionName");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    VisitedEntity[] entities = new VisitedEntity[query2.getCount()];
                    int i = 0;
                    while (query2.moveToNext()) {
                        entities[i] = new VisitedEntity(query2.getInt(uidIndex), query2.getString(userIdIndex), query2.isNull(sectionNameIndex) ? null : query2.getString(sectionNameIndex), query2.getLong(saveTimeIndex));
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
