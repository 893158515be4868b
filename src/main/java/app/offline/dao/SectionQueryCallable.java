package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.SectionEntity;

import java.util.concurrent.Callable;

/**
 * Runs one prepared section query. Unlike PollQueryCallable, kind 0 returns an array and any other
 * value returns a single entity. The query is released after the first call.
 */
public final class SectionQueryCallable implements Callable {
    // 0 reads all matching sections into an array, otherwise a single section
    public final int kind;
    public final SectionDao_Impl dao;
    public final RoomSQLiteQuery sqliteQuery;

    public SectionQueryCallable(SectionDao_Impl sectionDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = sectionDao_Impl;
        this.sqliteQuery = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        RoomSQLiteQuery roomSQLiteQuery = this.sqliteQuery;
        SectionDao_Impl sectionDao_Impl = this.dao;
        switch (i) {
            case 0:
                Cursor query = DBUtil.query(sectionDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    // Columns are looked up by name, so a missing column throws before any row is
                    // read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "section_json");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    // The array is sized from getCount before iterating. With no rows an empty
                    // array is returned, never null.
                    SectionEntity[] sectionEntityArr = new SectionEntity[query.getCount()];
                    int i2 = 0;
                    while (query.moveToNext()) {
                        // section_json is the only nullable column. saveTime is read as a long.
                        sectionEntityArr[i2] = new SectionEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4));
                        i2++;
                    }
                    return sectionEntityArr;
                } finally {
                    // The cursor and the pooled query are released even when mapping throws.
                    query.close();
                    roomSQLiteQuery.release();
                }
            default:
                Cursor query2 = DBUtil.query(sectionDao_Impl.__db, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "name");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "section_json");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    SectionEntity sectionEntity = null;
                    // Only the first row is used; an empty result gives null.
                    if (query2.moveToFirst()) {
                        sectionEntity = new SectionEntity(query2.getString(columnIndexOrThrow5), query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.getLong(columnIndexOrThrow8));
                    }
                    return sectionEntity;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
        }
    }
}
