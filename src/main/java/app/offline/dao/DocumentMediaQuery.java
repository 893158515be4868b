/*
 * Runs one prepared Room query on the DAO's database and turns the cursor rows into an array whose
 * element type depends on mode: document-media joins, documents or media. call handles modes 0 and
 * 1 itself and hands every other mode to queryMedia, which reads columns by fixed position for
 * mode 2 and by column name for any other mode. Every path closes the cursor and releases the
 * query in a finally block, whether reading succeeds or throws, so the query is given back after
 * the first call.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;

import java.util.concurrent.Callable;

public final class DocumentMediaQuery implements Callable {
    // 0 reads joins, 1 reads documents, anything else reads media
    public final int mode;
    public final DocumentMediaDao_Impl dao;
    public final RoomSQLiteQuery query;
    public DocumentMediaQuery(DocumentMediaDao_Impl dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Row counter used only by the mode 0 branch; it starts at 0 on each call, so the first
        // row lands in slot 0.
        int i = 0;
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                // Passing false and null asks DBUtil for the cursor as-is, without copying it and
                // without a cancellation signal.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // getColumnIndexOrThrow throws if the result has no column of that name, so
                    // the query must select docUid and mediaUid under exactly those names.
                    int docUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "docUid");
                    int mediaUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUid");
                    // The array is sized from the row count, so each row fills one slot and an
                    // empty result gives an empty array, not null.
                    DocumentMediaJoin[] joins = new DocumentMediaJoin[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        joins[i] = new DocumentMediaJoin(cursor.getString(docUidIndex), cursor.getString(mediaUidIndex));
                        i++;
                    }
                    return joins;
                } finally {
                    // Closing the cursor before releasing the query happens on both the normal
                    // return and an exception.
                    cursor.close();
                    query.release();
                }
            }
            case 1: {
                RoomDatabase database = dao.__db;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Documents are read by position, so the query must return uid in column 0, a
                    // nullable string in column 1 and two longs in columns 2 and 3.
                    DocumentEntity[] documents = new DocumentEntity[cursor.getCount()];
                    int index = 0;
                    while (cursor.moveToNext()) {
                        String uid = cursor.getString(0);
                        documents[index] = new DocumentEntity(uid, (cursor.isNull(1) ? null : cursor.getString(1)), cursor.getLong(2), cursor.getLong(3));
                        index++;
                    }
                    return documents;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Mode 2 and every unlisted mode both end in queryMedia; the choice between positional
            // and name-based reading is made there.
            case 2: {
                return this.queryMedia();
            }
        }
        return this.queryMedia();
    }

    /**
     * Reads media rows by fixed column positions for mode 2 and by the names uid, path, media_type
     * and trim for any other mode, so a direct call with mode 0 or 1 takes the name-based branch.
     */
    public final MediaEntity[] queryMedia() {
        int i = 0;
        switch(mode) {
            case 2: {
                RoomDatabase database = dao.__db;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    MediaEntity[] media = new MediaEntity[cursor.getCount()];
                    int index = 0;
                    while (cursor.moveToNext()) {
                        String uid = cursor.getString(0);
                        // Only uid is read without a null check; path, mediaType and trim become
                        // null when their column is SQL NULL.
                        String path = cursor.isNull(1) ? null : cursor.getString(1);
                        String mediaType = cursor.isNull(2) ? null : cursor.getString(2);
                        String trim = cursor.isNull(3) ? null : cursor.getString(3);
                        media[index] = new MediaEntity(uid, path, mediaType, trim);
                        index++;
                    }
                    return media;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                RoomDatabase database = dao.__db;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Each lookup throws if the named column is missing, so a query selecting
                    // these columns in a different order still maps correctly.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
                    int trimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trim");
                    MediaEntity[] media = new MediaEntity[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        media[i] = new MediaEntity(cursor.getString(uidIndex), (cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex)), (cursor.isNull(mediaTypeIndex) ? null : cursor.getString(mediaTypeIndex)), (cursor.isNull(trimIndex) ? null : cursor.getString(trimIndex)));
                        i++;
                    }
                    return media;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
