/*
 * Runs one prepared Room query and maps cursor rows to user-opened joins, users or documents
 * depending on mode. call handles modes 0 and 1 itself, sends mode 2 to queryUserOpenedJoins and
 * every other mode to queryDocuments. Join rows are read by the column names docUid, uId and
 * openedTime, while user and document rows are read by fixed position, so those queries must
 * select columns in the expected order. Each path closes the cursor and releases the query in a
 * finally block, even when reading throws.
 */
package app.offline.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;
import cz.obrirel.cns.offline.db.UserOpenedJoin;

import java.util.concurrent.Callable;

public final class UserOpenedQuery implements Callable {
    // 0 and 2 read joins, 1 reads users, anything else reads documents
    public final int mode;
    public final UserOpenedDao_Impl dao;
    public final RoomSQLiteQuery query;
    public UserOpenedQuery(UserOpenedDao_Impl dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                int i = 0;
                RoomDatabase database = dao.__db;
                // false and null request the cursor without copying it and without a cancellation
                // signal.
                Cursor csr = DBUtil.query(database, query, false, null);
                try {
                    // Each lookup throws if the query result lacks the named column, so the query
                    // must select these columns under these names.
                    int docUidIndex = CursorUtil.getColumnIndexOrThrow(csr, "docUid");
                    int uIdIndex = CursorUtil.getColumnIndexOrThrow(csr, "uId");
                    int openedTimeIndex = CursorUtil.getColumnIndexOrThrow(csr, "openedTime");
                    // Sized from the row count so each row fills one slot; an empty result returns
                    // an empty array.
                    UserOpenedJoin[] joins = new UserOpenedJoin[csr.getCount()];
                    while (csr.moveToNext()) {
                        joins[i] = new UserOpenedJoin(csr.getString(docUidIndex), csr.getString(uIdIndex), csr.getLong(openedTimeIndex));
                        i++;
                    }
                    return joins;
                } finally {
                    csr.close();
                    query.release();
                }
            }
            case 1: {
                RoomDatabase database = dao.__db;
                Cursor csr = DBUtil.query(database, query, false, null);
                try {
                    UserEntity[] users = new UserEntity[csr.getCount()];
                    int i = 0;
                    while (csr.moveToNext()) {
                        // Only column 0 is read, so a user query may select extra columns but must
                        // put the user id first.
                        users[i] = new UserEntity(csr.getString(0));
                        i++;
                    }
                    return users;
                } finally {
                    csr.close();
                    query.release();
                }
            }
            case 2: {
                // Mode 2 reaches the default branch of queryUserOpenedJoins, which reads rows
                // exactly as mode 0 does.
                return this.queryUserOpenedJoins();
            }
        }
        // Modes 3, 4 and any other value, such as 7 or -1, end here.
        return this.queryDocuments();
    }

    /**
     * Both branches read the same way: column 0 as uid, column 1 as a nullable string, columns 2
     * and 3 as longs, so the document query must select in that order.
     */
    public final DocumentEntity[] queryDocuments() {
        switch(mode) {
            case 3: {
                RoomDatabase database = dao.__db;
                Cursor csr = DBUtil.query(database, query, false, null);
                try {
                    DocumentEntity[] documents = new DocumentEntity[csr.getCount()];
                    int i = 0;
                    while (csr.moveToNext()) {
                        String uid = csr.getString(0);
                        documents[i] = new DocumentEntity(uid, (csr.isNull(1) ? null : csr.getString(1)), csr.getLong(2), csr.getLong(3));
                        i++;
                    }
                    return documents;
                } finally {
                    csr.close();
                    query.release();
                }
            }
            // Mode 4 is listed but shares the default branch.
            case 4:
            default: {
                RoomDatabase database = dao.__db;
                Cursor csr = DBUtil.query(database, query, false, null);
                try {
                    DocumentEntity[] documents = new DocumentEntity[csr.getCount()];
                    int i = 0;
                    while (csr.moveToNext()) {
                        String uid = csr.getString(0);
                        documents[i] = new DocumentEntity(uid, (csr.isNull(1) ? null : csr.getString(1)), csr.getLong(2), csr.getLong(3));
                        i++;
                    }
                    return documents;
                } finally {
                    csr.close();
                    query.release();
                }
            }
        }
    }

    /**
     * Both branches map rows by column name the same way; call handles mode 0 itself, so from call
     * only mode 2 arrives here.
     */
    public final UserOpenedJoin[] queryUserOpenedJoins() {
        // Shared row counter starting at 0, so the first row fills slot 0 in either branch.
        int i = 0;
        switch(mode) {
            case 0: {
                RoomDatabase database = dao.__db;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int docUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "docUid");
                    int uIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uId");
                    int openedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openedTime");
                    UserOpenedJoin[] joins = new UserOpenedJoin[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        joins[i] = new UserOpenedJoin(cursor.getString(docUidIndex), cursor.getString(uIdIndex), cursor.getLong(openedTimeIndex));
                        i++;
                    }
                    return joins;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                RoomDatabase database = dao.__db;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int docUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "docUid");
                    int uIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uId");
                    int openedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openedTime");
                    UserOpenedJoin[] joins = new UserOpenedJoin[cursor.getCount()];
                    while (cursor.moveToNext()) {
                        joins[i] = new UserOpenedJoin(cursor.getString(docUidIndex), cursor.getString(uIdIndex), cursor.getLong(openedTimeIndex));
                        i++;
                    }
                    return joins;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
