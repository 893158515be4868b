/*
 * Runs read queries against media progress rows through the given DAO's database and turns each
 * result row into a MediaProgressEntity. The constructor stores a DAO, a prepared Room statement
 * and a kind number. call() uses the kind to pick loadEntity, which returns the first matching row
 * or null, or loadList, which returns all rows in an ArrayList. The kind also decides whether the
 * read runs inside a database transaction and when the statement is released: kinds 0, 1, 2 and 6
 * release it at the end of each run, while kinds 3, 4, 5 and 7 keep it after the run and release
 * it only in finalize(). Throwables from a list query reach the caller unchanged through rethrow.
 */
package app.download.media;

import android.database.Cursor;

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
     * Kinds 0 and 3 read a single entity; every other value reads a list. The kind also selects
     * transaction use and statement release in call(), finalize(), loadEntity() and loadList().
     * Values outside 0 to 7 fall through to the default branches, which read like kind 7 but
     * release nothing in finalize().
     */
    public final int kind;
    /**
     * Only its __db field is used here. Every query runs on that database, and so does the
     * surrounding transaction for kinds 2, 4, 5, 6 and 7.
     */
    public final MediaProgressDao_Impl dao;
    /**
     * The prepared query's result must contain all fifteen column names looked up in each branch;
     * if one is missing, getColumnIndexOrThrow throws before any row is read. The same statement
     * object is used by every run of this callable until it is released.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three values without checking them. A null dao or statement fails only later,
     * when call() dereferences it, or when finalize() does so for kinds 3, 4, 5 and 7.
     */
    public MediaProgressQuery(MediaProgressDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }

    // Queries that do not release their statement after running release it here
    @Override
    public final void finalize() throws Throwable {
        // The release for these kinds happens when the object is finalized rather than at the end
        // of a run. So for them the statement stays usable across repeated call() invocations on
        // the same instance.
        switch (this.kind) {
            case 3:
                this.statement.release();
                return;
            case 4:
                this.statement.release();
                return;
            case 5:
                this.statement.release();
                return;
            case 7:
                this.statement.release();
                return;
            // Kinds 0, 1, 2 and 6 release the statement inside their own branch, so nothing is
            // released a second time here; Object.finalize itself does nothing.
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Dispatches on kind to one of the two loaders and returns the result as a plain Object. That
     * is a MediaProgressEntity or null for kinds 0 and 3, and a non-null ArrayList of entities for
     * every other kind. The query runs synchronously on the calling thread, so the code that
     * submits this Callable decides which thread touches the database.
     */
    @Override
    public final Object call() {
        // This pairing must match the branches inside the loaders. loadEntity only separates kind
        // 0 from the rest, and loadList only separates 1, 2, 4, 5 and 6 from the rest. Adding a
        // kind therefore means changing this switch, the matching loader and finalize() together.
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
            // Covers kind 7 and any number not listed above; loadList then takes its own default
            // branch for the same values.
            default:
                return loadList();
        }
    }

    /**
     * Throws the given throwable as it is, without wrapping it. Because the generic cast to T is
     * erased, a checked exception passes through even though loadList declares none. The
     * RuntimeException return type only lets callers write throw rethrow(x) so the compiler sees
     * that path end; the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads at most one row. For kind 0 the statement is released in the finally block on every
     * path that obtained a cursor. The default branch, used for kind 3, only closes the cursor and
     * leaves the statement for finalize(). Example: a query matching three rows yields an entity
     * built from the first row in cursor order, and a query matching no rows yields null.
     */
    public final MediaProgressEntity loadEntity() {
        switch (this.kind) {
            case 0:
                // Runs the statement on the DAO's database with no cancellation signal and no
                // transaction opened by this class. The cursor it returns is closed by the finally
                // block below, even when a column lookup throws.
                Cursor kind0Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                MediaProgressEntity kind0Result = null;
                try {
                    // Column positions are resolved by name once, before any row is read, so the
                    // column order in the SELECT does not matter. If any of the fifteen names is
                    // absent, the lookup throws and no entity is returned.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "user_uid");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_uid");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_title");
                    int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_image_url");
                    int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_origin_id");
                    int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_origin_title");
                    int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_origin_image_url");
                    int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_origin_author_name");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_duration");
                    int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_publication_date");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_progress");
                    int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "media_finished");
                    int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "last_update_timestamp");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(kind0Cursor, "id");
                    // moveToFirst returns false on an empty result, which leaves the result null;
                    // rows after the first are never visited.
                    if (kind0Cursor.moveToFirst()) {
                        String userId = kind0Cursor.getString(userIdIndex);
                        String mediaId = kind0Cursor.getString(mediaIdIndex);
                        int mediaType = kind0Cursor.getInt(mediaTypeIndex);
                        String title = kind0Cursor.getString(titleIndex);
                        // Only the image URL and the four origin columns are checked with isNull
                        // and passed on as null for SQL NULL. The user id, media id, type, title
                        // and the numeric columns are read directly, with no null check.
                        String imageUrl = kind0Cursor.isNull(imageUrlIndex) ? null : kind0Cursor.getString(imageUrlIndex);
                        String originId = kind0Cursor.isNull(originIdIndex) ? null : kind0Cursor.getString(originIdIndex);
                        String originTitle = kind0Cursor.isNull(originTitleIndex) ? null : kind0Cursor.getString(originTitleIndex);
                        String originImageUrl = kind0Cursor.isNull(originImageUrlIndex) ? null : kind0Cursor.getString(originImageUrlIndex);
                        String originAuthor = kind0Cursor.isNull(originAuthorIndex) ? null : kind0Cursor.getString(originAuthorIndex);
                        // Duration, publication date, progress and update time are read as 64-bit
                        // longs, while media type and id are read as ints.
                        long duration = kind0Cursor.getLong(durationIndex);
                        long publicationDate = kind0Cursor.getLong(publicationDateIndex);
                        long progress = kind0Cursor.getLong(progressIndex);
                        // SQLite has no boolean type, so the flag is stored as an integer and any
                        // non-zero value counts as finished: 0 gives false, while 1 and 2 both
                        // give true.
                        boolean finished = kind0Cursor.getInt(finishedIndex) != 0;
                        long lastUpdateTime = kind0Cursor.getLong(lastUpdateTimeIndex);
                        // The constructor takes fourteen values in column order but no id; the row
                        // id is applied afterwards through setId.
                        MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                        // setId runs on the new object before it is stored as the result, so
                        // callers never receive an entity without its row id.
                        entity.setId(kind0Cursor.getInt(idIndex));
                        kind0Result = entity;
                    }
                    // Returning from inside try still runs the finally block first, so the cursor
                    // is closed and the statement released before the caller gets the entity.
                    return kind0Result;
                } finally {
                    kind0Cursor.close();
                    // For kind 0 the statement's lifetime ends with this run, and finalize() does
                    // not release it again for this kind.
                    this.statement.release();
                }
            // Taken for kind 3, since call() sends only kinds 0 and 3 here, and for any other
            // non-zero kind if this method is invoked directly. It uses the same row mapping as
            // kind 0, but its finally block only closes the cursor.
            default:
                Cursor kind3Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                MediaProgressEntity kind3Result = null;
                try {
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "user_uid");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_uid");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_title");
                    int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_image_url");
                    int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_origin_id");
                    int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_origin_title");
                    int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_origin_image_url");
                    int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_origin_author_name");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_duration");
                    int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_publication_date");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_progress");
                    int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "media_finished");
                    int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "last_update_timestamp");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(kind3Cursor, "id");
                    if (kind3Cursor.moveToFirst()) {
                        String userId = kind3Cursor.getString(userIdIndex);
                        String mediaId = kind3Cursor.getString(mediaIdIndex);
                        int mediaType = kind3Cursor.getInt(mediaTypeIndex);
                        String title = kind3Cursor.getString(titleIndex);
                        String imageUrl = kind3Cursor.isNull(imageUrlIndex) ? null : kind3Cursor.getString(imageUrlIndex);
                        String originId = kind3Cursor.isNull(originIdIndex) ? null : kind3Cursor.getString(originIdIndex);
                        String originTitle = kind3Cursor.isNull(originTitleIndex) ? null : kind3Cursor.getString(originTitleIndex);
                        String originImageUrl = kind3Cursor.isNull(originImageUrlIndex) ? null : kind3Cursor.getString(originImageUrlIndex);
                        String originAuthor = kind3Cursor.isNull(originAuthorIndex) ? null : kind3Cursor.getString(originAuthorIndex);
                        long duration = kind3Cursor.getLong(durationIndex);
                        long publicationDate = kind3Cursor.getLong(publicationDateIndex);
                        long progress = kind3Cursor.getLong(progressIndex);
                        boolean finished = kind3Cursor.getInt(finishedIndex) != 0;
                        long lastUpdateTime = kind3Cursor.getLong(lastUpdateTimeIndex);
                        MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                        entity.setId(kind3Cursor.getInt(idIndex));
                        kind3Result = entity;
                    }
                    return kind3Result;
                } finally {
                    // The statement stays unreleased, so a later call() on this instance can run
                    // the same query again; finalize() releases it for kind 3.
                    kind3Cursor.close();
                }
        }
    }

    /**
     * Reads every row into a new ArrayList, which is empty, never null, when nothing matches. Kind
     * 1 reads without a transaction and releases the statement when done. Kinds 2 and 6 read
     * inside a transaction and also release it. Kinds 4, 5, 7 and any other value read inside a
     * transaction and leave the statement for finalize(). Rows are appended in cursor order, so
     * the list keeps whatever ordering the statement produces.
     */
    public final ArrayList loadList() {
        // The matching outer catch sends every throwable, checked ones included, through rethrow.
        // This lets the method have no throws clause while the caller still sees the original
        // exception type.
        try {
            switch (this.kind) {
                case 1:
                    // Kind 1 queries directly, with no beginTransaction call around the read.
                    Cursor kind1Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                    try {
                        int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "user_uid");
                        int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_uid");
                        int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_type");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_title");
                        int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_image_url");
                        int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_origin_id");
                        int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_origin_title");
                        int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_origin_image_url");
                        int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_origin_author_name");
                        int durationIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_duration");
                        int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_publication_date");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_progress");
                        int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "media_finished");
                        int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "last_update_timestamp");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(kind1Cursor, "id");
                        // getCount sizes the list to the row count up front, so an empty result
                        // gives a zero-capacity list and a 40-row result fills the list without
                        // growing it.
                        ArrayList entities = new ArrayList(kind1Cursor.getCount());
                        // moveToNext starts from the position before the first row, so the first
                        // call lands on row 0 and the loop stops after the last row. Each pass
                        // builds one entity with the same column mapping as loadEntity.
                        while (kind1Cursor.moveToNext()) {
                            String userId = kind1Cursor.getString(userIdIndex);
                            String mediaId = kind1Cursor.getString(mediaIdIndex);
                            int mediaType = kind1Cursor.getInt(mediaTypeIndex);
                            String title = kind1Cursor.getString(titleIndex);
                            String imageUrl = kind1Cursor.isNull(imageUrlIndex) ? null : kind1Cursor.getString(imageUrlIndex);
                            String originId = kind1Cursor.isNull(originIdIndex) ? null : kind1Cursor.getString(originIdIndex);
                            String originTitle = kind1Cursor.isNull(originTitleIndex) ? null : kind1Cursor.getString(originTitleIndex);
                            String originImageUrl = kind1Cursor.isNull(originImageUrlIndex) ? null : kind1Cursor.getString(originImageUrlIndex);
                            String originAuthor = kind1Cursor.isNull(originAuthorIndex) ? null : kind1Cursor.getString(originAuthorIndex);
                            long duration = kind1Cursor.getLong(durationIndex);
                            long publicationDate = kind1Cursor.getLong(publicationDateIndex);
                            long progress = kind1Cursor.getLong(progressIndex);
                            boolean finished = kind1Cursor.getInt(finishedIndex) != 0;
                            long lastUpdateTime = kind1Cursor.getLong(lastUpdateTimeIndex);
                            MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                            entity.setId(kind1Cursor.getInt(idIndex));
                            entities.add(entity);
                        }
                        return entities;
                    } finally {
                        // The finally block runs on return and on failure alike, so once this
                        // branch has its cursor, the cursor is closed and the statement released
                        // on every path.
                        kind1Cursor.close();
                        this.statement.release();
                    }
                case 2:
                    // Every branch from here on opens a transaction before querying, so all rows
                    // are read under it. The endTransaction in each outer finally closes the
                    // transaction on every path.
                    this.dao.__db.beginTransaction();
                    try {
                        Cursor kind2Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                        try {
                            int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "user_uid");
                            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_uid");
                            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_type");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_title");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_image_url");
                            int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_origin_id");
                            int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_origin_title");
                            int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_origin_image_url");
                            int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_origin_author_name");
                            int durationIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_duration");
                            int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_publication_date");
                            int progressIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_progress");
                            int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "media_finished");
                            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "last_update_timestamp");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(kind2Cursor, "id");
                            ArrayList entities = new ArrayList(kind2Cursor.getCount());
                            while (kind2Cursor.moveToNext()) {
                                String userId = kind2Cursor.getString(userIdIndex);
                                String mediaId = kind2Cursor.getString(mediaIdIndex);
                                int mediaType = kind2Cursor.getInt(mediaTypeIndex);
                                String title = kind2Cursor.getString(titleIndex);
                                String imageUrl = kind2Cursor.isNull(imageUrlIndex) ? null : kind2Cursor.getString(imageUrlIndex);
                                String originId = kind2Cursor.isNull(originIdIndex) ? null : kind2Cursor.getString(originIdIndex);
                                String originTitle = kind2Cursor.isNull(originTitleIndex) ? null : kind2Cursor.getString(originTitleIndex);
                                String originImageUrl = kind2Cursor.isNull(originImageUrlIndex) ? null : kind2Cursor.getString(originImageUrlIndex);
                                String originAuthor = kind2Cursor.isNull(originAuthorIndex) ? null : kind2Cursor.getString(originAuthorIndex);
                                long duration = kind2Cursor.getLong(durationIndex);
                                long publicationDate = kind2Cursor.getLong(publicationDateIndex);
                                long progress = kind2Cursor.getLong(progressIndex);
                                boolean finished = kind2Cursor.getInt(finishedIndex) != 0;
                                long lastUpdateTime = kind2Cursor.getLong(lastUpdateTimeIndex);
                                MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                                entity.setId(kind2Cursor.getInt(idIndex));
                                entities.add(entity);
                            }
                            // The transaction is marked successful only after the last row has
                            // been mapped. If any mapping step throws, this line is skipped and
                            // endTransaction ends the transaction without that mark.
                            this.dao.__db.setTransactionSuccessful();
                            // The cursor is closed and the statement released before returning,
                            // still inside the transaction. endTransaction runs in the outer
                            // finally only after the return value has been computed.
                            kind2Cursor.close();
                            this.statement.release();
                            return entities;
                        } catch (Throwable thrown) {
                            kind2Cursor.close();
                            this.statement.release();
                            throw thrown;
                        }
                    } finally {
                        // endTransaction must pair with the beginTransaction above on every path,
                        // including when DBUtil.query throws before any cursor exists.
                        this.dao.__db.endTransaction();
                    }
                // Kind 4 maps rows exactly as kind 2 does, inside a transaction, but neither its
                // success path nor its failure path releases the statement; finalize() does that
                // for this kind.
                case 4:
                    this.dao.__db.beginTransaction();
                    try {
                        Cursor kind4Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                        try {
                            int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "user_uid");
                            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_uid");
                            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_type");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_title");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_image_url");
                            int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_origin_id");
                            int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_origin_title");
                            int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_origin_image_url");
                            int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_origin_author_name");
                            int durationIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_duration");
                            int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_publication_date");
                            int progressIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_progress");
                            int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "media_finished");
                            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "last_update_timestamp");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(kind4Cursor, "id");
                            ArrayList entities = new ArrayList(kind4Cursor.getCount());
                            while (kind4Cursor.moveToNext()) {
                                String userId = kind4Cursor.getString(userIdIndex);
                                String mediaId = kind4Cursor.getString(mediaIdIndex);
                                int mediaType = kind4Cursor.getInt(mediaTypeIndex);
                                String title = kind4Cursor.getString(titleIndex);
                                String imageUrl = kind4Cursor.isNull(imageUrlIndex) ? null : kind4Cursor.getString(imageUrlIndex);
                                String originId = kind4Cursor.isNull(originIdIndex) ? null : kind4Cursor.getString(originIdIndex);
                                String originTitle = kind4Cursor.isNull(originTitleIndex) ? null : kind4Cursor.getString(originTitleIndex);
                                String originImageUrl = kind4Cursor.isNull(originImageUrlIndex) ? null : kind4Cursor.getString(originImageUrlIndex);
                                String originAuthor = kind4Cursor.isNull(originAuthorIndex) ? null : kind4Cursor.getString(originAuthorIndex);
                                long duration = kind4Cursor.getLong(durationIndex);
                                long publicationDate = kind4Cursor.getLong(publicationDateIndex);
                                long progress = kind4Cursor.getLong(progressIndex);
                                boolean finished = kind4Cursor.getInt(finishedIndex) != 0;
                                long lastUpdateTime = kind4Cursor.getLong(lastUpdateTimeIndex);
                                MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                                entity.setId(kind4Cursor.getInt(idIndex));
                                entities.add(entity);
                            }
                            this.dao.__db.setTransactionSuccessful();
                            kind4Cursor.close();
                            return entities;
                        } catch (Throwable thrown) {
                            kind4Cursor.close();
                            throw thrown;
                        }
                    } finally {
                        this.dao.__db.endTransaction();
                    }
                // Kind 5 repeats the kind 4 branch step for step: a transaction, the full list,
                // the cursor closed on both paths, and the statement left for finalize().
                case 5:
                    this.dao.__db.beginTransaction();
                    try {
                        Cursor kind5Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                        try {
                            int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "user_uid");
                            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_uid");
                            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_type");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_title");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_image_url");
                            int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_origin_id");
                            int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_origin_title");
                            int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_origin_image_url");
                            int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_origin_author_name");
                            int durationIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_duration");
                            int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_publication_date");
                            int progressIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_progress");
                            int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "media_finished");
                            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "last_update_timestamp");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(kind5Cursor, "id");
                            ArrayList entities = new ArrayList(kind5Cursor.getCount());
                            while (kind5Cursor.moveToNext()) {
                                String userId = kind5Cursor.getString(userIdIndex);
                                String mediaId = kind5Cursor.getString(mediaIdIndex);
                                int mediaType = kind5Cursor.getInt(mediaTypeIndex);
                                String title = kind5Cursor.getString(titleIndex);
                                String imageUrl = kind5Cursor.isNull(imageUrlIndex) ? null : kind5Cursor.getString(imageUrlIndex);
                                String originId = kind5Cursor.isNull(originIdIndex) ? null : kind5Cursor.getString(originIdIndex);
                                String originTitle = kind5Cursor.isNull(originTitleIndex) ? null : kind5Cursor.getString(originTitleIndex);
                                String originImageUrl = kind5Cursor.isNull(originImageUrlIndex) ? null : kind5Cursor.getString(originImageUrlIndex);
                                String originAuthor = kind5Cursor.isNull(originAuthorIndex) ? null : kind5Cursor.getString(originAuthorIndex);
                                long duration = kind5Cursor.getLong(durationIndex);
                                long publicationDate = kind5Cursor.getLong(publicationDateIndex);
                                long progress = kind5Cursor.getLong(progressIndex);
                                boolean finished = kind5Cursor.getInt(finishedIndex) != 0;
                                long lastUpdateTime = kind5Cursor.getLong(lastUpdateTimeIndex);
                                MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                                entity.setId(kind5Cursor.getInt(idIndex));
                                entities.add(entity);
                            }
                            this.dao.__db.setTransactionSuccessful();
                            kind5Cursor.close();
                            return entities;
                        } catch (Throwable thrown) {
                            kind5Cursor.close();
                            throw thrown;
                        }
                    } finally {
                        this.dao.__db.endTransaction();
                    }
                // Kind 6 repeats the kind 2 branch: the list is read inside a transaction, and the
                // statement is released on both the success and the failure path.
                case 6:
                    this.dao.__db.beginTransaction();
                    try {
                        Cursor kind6Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                        try {
                            int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "user_uid");
                            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_uid");
                            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_type");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_title");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_image_url");
                            int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_origin_id");
                            int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_origin_title");
                            int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_origin_image_url");
                            int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_origin_author_name");
                            int durationIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_duration");
                            int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_publication_date");
                            int progressIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_progress");
                            int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "media_finished");
                            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "last_update_timestamp");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(kind6Cursor, "id");
                            ArrayList entities = new ArrayList(kind6Cursor.getCount());
                            while (kind6Cursor.moveToNext()) {
                                String userId = kind6Cursor.getString(userIdIndex);
                                String mediaId = kind6Cursor.getString(mediaIdIndex);
                                int mediaType = kind6Cursor.getInt(mediaTypeIndex);
                                String title = kind6Cursor.getString(titleIndex);
                                String imageUrl = kind6Cursor.isNull(imageUrlIndex) ? null : kind6Cursor.getString(imageUrlIndex);
                                String originId = kind6Cursor.isNull(originIdIndex) ? null : kind6Cursor.getString(originIdIndex);
                                String originTitle = kind6Cursor.isNull(originTitleIndex) ? null : kind6Cursor.getString(originTitleIndex);
                                String originImageUrl = kind6Cursor.isNull(originImageUrlIndex) ? null : kind6Cursor.getString(originImageUrlIndex);
                                String originAuthor = kind6Cursor.isNull(originAuthorIndex) ? null : kind6Cursor.getString(originAuthorIndex);
                                long duration = kind6Cursor.getLong(durationIndex);
                                long publicationDate = kind6Cursor.getLong(publicationDateIndex);
                                long progress = kind6Cursor.getLong(progressIndex);
                                boolean finished = kind6Cursor.getInt(finishedIndex) != 0;
                                long lastUpdateTime = kind6Cursor.getLong(lastUpdateTimeIndex);
                                MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                                entity.setId(kind6Cursor.getInt(idIndex));
                                entities.add(entity);
                            }
                            this.dao.__db.setTransactionSuccessful();
                            kind6Cursor.close();
                            this.statement.release();
                            return entities;
                        } catch (Throwable thrown) {
                            kind6Cursor.close();
                            this.statement.release();
                            throw thrown;
                        }
                    } finally {
                        this.dao.__db.endTransaction();
                    }
                // Handles kind 7 and any value not matched above, with the same behaviour as kind
                // 4. finalize() releases the statement for kind 7 but not for numbers its switch
                // does not list.
                default:
                    this.dao.__db.beginTransaction();
                    try {
                        Cursor kind7Cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                        try {
                            int userIdIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "user_uid");
                            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_uid");
                            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_type");
                            int titleIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_title");
                            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_image_url");
                            int originIdIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_origin_id");
                            int originTitleIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_origin_title");
                            int originImageUrlIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_origin_image_url");
                            int originAuthorIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_origin_author_name");
                            int durationIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_duration");
                            int publicationDateIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_publication_date");
                            int progressIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_progress");
                            int finishedIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "media_finished");
                            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "last_update_timestamp");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(kind7Cursor, "id");
                            ArrayList entities = new ArrayList(kind7Cursor.getCount());
                            while (kind7Cursor.moveToNext()) {
                                String userId = kind7Cursor.getString(userIdIndex);
                                String mediaId = kind7Cursor.getString(mediaIdIndex);
                                int mediaType = kind7Cursor.getInt(mediaTypeIndex);
                                String title = kind7Cursor.getString(titleIndex);
                                String imageUrl = kind7Cursor.isNull(imageUrlIndex) ? null : kind7Cursor.getString(imageUrlIndex);
                                String originId = kind7Cursor.isNull(originIdIndex) ? null : kind7Cursor.getString(originIdIndex);
                                String originTitle = kind7Cursor.isNull(originTitleIndex) ? null : kind7Cursor.getString(originTitleIndex);
                                String originImageUrl = kind7Cursor.isNull(originImageUrlIndex) ? null : kind7Cursor.getString(originImageUrlIndex);
                                String originAuthor = kind7Cursor.isNull(originAuthorIndex) ? null : kind7Cursor.getString(originAuthorIndex);
                                long duration = kind7Cursor.getLong(durationIndex);
                                long publicationDate = kind7Cursor.getLong(publicationDateIndex);
                                long progress = kind7Cursor.getLong(progressIndex);
                                boolean finished = kind7Cursor.getInt(finishedIndex) != 0;
                                long lastUpdateTime = kind7Cursor.getLong(lastUpdateTimeIndex);
                                MediaProgressEntity entity = new MediaProgressEntity(userId, mediaId, mediaType, title, imageUrl, originId, originTitle, originImageUrl, originAuthor, duration, publicationDate, progress, finished, lastUpdateTime);
                                entity.setId(kind7Cursor.getInt(idIndex));
                                entities.add(entity);
                            }
                            // As in the other transactional branches, success is recorded before
                            // the cursor is closed and the list returned, and the transaction ends
                            // afterwards in the finally below.
                            this.dao.__db.setTransactionSuccessful();
                            kind7Cursor.close();
                            return entities;
                        } catch (Throwable thrown) {
                            kind7Cursor.close();
                            throw thrown;
                        }
                    } finally {
                        this.dao.__db.endTransaction();
                    }
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Putting throw in front of the call tells the compiler this
            // path ends, and the exception that leaves the method is the original object, not a
            // wrapper.
            throw rethrow(thrown);
        }
    }
}
