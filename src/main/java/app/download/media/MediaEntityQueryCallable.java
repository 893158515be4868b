/*
 * Runs a prepared Room query and maps the cursor into DownloadedMediaEntity objects or an Integer,
 * with mode choosing the result shape and when the query is released. call() dispatches on mode: 0
 * fills an array, 1, 2 and 4 go through queryEntity() for one row, 3 reads one nullable integer,
 * and any other value fills a list. The entity paths look up sixteen column indexes by name once
 * per cursor. Each path closes its cursor in a finally block; modes 0 to 3 also release the query
 * there, while modes 4 and 5 release it in finalize().
 */
package app.download.media;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * mode is fixed at construction and read by call(), queryEntity() and finalize(); those three
 * switches must stay in agreement about which modes release the query and when.
 */
public final class MediaEntityQueryCallable implements Callable {
    public final int mode;
    public final DownloadedMediaDao_Impl dao;
    /**
     * Owned by this callable once constructed: it is released after the read for modes 0 to 3 and
     * only on finalization for modes 4 and 5, so it must not be released elsewhere while this
     * callable can still run.
     */
    public final RoomSQLiteQuery query;

    public MediaEntityQueryCallable(DownloadedMediaDao_Impl dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Maps only the first row of the result; further rows are ignored and an empty result yields
     * null instead of an exception. Modes 1, 2 and 4 share it, differing only in the query they
     * were built with and in whether the query is released here.
     */
    public final DownloadedMediaEntity queryEntity() {
        // false turns off Room's copy-to-memory option for the cursor and null supplies no
        // cancellation signal, so the cursor stays open on the database until it is closed below.
        Cursor c = DBUtil.query(dao.db, query, false, null);

        try {
            // Every index is resolved before the first row is read, so a projection missing any of
            // these sixteen names fails here with IllegalArgumentException and the finally block
            // still closes the cursor.
            int cMediaUidIndex = CursorUtil.getColumnIndexOrThrow(c, "media_uid");
            int cMediaTypeIndex = CursorUtil.getColumnIndexOrThrow(c, "media_type");
            int cMediaTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_title");
            int cMediaImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_image_url");
            int cMediaOriginIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_id");
            int cMediaOriginTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_title");
            int cMediaOriginImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_image_url");
            int cMediaOriginAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_author_name");
            int cMediaDurationIndex = CursorUtil.getColumnIndexOrThrow(c, "media_duration");
            int cMediaPublicationDateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_publication_date");
            int cMediaDownloadIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_id");
            // The order field is read from downloads_order, the only column here without the
            // media_ prefix; a rename must be applied to this block and to both copies in call().
            int cMediaOrderIndex = CursorUtil.getColumnIndexOrThrow(c, "downloads_order");
            int cMediaSaveTimestampIndex = CursorUtil.getColumnIndexOrThrow(c, "media_save_timestamp");
            int cMediaDownloadStateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_state");
            int cMediaDownloadProgressIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_progress");
            int cIdColumnIndex = CursorUtil.getColumnIndexOrThrow(c, "id");

            // Stays null when moveToFirst finds no row, which is the value modes 1, 2 and 4 hand
            // back for a missing record.
            DownloadedMediaEntity entity = null;

            if (c.moveToFirst()) {
                // uid, type and title are read with no isNull guard, while each optional text
                // column below is checked first so that a SQL NULL becomes a Java null rather than
                // going through getString.
                String cMediaUid = c.getString(cMediaUidIndex);
                int cMediaType = c.getInt(cMediaTypeIndex);
                String cMediaTitle = c.getString(cMediaTitleIndex);
                String cMediaImageUrl;
                if (c.isNull(cMediaImageUrlIndex)) {
                    cMediaImageUrl = null;
                } else {
                    cMediaImageUrl = c.getString(cMediaImageUrlIndex);
                }
                String cMediaOriginId;
                if (c.isNull(cMediaOriginIdIndex)) {
                    cMediaOriginId = null;
                } else {
                    cMediaOriginId = c.getString(cMediaOriginIdIndex);
                }

                String cMediaOriginTitle;
                if (c.isNull(cMediaOriginTitleIndex)) {
                    cMediaOriginTitle = null;
                } else {
                    cMediaOriginTitle = c.getString(cMediaOriginTitleIndex);
                }

                String cMediaOriginImageUrl;
                if (c.isNull(cMediaOriginImageUrlIndex)) {
                    cMediaOriginImageUrl = null;
                } else {
                    cMediaOriginImageUrl = c.getString(cMediaOriginImageUrlIndex);
                }

                String cMediaOriginAuthorName;
                if (c.isNull(cMediaOriginAuthorNameIndex)) {
                    cMediaOriginAuthorName = null;
                } else {
                    cMediaOriginAuthorName = c.getString(cMediaOriginAuthorNameIndex);
                }
                // Duration and publication date are read as 64-bit longs with no null guard and
                // passed through unconverted.
                long cMediaDuration = c.getLong(cMediaDurationIndex);
                long cMediaPublicationDate = c.getLong(cMediaPublicationDateIndex);
                String cMediaDownloadId;
                if (c.isNull(cMediaDownloadIdIndex)) {
                    cMediaDownloadId = null;
                } else {
                    cMediaDownloadId = c.getString(cMediaDownloadIdIndex);
                }
                // order, state and progress are read with getInt, so stored values must fit in a
                // 32-bit int.
                int cMediaOrder = c.getInt(cMediaOrderIndex);
                long cMediaSaveTimestamp = c.getLong(cMediaSaveTimestampIndex);
                int cMediaDownloadState = c.getInt(cMediaDownloadStateIndex);
                int cMediaDownloadProgress = c.getInt(cMediaDownloadProgressIndex);

                // Arguments are positional and several neighbours share a type (duration and
                // publication date are both long, state and progress both int), so reordering them
                // would still compile while mixing up fields.
                entity = new DownloadedMediaEntity(
                    cMediaUid,
                    cMediaType,
                    cMediaTitle,
                    cMediaImageUrl,
                    cMediaOriginId,
                    cMediaOriginTitle,
                    cMediaOriginImageUrl,
                    cMediaOriginAuthorName,
                    cMediaDuration,
                    cMediaPublicationDate,
                    cMediaDownloadId,
                    cMediaOrder,
                    cMediaSaveTimestamp,
                    cMediaDownloadState,
                    cMediaDownloadProgress
                );
                // id is set after construction because the constructor takes only the fifteen
                // media fields; it comes from the last column index resolved above.
                entity.setId(c.getInt(cIdColumnIndex));
            }

            return entity;
        } finally {
            // The cursor is closed on every exit from the try, including a missing-column
            // exception, before the mode check below decides whether the query is released as
            // well.
            c.close();
            // Other modes keep the query alive; it is released in finalize()
            if (this.mode == 1 || this.mode == 2) {
                // Mode 4 also reaches queryEntity() but is not listed here, so its query remains
                // bound after the read.
                this.query.release();
            }
        }
    }

    /**
     * The return type depends on mode: DownloadedMediaEntity[] for 0, one entity or null for 1, 2
     * and 4, an Integer or null for 3, and a List for every other value, so callers must cast to
     * match the mode they constructed.
     */
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // Mode 0 collects all rows into a fixed-size array; an empty result gives a
                // zero-length array rather than null.
                Cursor c = DBUtil.query(dao.db, query, false, null);

                try {
                    // Same sixteen column lookups as queryEntity() and the default branch; all
                    // three must change together.
                    int cMediaUidIndex = CursorUtil.getColumnIndexOrThrow(c, "media_uid");
                    int cMediaTypeIndex = CursorUtil.getColumnIndexOrThrow(c, "media_type");
                    int cMediaTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_title");
                    int cMediaImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_image_url");
                    int cMediaOriginIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_id");
                    int cMediaOriginTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_title");
                    int cMediaOriginImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_image_url");
                    int cMediaOriginAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_author_name");
                    int cMediaDurationIndex = CursorUtil.getColumnIndexOrThrow(c, "media_duration");
                    int cMediaPublicationDateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_publication_date");
                    int cMediaDownloadIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_id");
                    int cMediaOrderIndex = CursorUtil.getColumnIndexOrThrow(c, "downloads_order");
                    int cMediaSaveTimestampIndex = CursorUtil.getColumnIndexOrThrow(c, "media_save_timestamp");
                    int cMediaDownloadStateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_state");
                    int cMediaDownloadProgressIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_progress");
                    int cIdColumnIndex = CursorUtil.getColumnIndexOrThrow(c, "id");

                    // The length comes from getCount() before iterating, so every slot is filled
                    // exactly once: for 3 rows, resultIndex goes 0, 1, 2 and ends at 3.
                    DownloadedMediaEntity[] results = new DownloadedMediaEntity[c.getCount()];
                    int resultIndex = 0;

                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row 0 and the loop stops after the last row.
                    while (c.moveToNext()) {
                        String cMediaUid = c.getString(cMediaUidIndex);
                        int cMediaType = c.getInt(cMediaTypeIndex);
                        String cMediaTitle = c.getString(cMediaTitleIndex);
                        String cMediaImageUrl;
                        if (c.isNull(cMediaImageUrlIndex)) {
                            cMediaImageUrl = null;
                        } else {
                            cMediaImageUrl = c.getString(cMediaImageUrlIndex);
                        }
                        String cMediaOriginId;
                        if (c.isNull(cMediaOriginIdIndex)) {
                            cMediaOriginId = null;
                        } else {
                            cMediaOriginId = c.getString(cMediaOriginIdIndex);
                        }

                        String cMediaOriginTitle;
                        if (c.isNull(cMediaOriginTitleIndex)) {
                            cMediaOriginTitle = null;
                        } else {
                            cMediaOriginTitle = c.getString(cMediaOriginTitleIndex);
                        }

                        String cMediaOriginImageUrl;
                        if (c.isNull(cMediaOriginImageUrlIndex)) {
                            cMediaOriginImageUrl = null;
                        } else {
                            cMediaOriginImageUrl = c.getString(cMediaOriginImageUrlIndex);
                        }

                        String cMediaOriginAuthorName;
                        if (c.isNull(cMediaOriginAuthorNameIndex)) {
                            cMediaOriginAuthorName = null;
                        } else {
                            cMediaOriginAuthorName = c.getString(cMediaOriginAuthorNameIndex);
                        }
                        long cMediaDuration = c.getLong(cMediaDurationIndex);
                        long cMediaPublicationDate = c.getLong(cMediaPublicationDateIndex);
                        String cMediaDownloadId;
                        if (c.isNull(cMediaDownloadIdIndex)) {
                            cMediaDownloadId = null;
                        } else {
                            cMediaDownloadId = c.getString(cMediaDownloadIdIndex);
                        }
                        int cMediaOrder = c.getInt(cMediaOrderIndex);
                        long cMediaSaveTimestamp = c.getLong(cMediaSaveTimestampIndex);
                        int cMediaDownloadState = c.getInt(cMediaDownloadStateIndex);
                        int cMediaDownloadProgress = c.getInt(cMediaDownloadProgressIndex);

                        DownloadedMediaEntity entity = new DownloadedMediaEntity(
                            cMediaUid,
                            cMediaType,
                            cMediaTitle,
                            cMediaImageUrl,
                            cMediaOriginId,
                            cMediaOriginTitle,
                            cMediaOriginImageUrl,
                            cMediaOriginAuthorName,
                            cMediaDuration,
                            cMediaPublicationDate,
                            cMediaDownloadId,
                            cMediaOrder,
                            cMediaSaveTimestamp,
                            cMediaDownloadState,
                            cMediaDownloadProgress
                        );
                        // As in queryEntity(), id is applied after construction from the id
                        // column.
                        entity.setId(c.getInt(cIdColumnIndex));

                        results[resultIndex] = entity;
                        resultIndex += 1;
                    }

                    return results;
                } finally {
                    c.close();
                    // Releasing hands the query back to Room's shared pool, so this callable must
                    // not run mode 0 again afterwards.
                    this.query.release();
                }
            }
            case 1: {
                return queryEntity();
            }
            case 2: {
                return queryEntity();
            }
            case 3: {
                // Mode 3 reads only column 0 of the first row and needs no column names, so any
                // single-value query fits.
                Cursor c = DBUtil.query(dao.db, this.query, false, null);

                try {
                    // Empty results and a NULL cell both return null; otherwise the int is boxed,
                    // e.g. a first row holding 7 returns Integer 7. Extra rows and columns are
                    // ignored.
                    Integer res = (c.moveToFirst() && !c.isNull(0)) ? Integer.valueOf(c.getInt(0)) : null;
                    return res;
                } finally {
                    c.close();
                    // Mode 3 releases its query straight after the single read, like modes 0, 1
                    // and 2.
                    this.query.release();
                }
            }
            case 4: {
                return queryEntity();
            }
            // Mode 5 and any other value not listed build a growable list; unlike modes 0 to 3
            // this branch never releases the query, so the same bound query can be run on each
            // call.
            default: {
                Cursor c = DBUtil.query(dao.db, this.query, false, null);

                try {
                    int cMediaUidIndex = CursorUtil.getColumnIndexOrThrow(c, "media_uid");
                    int cMediaTypeIndex = CursorUtil.getColumnIndexOrThrow(c, "media_type");
                    int cMediaTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_title");
                    int cMediaImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_image_url");
                    int cMediaOriginIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_id");
                    int cMediaOriginTitleIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_title");
                    int cMediaOriginImageUrlIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_image_url");
                    int cMediaOriginAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(c, "media_origin_author_name");
                    int cMediaDurationIndex = CursorUtil.getColumnIndexOrThrow(c, "media_duration");
                    int cMediaPublicationDateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_publication_date");
                    int cMediaDownloadIdIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_id");
                    int cMediaOrderIndex = CursorUtil.getColumnIndexOrThrow(c, "downloads_order");
                    int cMediaSaveTimestampIndex = CursorUtil.getColumnIndexOrThrow(c, "media_save_timestamp");
                    int cMediaDownloadStateIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_state");
                    int cMediaDownloadProgressIndex = CursorUtil.getColumnIndexOrThrow(c, "media_download_progress");
                    int cIdColumnIndex = CursorUtil.getColumnIndexOrThrow(c, "id");

                    // Capacity is preset to the row count so the list need not resize while
                    // filling; with no rows it returns an empty list, not null.
                    List<DownloadedMediaEntity> results = new ArrayList<>(c.getCount());

                    while (c.moveToNext()) {
                        // Row mapping here repeats queryEntity() field for field, including the
                        // isNull guards on the optional text columns.
                        String cMediaUid = c.getString(cMediaUidIndex);
                        int cMediaType = c.getInt(cMediaTypeIndex);
                        String cMediaTitle = c.getString(cMediaTitleIndex);
                        String cMediaImageUrl;
                        if (c.isNull(cMediaImageUrlIndex)) {
                            cMediaImageUrl = null;
                        } else {
                            cMediaImageUrl = c.getString(cMediaImageUrlIndex);
                        }
                        String cMediaOriginId;
                        if (c.isNull(cMediaOriginIdIndex)) {
                            cMediaOriginId = null;
                        } else {
                            cMediaOriginId = c.getString(cMediaOriginIdIndex);
                        }

                        String cMediaOriginTitle;
                        if (c.isNull(cMediaOriginTitleIndex)) {
                            cMediaOriginTitle = null;
                        } else {
                            cMediaOriginTitle = c.getString(cMediaOriginTitleIndex);
                        }

                        String cMediaOriginImageUrl;
                        if (c.isNull(cMediaOriginImageUrlIndex)) {
                            cMediaOriginImageUrl = null;
                        } else {
                            cMediaOriginImageUrl = c.getString(cMediaOriginImageUrlIndex);
                        }

                        String cMediaOriginAuthorName;
                        if (c.isNull(cMediaOriginAuthorNameIndex)) {
                            cMediaOriginAuthorName = null;
                        } else {
                            cMediaOriginAuthorName = c.getString(cMediaOriginAuthorNameIndex);
                        }
                        long cMediaDuration = c.getLong(cMediaDurationIndex);
                        long cMediaPublicationDate = c.getLong(cMediaPublicationDateIndex);
                        String cMediaDownloadId;
                        if (c.isNull(cMediaDownloadIdIndex)) {
                            cMediaDownloadId = null;
                        } else {
                            cMediaDownloadId = c.getString(cMediaDownloadIdIndex);
                        }
                        int cMediaOrder = c.getInt(cMediaOrderIndex);
                        long cMediaSaveTimestamp = c.getLong(cMediaSaveTimestampIndex);
                        int cMediaDownloadState = c.getInt(cMediaDownloadStateIndex);
                        int cMediaDownloadProgress = c.getInt(cMediaDownloadProgressIndex);

                        DownloadedMediaEntity entity = new DownloadedMediaEntity(
                            cMediaUid,
                            cMediaType,
                            cMediaTitle,
                            cMediaImageUrl,
                            cMediaOriginId,
                            cMediaOriginTitle,
                            cMediaOriginImageUrl,
                            cMediaOriginAuthorName,
                            cMediaDuration,
                            cMediaPublicationDate,
                            cMediaDownloadId,
                            cMediaOrder,
                            cMediaSaveTimestamp,
                            cMediaDownloadState,
                            cMediaDownloadProgress
                        );
                        entity.setId(c.getInt(cIdColumnIndex));

                        results.add(entity);
                    }

                    return results;
                } finally {
                    // Only the cursor is closed; the query stays bound and is released later by
                    // finalize() for mode 5.
                    c.close();
                }
            }
        }
    }

    /**
     * Modes 4 and 5 release their query when the callable is finalized and return without calling
     * super.finalize(); all other modes only call super, since modes 0 to 3 released theirs during
     * the read.
     */
    @Override
    public final void finalize() throws Throwable {
        // Observed queries are released only once this callable is collected
        switch (this.mode) {
            case 4: {
                this.query.release();
                return;
            }
            case 5: {
                this.query.release();
                return;
            }
            default: {
                super.finalize();
                return;
            }
        }
    }
}
