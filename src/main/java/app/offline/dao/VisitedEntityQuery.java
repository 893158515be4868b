package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.cns.offline.db.VisitedEntity;

import java.util.concurrent.Callable;

/**
 * Runs a Room read over visited rows. Variant 1 returns the first row or null. All other variants
 * return an array of every row, empty when nothing matches.
 */
public final class VisitedEntityQuery implements Callable {

    public final int variant;
    public final VisitedDao_Impl dao;
    public final RoomSQLiteQuery query;

    public VisitedEntityQuery(VisitedDao_Impl visitedDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.variant = i;
        this.dao = visitedDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 1:
                RoomDatabase roomDatabase = this.dao.db;
                Cursor query = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    // userId is read with no null check and passed straight to the entity.
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sectionName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    // uid and saveTime are read as primitives, so SQL NULL there comes back as 0.
                    // Only sectionName maps NULL to null.
                    return query.moveToFirst() ? new VisitedEntity(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4)) : null;
                    } finally {
                        query.close();
                        RoomSQLiteQuery roomSQLiteQuery = this.query;
                        roomSQLiteQuery.release();
                    }
            case 2:
                RoomDatabase roomDatabase2 = this.dao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, this.query, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "sectionName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    // The array length equals the cursor's row count, so each row fills one index
                    // in order. Five rows give indexes 0 through 4.
                    VisitedEntity[] visitedEntityArr = new VisitedEntity[query2.getCount()];
                    int i2 = 0;
                    while (query2.moveToNext()) {
                        visitedEntityArr[i2] = new VisitedEntity(query2.getInt(columnIndexOrThrow5), query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.getLong(columnIndexOrThrow8));
                        i2++;
                    }
                    return visitedEntityArr;
                } finally {
                    query2.close();
                    RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                    roomSQLiteQuery2.release();
                }
            // Variants 3 and above, and also 0, reach queryAll. Inside it, variant 0 and every
            // other value run the same full read.
            case 3:
                return queryAll();
            default:
                return queryAll();
        }
    }

    public final VisitedEntity[] queryAll() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase = this.dao.db;
                Cursor query = DBUtil.query(roomDatabase, this.query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sectionName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    VisitedEntity[] visitedEntityArr = new VisitedEntity[query.getCount()];
                    int i = 0;
                    while (query.moveToNext()) {
                        visitedEntityArr[i] = new VisitedEntity(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4));
                        i++;
                    }
                    return visitedEntityArr;
                } finally {
                    // The cursor is closed and the query released in finally, on both a normal
                    // return and an exception, so each instance serves only one call.
                    query.close();
                    RoomSQLiteQuery roomSQLiteQuery = this.query;
                    roomSQLiteQuery.release();
                }
            case 1:
            default:
                RoomDatabase roomDatabase2 = this.dao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, this.query, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "userId");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "sectionName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    VisitedEntity[] visitedEntityArr2 = new VisitedEntity[query2.getCount()];
                    int i2 = 0;
                    while (query2.moveToNext()) {
                        visitedEntityArr2[i2] = new VisitedEntity(query2.getInt(columnIndexOrThrow5), query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.getLong(columnIndexOrThrow8));
                        i2++;
                    }
                    return visitedEntityArr2;
                } finally {
                    query2.close();
                    RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                    roomSQLiteQuery2.release();
                }
        }
    }
}
