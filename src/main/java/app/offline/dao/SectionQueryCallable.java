/*
 * Runs a prepared Room query over the sections table and maps each row to a SectionEntity built
 * from uid, name, section_json and saveTime. Unlike PollQueryCallable, kind 0 here yields an array
 * of all rows and any other kind only the first row. The same kind value therefore means opposite
 * result shapes in the two classes. Either way the cursor is closed and the query released in
 * finally.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.SectionEntity;

import java.util.concurrent.Callable;

public final class SectionQueryCallable implements Callable {
    // 0 reads all matching sections into an array, otherwise a single section
    public final int kind;
    public final SectionDao_Impl dao;
    public final RoomSQLiteQuery sqliteQuery;

    public SectionQueryCallable(SectionDao_Impl dao, RoomSQLiteQuery sqliteQuery, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.sqliteQuery = sqliteQuery;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // false asks Room not to copy the cursor into memory, and no cancellation signal
                // is passed. A missing column makes getColumnIndexOrThrow throw.
                Cursor query = DBUtil.query(dao.__db, sqliteQuery, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int sectionJsonIndex = CursorUtil.getColumnIndexOrThrow(query, "section_json");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "saveTime");
                    // The array is sized by the row count. Two rows fill indices 0 and 1, and an
                    // empty result returns a zero-length array, not null.
                    SectionEntity[] sections = new SectionEntity[query.getCount()];
                    int i = 0;
                    while (query.moveToNext()) {
                        // Only section_json may be null and is tested before reading. saveTime is
                        // read as a long.
                        sections[i] = new SectionEntity(query.getString(uidIndex), query.getString(nameIndex), query.isNull(sectionJsonIndex) ? null : query.getString(sectionJsonIndex), query.getLong(saveTimeIndex));
                        i++;
                    }
                    return sections;
                } finally {
                    query.close();
                    sqliteQuery.release();
                }
            default:
                Cursor query2 = DBUtil.query(dao.__db, sqliteQuery, false, null);
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query2, "uid");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query2, "name");
                    int sectionJsonIndex = CursorUtil.getColumnIndexOrThrow(query2, "section_json");
                    int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(query2, "saveTime");
                    SectionEntity sectionEntity = null;
                    // No row leaves the result null, and any rows after the first are ignored.
                    if (query2.moveToFirst()) {
                        sectionEntity = new SectionEntity(query2.getString(uidIndex), query2.getString(nameIndex), query2.isNull(sectionJsonIndex) ? null : query2.getString(sectionJsonIndex), query2.getLong(saveTimeIndex));
                    }
                    return sectionEntity;
                } finally {
                    // Runs whether mapping returns or throws, so neither the cursor nor the pooled
                    // query is left held.
                    query2.close();
                    sqliteQuery.release();
                }
        }
    }
}
