package app.download.media;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// kind selects which of the DAO's queries this callable runs
public final class MediaProgressQuery implements Callable {
    /**
     * Selects the query shape. Kinds 0 and 3 yield a single entity or null. Kinds 1, 2 and 4 to 6
     * yield a list, and every other value, 7 included, also yields a list through the default
     * branches. Only 0 to 7 have release handling in finalize.
     */
    public final int kind;
    public final MediaProgressDao_Impl dao;
    /**
     * One statement belongs to one callable. Kinds 0, 1, 2 and 6 release it at the end of their
     * first run, so those instances must not be run twice.
     */
    public final RoomSQLiteQuery statement;

    public MediaProgressQuery(MediaProgressDao_Impl mediaProgressDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = mediaProgressDao_Impl;
        this.statement = roomSQLiteQuery;
    }

    // Queries that do not release their statement after running release it here
    @Override
    public final void finalize() throws Throwable {
        int i = this.kind;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        switch (i) {
            case 3:
                roomSQLiteQuery.release();
                return;
            case 4:
                roomSQLiteQuery.release();
                return;
            case 5:
                roomSQLiteQuery.release();
                return;
            case 7:
                roomSQLiteQuery.release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return loadEntity();
            case 1:
                return loadList();
            case 2:
                return loadList();
            case 3:
                return loadEntity();
            case 4:
                return loadList();
            case 5:
                return loadList();
            case 6:
                return loadList();
            default:
                return loadList();
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it, because call() declares
     * no exception. The cast to T is unchecked and does nothing at run time, so the original
     * object propagates unchanged. The return type only lets callers write "throw rethrow(x)",
     * which keeps the compiler satisfied that the branch ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Reads at most the first row. An empty result gives null, never an exception. Extra rows are
     * ignored.
     */
    public final MediaProgressEntity loadEntity() {
        switch (this.kind) {
            case 0:
                // The false argument means no cancellation signal is passed, and the query runs
                // outside any transaction here.
                Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
                MediaProgressEntity mediaProgressEntity = null;
                try {
                    // Every column index is looked up before any row is read. A column missing
                    // from the result throws here, and the finally block still closes the cursor
                    // and releases the statement.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "user_uid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "media_uid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "media_type");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "media_title");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "media_image_url");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_id");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_title");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_image_url");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_author_name");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "media_duration");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "media_publication_date");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "media_progress");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "media_finished");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "last_update_timestamp");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    // moveToFirst returns false for an empty cursor, so the entity stays null.
                    if (query.moveToFirst()) {
                        String string = query.getString(columnIndexOrThrow);
                        String string2 = query.getString(columnIndexOrThrow2);
                        // Text and integer columns read without an isNull check are taken as
                        // non-null. Only the image URL and the four origin columns may be SQL NULL
                        // and map to Java null.
                        int i = query.getInt(columnIndexOrThrow3);
                        String string3 = query.getString(columnIndexOrThrow4);
                        String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                        String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                        long j = query.getLong(columnIndexOrThrow10);
                        long j2 = query.getLong(columnIndexOrThrow11);
                        long j3 = query.getLong(columnIndexOrThrow12);
                        // Stored as an integer. Any nonzero value means true, so 1 and 2 both read
                        // as finished, and 0 reads as not finished.
                        boolean z = query.getInt(columnIndexOrThrow13) != 0;
                        long j4 = query.getLong(columnIndexOrThrow14);
                        MediaProgressEntity mediaProgressEntity2 = new MediaProgressEntity(string, string2, i, string3, string4, string5, string6, string7, string8, j, j2, j3, z, j4);
                        // id is not a constructor argument, so it is set after construction and
                        // must stay after the new call.
                        mediaProgressEntity2.setId(query.getInt(columnIndexOrThrow15));
                        mediaProgressEntity = mediaProgressEntity2;
                    }
                    return mediaProgressEntity;
                } finally {
                    query.close();
                    this.statement.release();
                }
            // Used for kind 3. It closes only the cursor, and finalize releases the statement.
            default:
                // Same mapping as kind 0, kept separate only because statement ownership differs.
                Cursor query2 = DBUtil.query(this.dao.__db, this.statement, false, null);
                MediaProgressEntity mediaProgressEntity3 = null;
                try {
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "user_uid");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "media_uid");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "media_type");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "media_title");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "media_image_url");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_id");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_title");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_image_url");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_author_name");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "media_duration");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "media_publication_date");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "media_progress");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "media_finished");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "last_update_timestamp");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    if (query2.moveToFirst()) {
                        String string9 = query2.getString(columnIndexOrThrow16);
                        String string10 = query2.getString(columnIndexOrThrow17);
                        int i2 = query2.getInt(columnIndexOrThrow18);
                        String string11 = query2.getString(columnIndexOrThrow19);
                        String string12 = query2.isNull(columnIndexOrThrow20) ? null : query2.getString(columnIndexOrThrow20);
                        String string13 = query2.isNull(columnIndexOrThrow21) ? null : query2.getString(columnIndexOrThrow21);
                        String string14 = query2.isNull(columnIndexOrThrow22) ? null : query2.getString(columnIndexOrThrow22);
                        String string15 = query2.isNull(columnIndexOrThrow23) ? null : query2.getString(columnIndexOrThrow23);
                        String string16 = query2.isNull(columnIndexOrThrow24) ? null : query2.getString(columnIndexOrThrow24);
                        long j5 = query2.getLong(columnIndexOrThrow25);
                        long j6 = query2.getLong(columnIndexOrThrow26);
                        long j7 = query2.getLong(columnIndexOrThrow27);
                        boolean z2 = query2.getInt(columnIndexOrThrow28) != 0;
                        long j8 = query2.getLong(columnIndexOrThrow29);
                        MediaProgressEntity mediaProgressEntity4 = new MediaProgressEntity(string9, string10, i2, string11, string12, string13, string14, string15, string16, j5, j6, j7, z2, j8);
                        mediaProgressEntity4.setId(query2.getInt(columnIndexOrThrow30));
                        mediaProgressEntity3 = mediaProgressEntity4;
                    }
                    return mediaProgressEntity3;
                } finally {
                    query2.close();
                }
        }
    }

    /**
     * Builds one entity per row in cursor order. An empty result gives an empty list, never null.
     * Any failure escapes unwrapped through rethrow.
     */
    public final ArrayList loadList() {
        try {
            switch (this.kind) {
                case 1:
                    Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "user_uid");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "media_uid");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "media_type");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "media_title");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "media_image_url");
                        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_id");
                        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_title");
                        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_image_url");
                        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "media_origin_author_name");
                        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "media_duration");
                        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "media_publication_date");
                        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "media_progress");
                        int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "media_finished");
                        int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "last_update_timestamp");
                        int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "id");
                        // getCount sizes the list up front. For example, 12 rows allocate room for
                        // 12 entries, so adding them causes no growth.
                        ArrayList arrayList = new ArrayList(query.getCount());
                        // moveToNext starts before the first row, so every row is visited,
                        // including the first.
                        while (query.moveToNext()) {
                            String string = query.getString(columnIndexOrThrow);
                            String string2 = query.getString(columnIndexOrThrow2);
                            int i = query.getInt(columnIndexOrThrow3);
                            String string3 = query.getString(columnIndexOrThrow4);
                            String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                            String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                            String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                            String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                            String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                            long j = query.getLong(columnIndexOrThrow10);
                            long j2 = query.getLong(columnIndexOrThrow11);
                            long j3 = query.getLong(columnIndexOrThrow12);
                            boolean z = query.getInt(columnIndexOrThrow13) != 0;
                            long j4 = query.getLong(columnIndexOrThrow14);
                            MediaProgressEntity mediaProgressEntity = new MediaProgressEntity(string, string2, i, string3, string4, string5, string6, string7, string8, j, j2, j3, z, j4);
                            mediaProgressEntity.setId(query.getInt(columnIndexOrThrow15));
                            arrayList.add(mediaProgressEntity);
                        }
                        return arrayList;
                    } finally {
                        // Kind 1 runs without a transaction, and the cursor is closed before the
                        // statement is released.
                        query.close();
                        this.statement.release();
                    }
                // Kinds 2, 4, 5, 6 and the default wrap the read in a transaction so that getCount
                // and the row walk see one consistent snapshot.
                case 2:
                    RoomDatabase roomDatabase = this.dao.__db;
                    roomDatabase.beginTransaction();
                    try {
                        Cursor query2 = DBUtil.query(roomDatabase, this.statement, false, null);
                        try {
                            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "user_uid");
                            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "media_uid");
                            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "media_type");
                            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "media_title");
                            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "media_image_url");
                            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_id");
                            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_title");
                            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_image_url");
                            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "media_origin_author_name");
                            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "media_duration");
                            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "media_publication_date");
                            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "media_progress");
                            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "media_finished");
                            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "last_update_timestamp");
                            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                            ArrayList arrayList2 = new ArrayList(query2.getCount());
                            while (query2.moveToNext()) {
                                String string9 = query2.getString(columnIndexOrThrow16);
                                String string10 = query2.getString(columnIndexOrThrow17);
                                int i3 = query2.getInt(columnIndexOrThrow18);
                                String string11 = query2.getString(columnIndexOrThrow19);
                                String string12 = query2.isNull(columnIndexOrThrow20) ? null : query2.getString(columnIndexOrThrow20);
                                String string13 = query2.isNull(columnIndexOrThrow21) ? null : query2.getString(columnIndexOrThrow21);
                                String string14 = query2.isNull(columnIndexOrThrow22) ? null : query2.getString(columnIndexOrThrow22);
                                String string15 = query2.isNull(columnIndexOrThrow23) ? null : query2.getString(columnIndexOrThrow23);
                                String string16 = query2.isNull(columnIndexOrThrow24) ? null : query2.getString(columnIndexOrThrow24);
                                long j5 = query2.getLong(columnIndexOrThrow25);
                                long j6 = query2.getLong(columnIndexOrThrow26);
                                long j7 = query2.getLong(columnIndexOrThrow27);
                                boolean z2 = query2.getInt(columnIndexOrThrow28) != 0;
                                long j8 = query2.getLong(columnIndexOrThrow29);
                                MediaProgressEntity mediaProgressEntity2 = new MediaProgressEntity(string9, string10, i3, string11, string12, string13, string14, string15, string16, j5, j6, j7, z2, j8);
                                mediaProgressEntity2.setId(query2.getInt(columnIndexOrThrow30));
                                arrayList2.add(mediaProgressEntity2);
                            }
                            // Marks success only after all rows are read. Any throw before this
                            // point leaves the transaction unmarked, and endTransaction then rolls
                            // it back.
                            roomDatabase.setTransactionSuccessful();
                            // On success the cursor is closed while the transaction is still open.
                            // The finally block ends the transaction afterwards.
                            query2.close();
                            this.statement.release();
                            return arrayList2;
                        } catch (Throwable th) {
                            query2.close();
                            this.statement.release();
                            throw th;
                        }
                    } finally {
                        // Always runs, once per beginTransaction. It commits if
                        // setTransactionSuccessful was reached and otherwise rolls back.
                        roomDatabase.endTransaction();
                    }
                // Kind 4 closes only the cursor, and finalize releases the statement.
                case 4:
                    RoomDatabase roomDatabase2 = this.dao.__db;
                    roomDatabase2.beginTransaction();
                    try {
                        Cursor query3 = DBUtil.query(roomDatabase2, this.statement, false, null);
                        try {
                            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query3, "user_uid");
                            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query3, "media_uid");
                            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query3, "media_type");
                            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query3, "media_title");
                            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query3, "media_image_url");
                            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query3, "media_origin_id");
                            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query3, "media_origin_title");
                            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query3, "media_origin_image_url");
                            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query3, "media_origin_author_name");
                            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query3, "media_duration");
                            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query3, "media_publication_date");
                            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query3, "media_progress");
                            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query3, "media_finished");
                            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query3, "last_update_timestamp");
                            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                            ArrayList arrayList3 = new ArrayList(query3.getCount());
                            while (query3.moveToNext()) {
                                String string17 = query3.getString(columnIndexOrThrow31);
                                String string18 = query3.getString(columnIndexOrThrow32);
                                int i4 = query3.getInt(columnIndexOrThrow33);
                                String string19 = query3.getString(columnIndexOrThrow34);
                                String string20 = query3.isNull(columnIndexOrThrow35) ? null : query3.getString(columnIndexOrThrow35);
                                String string21 = query3.isNull(columnIndexOrThrow36) ? null : query3.getString(columnIndexOrThrow36);
                                String string22 = query3.isNull(columnIndexOrThrow37) ? null : query3.getString(columnIndexOrThrow37);
                                String string23 = query3.isNull(columnIndexOrThrow38) ? null : query3.getString(columnIndexOrThrow38);
                                String string24 = query3.isNull(columnIndexOrThrow39) ? null : query3.getString(columnIndexOrThrow39);
                                long j9 = query3.getLong(columnIndexOrThrow40);
                                long j10 = query3.getLong(columnIndexOrThrow41);
                                long j11 = query3.getLong(columnIndexOrThrow42);
                                boolean z3 = query3.getInt(columnIndexOrThrow43) != 0;
                                long j12 = query3.getLong(columnIndexOrThrow44);
                                MediaProgressEntity mediaProgressEntity3 = new MediaProgressEntity(string17, string18, i4, string19, string20, string21, string22, string23, string24, j9, j10, j11, z3, j12);
                                mediaProgressEntity3.setId(query3.getInt(columnIndexOrThrow45));
                                arrayList3.add(mediaProgressEntity3);
                            }
                            // The order matters: mark success, then close the cursor, then let the
                            // finally block end the transaction.
                            roomDatabase2.setTransactionSuccessful();
                            query3.close();
                            return arrayList3;
                        } catch (Throwable th2) {
                            query3.close();
                            throw th2;
                        }
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                // Kind 5 has the same handling as kind 4, and finalize releases the statement.
                case 5:
                    RoomDatabase roomDatabase3 = this.dao.__db;
                    roomDatabase3.beginTransaction();
                    try {
                        Cursor query4 = DBUtil.query(roomDatabase3, this.statement, false, null);
                        try {
                            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query4, "user_uid");
                            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query4, "media_uid");
                            int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query4, "media_type");
                            int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query4, "media_title");
                            int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query4, "media_image_url");
                            int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query4, "media_origin_id");
                            int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query4, "media_origin_title");
                            int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query4, "media_origin_image_url");
                            int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query4, "media_origin_author_name");
                            int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query4, "media_duration");
                            int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query4, "media_publication_date");
                            int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query4, "media_progress");
                            int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query4, "media_finished");
                            int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query4, "last_update_timestamp");
                            int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                            ArrayList arrayList4 = new ArrayList(query4.getCount());
                            while (query4.moveToNext()) {
                                String string25 = query4.getString(columnIndexOrThrow46);
                                String string26 = query4.getString(columnIndexOrThrow47);
                                int i5 = query4.getInt(columnIndexOrThrow48);
                                String string27 = query4.getString(columnIndexOrThrow49);
                                String string28 = query4.isNull(columnIndexOrThrow50) ? null : query4.getString(columnIndexOrThrow50);
                                String string29 = query4.isNull(columnIndexOrThrow51) ? null : query4.getString(columnIndexOrThrow51);
                                String string30 = query4.isNull(columnIndexOrThrow52) ? null : query4.getString(columnIndexOrThrow52);
                                String string31 = query4.isNull(columnIndexOrThrow53) ? null : query4.getString(columnIndexOrThrow53);
                                String string32 = query4.isNull(columnIndexOrThrow54) ? null : query4.getString(columnIndexOrThrow54);
                                long j13 = query4.getLong(columnIndexOrThrow55);
                                long j14 = query4.getLong(columnIndexOrThrow56);
                                long j15 = query4.getLong(columnIndexOrThrow57);
                                boolean z4 = query4.getInt(columnIndexOrThrow58) != 0;
                                long j16 = query4.getLong(columnIndexOrThrow59);
                                MediaProgressEntity mediaProgressEntity4 = new MediaProgressEntity(string25, string26, i5, string27, string28, string29, string30, string31, string32, j13, j14, j15, z4, j16);
                                mediaProgressEntity4.setId(query4.getInt(columnIndexOrThrow60));
                                arrayList4.add(mediaProgressEntity4);
                            }
                            roomDatabase3.setTransactionSuccessful();
                            query4.close();
                            return arrayList4;
                        } catch (Throwable th3) {
                            query4.close();
                            throw th3;
                        }
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                // Kind 6 releases its statement here on both paths, like kind 2, so finalize skips
                // it.
                case 6:
                    RoomDatabase roomDatabase4 = this.dao.__db;
                    roomDatabase4.beginTransaction();
                    try {
                        Cursor query5 = DBUtil.query(roomDatabase4, this.statement, false, null);
                        try {
                            int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query5, "user_uid");
                            int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query5, "media_uid");
                            int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query5, "media_type");
                            int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query5, "media_title");
                            int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query5, "media_image_url");
                            int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query5, "media_origin_id");
                            int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query5, "media_origin_title");
                            int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query5, "media_origin_image_url");
                            int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query5, "media_origin_author_name");
                            int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query5, "media_duration");
                            int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query5, "media_publication_date");
                            int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query5, "media_progress");
                            int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query5, "media_finished");
                            int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query5, "last_update_timestamp");
                            int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query5, "id");
                            ArrayList arrayList5 = new ArrayList(query5.getCount());
                            while (query5.moveToNext()) {
                                String string33 = query5.getString(columnIndexOrThrow61);
                                String string34 = query5.getString(columnIndexOrThrow62);
                                int i6 = query5.getInt(columnIndexOrThrow63);
                                String string35 = query5.getString(columnIndexOrThrow64);
                                String string36 = query5.isNull(columnIndexOrThrow65) ? null : query5.getString(columnIndexOrThrow65);
                                String string37 = query5.isNull(columnIndexOrThrow66) ? null : query5.getString(columnIndexOrThrow66);
                                String string38 = query5.isNull(columnIndexOrThrow67) ? null : query5.getString(columnIndexOrThrow67);
                                String string39 = query5.isNull(columnIndexOrThrow68) ? null : query5.getString(columnIndexOrThrow68);
                                String string40 = query5.isNull(columnIndexOrThrow69) ? null : query5.getString(columnIndexOrThrow69);
                                long j17 = query5.getLong(columnIndexOrThrow70);
                                long j18 = query5.getLong(columnIndexOrThrow71);
                                long j19 = query5.getLong(columnIndexOrThrow72);
                                boolean z5 = query5.getInt(columnIndexOrThrow73) != 0;
                                long j20 = query5.getLong(columnIndexOrThrow74);
                                MediaProgressEntity mediaProgressEntity5 = new MediaProgressEntity(string33, string34, i6, string35, string36, string37, string38, string39, string40, j17, j18, j19, z5, j20);
                                mediaProgressEntity5.setId(query5.getInt(columnIndexOrThrow75));
                                arrayList5.add(mediaProgressEntity5);
                            }
                            roomDatabase4.setTransactionSuccessful();
                            query5.close();
                            // Released before the transaction ends. The rows are already copied
                            // into entities.
                            this.statement.release();
                            return arrayList5;
                        } catch (Throwable th4) {
                            query5.close();
                            this.statement.release();
                            throw th4;
                        }
                    } finally {
                        roomDatabase4.endTransaction();
                    }
                // Kind 7 and any other unlisted kind end up here. The statement is not released,
                // so only kind 7 is covered by finalize.
                default:
                    RoomDatabase roomDatabase5 = this.dao.__db;
                    roomDatabase5.beginTransaction();
                    try {
                        Cursor query6 = DBUtil.query(roomDatabase5, this.statement, false, null);
                        try {
                            int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query6, "user_uid");
                            int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query6, "media_uid");
                            int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query6, "media_type");
                            int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query6, "media_title");
                            int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(query6, "media_image_url");
                            int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(query6, "media_origin_id");
                            int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(query6, "media_origin_title");
                            int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(query6, "media_origin_image_url");
                            int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(query6, "media_origin_author_name");
                            int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(query6, "media_duration");
                            int columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(query6, "media_publication_date");
                            int columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(query6, "media_progress");
                            int columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(query6, "media_finished");
                            int columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(query6, "last_update_timestamp");
                            int columnIndexOrThrow90 = CursorUtil.getColumnIndexOrThrow(query6, "id");
                            ArrayList arrayList6 = new ArrayList(query6.getCount());
                            while (query6.moveToNext()) {
                                String string41 = query6.getString(columnIndexOrThrow76);
                                String string42 = query6.getString(columnIndexOrThrow77);
                                int i7 = query6.getInt(columnIndexOrThrow78);
                                String string43 = query6.getString(columnIndexOrThrow79);
                                String string44 = query6.isNull(columnIndexOrThrow80) ? null : query6.getString(columnIndexOrThrow80);
                                String string45 = query6.isNull(columnIndexOrThrow81) ? null : query6.getString(columnIndexOrThrow81);
                                String string46 = query6.isNull(columnIndexOrThrow82) ? null : query6.getString(columnIndexOrThrow82);
                                String string47 = query6.isNull(columnIndexOrThrow83) ? null : query6.getString(columnIndexOrThrow83);
                                String string48 = query6.isNull(columnIndexOrThrow84) ? null : query6.getString(columnIndexOrThrow84);
                                long j21 = query6.getLong(columnIndexOrThrow85);
                                long j22 = query6.getLong(columnIndexOrThrow86);
                                long j23 = query6.getLong(columnIndexOrThrow87);
                                boolean z6 = query6.getInt(columnIndexOrThrow88) != 0;
                                long j24 = query6.getLong(columnIndexOrThrow89);
                                MediaProgressEntity mediaProgressEntity6 = new MediaProgressEntity(string41, string42, i7, string43, string44, string45, string46, string47, string48, j21, j22, j23, z6, j24);
                                mediaProgressEntity6.setId(query6.getInt(columnIndexOrThrow90));
                                arrayList6.add(mediaProgressEntity6);
                            }
                            // Success is marked only after the last row is added, and the cursor
                            // is closed inside the transaction.
                            roomDatabase5.setTransactionSuccessful();
                            query6.close();
                            return arrayList6;
                        } catch (Throwable th5) {
                            query6.close();
                            throw th5;
                        }
                    } finally {
                        roomDatabase5.endTransaction();
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
