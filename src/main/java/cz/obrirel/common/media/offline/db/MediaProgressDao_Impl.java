/*
 * Reads and changes rows of the user_media_progress table for Android Room, with each progress row
 * keyed by a user uid and a media uid. The methods that change data pass `this` and their
 * arguments to a helper callable. They run it either through CoroutinesRoom.execute inside a
 * transaction or through RoomDatabaseKt.withTransaction, so the helpers can reach the shared
 * database and the prepared statements built in the constructor. The queries bind their parameters
 * into a RoomSQLiteQuery and return the result in one of three ways: through a suspending call, as
 * LiveData driven by the invalidation tracker, or by mapping a cursor synchronously. The finished,
 * unfinished and "actual" queries sort rows using remaining-time thresholds that are tiered by
 * media_duration.
 */
package cz.obrirel.common.media.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import daocallables.EntityCallable;
import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;
import app.deletion.DeleteObsoleteCallable;
import cleanup.DeleteOlderCallable;
import app.download.media.MediaProgressQuery;
import app.download.media.MediaProgressUpsert;
import app.download.media.MediaProgressWriter;
import app.download.media.MediaSqlStatement;
import app.download.media.MediaStatementCallable;
import app.download.media.UpdateMediaFinishedCallable;
import app.offline.dao.DaoInvokeFunction;
import app.offline.dao.DaoSuspendDispatcher;
import daotasks.DeleteAllTransaction;

import cz.obrirel.common.media.model.IBaseMediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements MediaProgressDao on top of one RoomDatabase. The three methods ending in Distinct or
 * DistinctLD are not built here but forwarded to the interface's DefaultImpls.
 */
public final class MediaProgressDao_Impl implements MediaProgressDao {
    /**
     * The one database that every query, transaction and helper callable in this class runs
     * against. The helpers receive it through `this`, which is why the field is public.
     */
    public final RoomDatabase __db;
    /**
     * Created once in the constructor and held for the DAO's lifetime. It is public so that
     * helpers handed `this` can reach it.
     */
    public final MultiEntityInsertionAdapter __insertionAdapterOfMediaProgressEntity;
    /**
     * Each prepared-statement field is built once from the database and an integer selector and is
     * kept final. The helpers share these instances rather than building a new statement per call.
     */
    public final SharedStatement __preparedStmtOfUpdateInternal;
    public final MediaSqlStatement __preparedStmtOfUpdateFinishedState;
    public final MediaSqlStatement __preparedStmtOfDeleteUserMediaProgress;
    public final MediaSqlStatement __preparedStmtOfDeleteAll;
    public final MediaSqlStatement __preparedStmtOfDeleteAllByUser;
    public final MediaSqlStatement __preparedStmtOfMigrateUpdateToNewUser;
    public final MediaSqlStatement __preparedStmtOfMigrateRemoveConstrainedUniqueFromOldUser;
    public final MediaSqlStatement __preparedStmtOfMigrateRemoveNotActualProgressFromNewUser;
    public final SharedStatement __preparedStmtOfDeleteAllOlderThan;
    public final SharedStatement __preparedStmtOfDeleteObsolete;

    /**
     * The field order has no effect on behaviour, but every field must be set before any method
     * runs, because the helpers read them through `this`.
     */
    public MediaProgressDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMediaProgressEntity = new MultiEntityInsertionAdapter(__db, 18);
        this.__preparedStmtOfUpdateInternal = new SharedStatement(__db, 29);
        this.__preparedStmtOfUpdateFinishedState = new MediaSqlStatement(__db, 0);
        this.__preparedStmtOfDeleteUserMediaProgress = new MediaSqlStatement(__db, 1);
        this.__preparedStmtOfDeleteAll = new MediaSqlStatement(__db, 2);
        this.__preparedStmtOfDeleteAllByUser = new MediaSqlStatement(__db, 3);
        this.__preparedStmtOfMigrateUpdateToNewUser = new MediaSqlStatement(__db, 4);
        this.__preparedStmtOfMigrateRemoveConstrainedUniqueFromOldUser = new MediaSqlStatement(__db, 5);
        this.__preparedStmtOfMigrateRemoveNotActualProgressFromNewUser = new MediaSqlStatement(__db, 6);
        this.__preparedStmtOfDeleteAllOlderThan = new SharedStatement(__db, 27);
        this.__preparedStmtOfDeleteObsolete = new SharedStatement(__db, 28);
    }

    /**
     * Reports that no type converters are needed; every column mapped below is read directly as a
     * String, int, long or boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object insertInternal(MediaProgressEntity entity, Continuation<? super Long> continuation) {
        // Runs the helper inside a transaction, with the second argument of execute set to true,
        // and resumes the coroutine with the Long the helper produces.
        return CoroutinesRoom.execute(this.__db, true, new EntityCallable(this, entity, 18), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object upsertInternal(MediaProgressEntity entity, Continuation<? super Unit> continuation) {
        // Runs the helper inside a suspending transaction, so whatever statements it issues are
        // committed together or rolled back together if it throws.
        return RoomDatabaseKt.withTransaction(this.__db, new DaoSuspendDispatcher(this, entity, 6), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object updateInternal(String userUid, String mediaUid, String mediaTitle, String mediaImageUrl, String mediaOriginTitle, String mediaOriginImageUrl, long mediaDuration, long mediaPublicationDate, long mediaProgress, boolean mediaFinished, long lastUpdateTimestamp, Continuation<? super Unit> continuation) {
        // The helper receives the field values first and userUid and mediaUid last, which is the
        // reverse of this method's parameter order. Keep that order if either signature changes.
        return CoroutinesRoom.execute(this.__db, true, new MediaProgressWriter(this, mediaTitle, mediaImageUrl, mediaOriginTitle, mediaOriginImageUrl, mediaDuration, mediaPublicationDate, mediaProgress, mediaFinished, lastUpdateTimestamp, userUid, mediaUid), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object upsert(String userUid, IBaseMediaModel mediaModel, long mediaProgress, boolean mediaFinished, long lastUpdateTimestamp, Continuation<? super Unit> continuation) {
        // Like upsertInternal, this runs in a suspending transaction, but it passes the whole
        // IBaseMediaModel together with the progress values instead of a prebuilt entity.
        return RoomDatabaseKt.withTransaction(this.__db, new MediaProgressUpsert(this, userUid, mediaModel, mediaProgress, mediaFinished, lastUpdateTimestamp), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object deleteAllOlderThan(long timestamp, Continuation<? super Unit> continuation) {
        // Runs inside a transaction. The timestamp is passed to the helper unchanged; nothing here
        // checks its range.
        return CoroutinesRoom.execute(this.__db, true, new DeleteOlderCallable(this, timestamp, 4), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object deleteObsolete(String previousUserUid, long timestamp, Continuation<? super Unit> continuation) {
        // Both the previous user's uid and the timestamp go to the helper. The work runs inside a
        // transaction, like the other changes.
        return CoroutinesRoom.execute(this.__db, true, new DeleteObsoleteCallable(this, previousUserUid, 1, timestamp), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object deleteAllByUser(String userUid, Continuation<? super Unit> continuation) {
        // Reuses the same helper class as insertInternal, but with the user uid as its payload and
        // a different selector.
        return CoroutinesRoom.execute(this.__db, true, new EntityCallable(this, userUid, 19), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The helper receives only `this`, so any statement it runs must come from the shared
        // fields.
        return CoroutinesRoom.execute(this.__db, true, new DeleteAllTransaction(this, 7), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object deleteUserMediaProgress(String userUid, String mediaUid, Continuation<? super Unit> continuation) {
        // The helper is given userUid and then mediaUid, followed by its selector and `this`.
        return CoroutinesRoom.execute(this.__db, true, new MediaStatementCallable(userUid, mediaUid, 0, this), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object migrateUpdateToNewUser(String oldUserUid, String newUserUid, Continuation<? super Unit> continuation) {
        // The helper gets newUserUid before oldUserUid, the reverse of the parameter order. This
        // differs from migrateRemoveConstrainedUniqueFromOldUser.
        return CoroutinesRoom.execute(this.__db, true, new MediaStatementCallable(newUserUid, oldUserUid, 1, this), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object migrateRemoveNotActualProgressFromNewUser(String oldUserUid, String newUserUid, Continuation<? super Unit> continuation) {
        // Like migrateUpdateToNewUser, this passes newUserUid first and oldUserUid second, with
        // its own selector.
        return CoroutinesRoom.execute(this.__db, true, new MediaStatementCallable(newUserUid, oldUserUid, 3, this), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object migrateRemoveConstrainedUniqueFromOldUser(String oldUserUid, String newUserUid, Continuation<? super Unit> continuation) {
        // Unlike the other two migrate calls, this passes oldUserUid first and newUserUid second.
        // Swapping them would change which user the helper receives in each position.
        return CoroutinesRoom.execute(this.__db, true, new MediaStatementCallable(oldUserUid, newUserUid, 2, this), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object migrateUserProgress(String oldUserUid, String newUserUid, Continuation<? super Unit> continuation) {
        // Runs the helper in one suspending transaction with both uids. Whatever steps the helper
        // performs therefore commit or roll back as a unit.
        return RoomDatabaseKt.withTransaction(this.__db, new DaoInvokeFunction(this, oldUserUid, 4, newUserUid), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object updateFinishedState(String userUid, String mediaUid, boolean mediaFinished, Continuation<? super Unit> continuation) {
        // The helper receives the flag before the two uids. It runs inside a transaction, like the
        // other changes.
        return CoroutinesRoom.execute(this.__db, true, new UpdateMediaFinishedCallable(this, mediaFinished, userUid, mediaUid), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object getUserProgressByMediaId(String userUid, String mediaUid, Continuation<? super MediaProgressEntity> continuation) {
        // LIMIT 1 makes the result at most one entity. When no row matches, the result comes from
        // the row-mapping helper for an empty cursor.
        String sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND media_uid = ? LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindString(1, userUid);
        statement.bindString(2, mediaUid);
        // The read runs outside a transaction, because the second argument is false. The
        // cancellation signal lets a cancelled coroutine abort the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new MediaProgressQuery(this, statement, 0), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<MediaProgressEntity> getUserProgressObservableByMediaId(String userUid, String mediaUid) {
        String sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND media_uid = ? LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        // Binding NULL makes `user_uid = ?` evaluate to NULL in SQL, so a null userUid matches no
        // row and the LiveData reports the empty-result value.
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        statement.bindString(2, mediaUid);
        // The LiveData re-runs the query each time user_media_progress is invalidated. The second
        // argument of createLiveData is false, so each run is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, false, new MediaProgressQuery(this, statement, 3));
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<MediaProgressEntity> getUserProgressObservableByMediaIdDistinct(String userUid, String mediaUid) {
        // Delegates to the interface's default implementation, which receives this DAO as its
        // receiver.
        return MediaProgressDao.DefaultImpls.getUserProgressObservableByMediaIdDistinct(this, userUid, mediaUid);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object getAllUserProgressFrom(String userUid, String mediaUid, Continuation<? super List<MediaProgressEntity>> continuation) {
        // The subquery takes the last_update_timestamp of the given media for this user, and the
        // outer query returns the user's rows strictly newer than it, newest first. For example,
        // with stored timestamps 100, 200 and 300 and the media at 200, only the row at 300 is
        // returned. If the media has no row, the subquery yields NULL and nothing matches.
        String sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND last_update_timestamp > (SELECT last_update_timestamp FROM user_media_progress WHERE user_uid = ? AND media_uid = ?) ORDER BY last_update_timestamp DESC";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        // userUid is bound twice because it appears in both the outer query and the subquery. The
        // three positions must follow the order of the ? marks.
        statement.bindString(1, userUid);
        statement.bindString(2, userUid);
        statement.bindString(3, mediaUid);
        // Unlike the other suspending reads, this one runs inside a transaction, with the second
        // argument true, so the subquery and the outer query see the same data.
        return CoroutinesRoom.execute(this.__db, true, DBUtil.createCancellationSignal(), new MediaProgressQuery(this, statement, 2), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object getAllUserProgress(String userUid, Continuation<? super List<MediaProgressEntity>> continuation) {
        String sql = "SELECT * FROM user_media_progress WHERE user_uid = ? ORDER BY last_update_timestamp DESC";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userUid);
        // Returns every row of the user, newest update first, read outside a transaction.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new MediaProgressQuery(this, statement, 1), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public Object getFinished(String userUid, Continuation<? super List<MediaProgressEntity>> continuation) {
        // A row counts as finished when it is flagged, or when the remaining amount, duration
        // minus progress, falls under a threshold tiered by duration. Durations of at least
        // 1,500,000 allow under 60,000, durations from 300,000 up to 1,500,000 allow under 30,000,
        // and shorter ones allow under 10,000. For example, duration 1,800,000 with progress
        // 1,750,000 leaves 50,000, which is under 60,000, so the row is finished.
        String sql = "\n            SELECT * \n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND (\n                    media_finished OR (\n                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR\n                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                        (media_duration - media_progress < 10000 AND media_duration < 300000)\n                    )\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userUid);
        // This read runs inside a transaction and can be cancelled through the signal.
        return CoroutinesRoom.execute(this.__db, true, DBUtil.createCancellationSignal(), new MediaProgressQuery(this, statement, 6), continuation);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getFinishedDistinctLD(String userUid) {
        // Forwards to the interface default, which supplies the Distinct behaviour on top of this
        // DAO.
        return MediaProgressDao.DefaultImpls.getFinishedDistinctLD(this, userUid);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getFinishedLD(String userUid) {
        // Uses the same tiered finished rule as getFinished. For example, duration 400,000 with
        // progress 375,000 leaves 25,000, which is under the middle tier's 30,000, so the row is
        // finished.
        String sql = "\n            SELECT * \n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND (\n                    media_finished OR (\n                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR\n                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                        (media_duration - media_progress < 10000 AND media_duration < 300000)\n                    )\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        // Here the second argument of createLiveData is true, so each re-run on a table
        // invalidation happens inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQuery(this, statement, 7));
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public List<MediaProgressEntity> getUnfinishedAll(String userUid) {
        // Selects rows that are not flagged finished and whose progress is still below the
        // duration. A row that is nearly done, such as duration 200,000 with progress 195,000,
        // appears here and also in getFinished.
        String sql = "\n            SELECT *\n            FROM user_media_progress\n            WHERE\n                user_uid = ? AND NOT media_finished AND media_progress < media_duration\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        // Room throws if this blocking call runs on a thread that is inside a suspending
        // transaction. The check keeps the synchronous read out of that context.
        this.__db.assertNotSuspendingTransaction();
        // The whole read happens in one transaction. It is marked successful only after the last
        // row is built, so an exception while mapping ends it without success.
        this.__db.beginTransaction();
        Cursor cursorQuery = null;
        try {
            // A null cancellation signal means this synchronous query cannot be cancelled once
            // started.
            cursorQuery = DBUtil.query(this.__db, statement, false, (CancellationSignal) null);
            try {
                // The column indices are looked up by name once, before the loop.
                // getColumnIndexOrThrow throws if the table lacks a column, which stops the read
                // before any row is mapped.
                int userUidIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "user_uid");
                int mediaUidIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_uid");
                int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_type");
                int mediaTitleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_title");
                int mediaImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_image_url");
                int mediaOriginIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_id");
                int mediaOriginTitleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_title");
                int mediaOriginImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_image_url");
                int mediaOriginAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_author_name");
                int mediaDurationIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_duration");
                int mediaPublicationDateIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_publication_date");
                int mediaProgressIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_progress");
                int mediaFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_finished");
                int lastUpdateTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "last_update_timestamp");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                // The list is pre-sized to the cursor's row count. An empty result returns an
                // empty list, not null.
                List<MediaProgressEntity> mediaProgressEntities = new ArrayList<>(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    String rowUserUid = cursorQuery.getString(userUidIndex);
                    String mediaUid = cursorQuery.getString(mediaUidIndex);
                    int mediaType = cursorQuery.getInt(mediaTypeIndex);
                    String mediaTitle = cursorQuery.getString(mediaTitleIndex);
                    // Only the image URL and the four origin columns are null-checked. user_uid,
                    // media_uid and media_title are read with getString as they are.
                    String mediaImageUrl = cursorQuery.isNull(mediaImageUrlIndex) ? null : cursorQuery.getString(mediaImageUrlIndex);
                    String mediaOriginId = cursorQuery.isNull(mediaOriginIdIndex) ? null : cursorQuery.getString(mediaOriginIdIndex);
                    String mediaOriginTitle = cursorQuery.isNull(mediaOriginTitleIndex) ? null : cursorQuery.getString(mediaOriginTitleIndex);
                    String mediaOriginImageUrl = cursorQuery.isNull(mediaOriginImageUrlIndex) ? null : cursorQuery.getString(mediaOriginImageUrlIndex);
                    String mediaOriginAuthorName = cursorQuery.isNull(mediaOriginAuthorNameIndex) ? null : cursorQuery.getString(mediaOriginAuthorNameIndex);
                    long mediaDuration = cursorQuery.getLong(mediaDurationIndex);
                    long mediaPublicationDate = cursorQuery.getLong(mediaPublicationDateIndex);
                    long mediaProgress = cursorQuery.getLong(mediaProgressIndex);
                    // SQLite stores the flag as an integer, so any non-zero value maps to true.
                    boolean mediaFinished = cursorQuery.getInt(mediaFinishedIndex) != 0;
                    long lastUpdateTimestamp = cursorQuery.getLong(lastUpdateTimestampIndex);
                    MediaProgressEntity _item = new MediaProgressEntity(rowUserUid, mediaUid, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, mediaProgress, mediaFinished, lastUpdateTimestamp);
                    // The id is not a constructor argument, so it is set on the entity after
                    // construction from the id column.
                    _item.setId(cursorQuery.getInt(idIndex));
                    mediaProgressEntities.add(_item);
                }
                // This is reached only after every row is mapped, so the transaction is marked
                // successful just before the list is returned.
                this.__db.setTransactionSuccessful();
                return mediaProgressEntities;
            } finally {
                // The cursor is closed and the pooled query released before the outer finally ends
                // the transaction, on both the success path and the failure path.
                cursorQuery.close();
                statement.release();
            }
        } finally {
            // Ends the transaction whether or not it was marked successful, even when the query
            // itself threw.
            this.__db.endTransaction();
        }
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getUnfinishedAllDistinctLD(String userUid) {
        // Forwards to the interface default implementation with this DAO and the user uid.
        return MediaProgressDao.DefaultImpls.getUnfinishedAllDistinctLD(this, userUid);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getUnfinishedAllLD(String userUid) {
        // Uses the same filter as getUnfinishedAll: not flagged finished and progress below
        // duration, newest first.
        String sql = "\n            SELECT *\n            FROM user_media_progress\n            WHERE\n                user_uid = ? AND NOT media_finished AND media_progress < media_duration\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        // The LiveData re-runs this query on every invalidation of user_media_progress, inside a
        // transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQuery(this, statement, 4));
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public List<MediaProgressEntity> getUnfinishedActual(String userUid) {
        // Keeps the rows that are not flagged finished and still have at least the tier's
        // remaining amount left. Within a user, this is exactly the set of rows getFinished
        // excludes. For example, duration 200,000 with progress 185,000 leaves 15,000, which meets
        // the 10,000 tier, so the row is included. Progress 195,000 leaves 5,000, so that row is
        // excluded.
        String sql = "\n            SELECT *\n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND\n                NOT media_finished AND (\n                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR\n                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                    (media_duration - media_progress >= 10000 AND media_duration < 300000)\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        // As in getUnfinishedAll, this blocking read must not run inside a suspending transaction,
        // and it runs in its own transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        Cursor cursorQuery = null;
        try {
            cursorQuery = DBUtil.query(this.__db, statement, false, (CancellationSignal) null);
            try {
                int userUidIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "user_uid");
                int mediaUidIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_uid");
                int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_type");
                int mediaTitleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_title");
                int mediaImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_image_url");
                int mediaOriginIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_id");
                int mediaOriginTitleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_title");
                int mediaOriginImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_image_url");
                int mediaOriginAuthorNameIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_origin_author_name");
                int mediaDurationIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_duration");
                int mediaPublicationDateIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_publication_date");
                int mediaProgressIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_progress");
                int mediaFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "media_finished");
                int lastUpdateTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "last_update_timestamp");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                List<MediaProgressEntity> mediaProgressEntities = new ArrayList<>(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    String rowUserUid = cursorQuery.getString(userUidIndex);
                    String mediaUid = cursorQuery.getString(mediaUidIndex);
                    int mediaType = cursorQuery.getInt(mediaTypeIndex);
                    String mediaTitle = cursorQuery.getString(mediaTitleIndex);
                    String mediaImageUrl = cursorQuery.isNull(mediaImageUrlIndex) ? null : cursorQuery.getString(mediaImageUrlIndex);
                    String mediaOriginId = cursorQuery.isNull(mediaOriginIdIndex) ? null : cursorQuery.getString(mediaOriginIdIndex);
                    String mediaOriginTitle = cursorQuery.isNull(mediaOriginTitleIndex) ? null : cursorQuery.getString(mediaOriginTitleIndex);
                    String mediaOriginImageUrl = cursorQuery.isNull(mediaOriginImageUrlIndex) ? null : cursorQuery.getString(mediaOriginImageUrlIndex);
                    String mediaOriginAuthorName = cursorQuery.isNull(mediaOriginAuthorNameIndex) ? null : cursorQuery.getString(mediaOriginAuthorNameIndex);
                    long mediaDuration = cursorQuery.getLong(mediaDurationIndex);
                    long mediaPublicationDate = cursorQuery.getLong(mediaPublicationDateIndex);
                    long mediaProgress = cursorQuery.getLong(mediaProgressIndex);
                    boolean mediaFinished = cursorQuery.getInt(mediaFinishedIndex) != 0;
                    long lastUpdateTimestamp = cursorQuery.getLong(lastUpdateTimestampIndex);
                    MediaProgressEntity _item = new MediaProgressEntity(rowUserUid, mediaUid, mediaType, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaOriginImageUrl, mediaOriginAuthorName, mediaDuration, mediaPublicationDate, mediaProgress, mediaFinished, lastUpdateTimestamp);
                    _item.setId(cursorQuery.getInt(idIndex));
                    mediaProgressEntities.add(_item);
                }
                // The same mapping as getUnfinishedAll builds every row before the transaction is
                // marked successful.
                this.__db.setTransactionSuccessful();
                return mediaProgressEntities;
            } finally {
                cursorQuery.close();
                statement.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getUnfinishedActualDistinctLD(String userUid) {
        // Forwards to the interface default, which wraps the actual-unfinished query for Distinct
        // observers.
        return MediaProgressDao.DefaultImpls.getUnfinishedActualDistinctLD(this, userUid);
    }

    @Override // cz.obrirel.common.media.offline.db.MediaProgressDao
    public LiveData<List<MediaProgressEntity>> getUnfinishedActualLD(String userUid) {
        // Uses the same tiered rule as getUnfinishedActual. Entries with remaining at or above
        // 60,000, 30,000 or 10,000, depending on the duration tier, stay in the list.
        String sql = "\n            SELECT *\n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND\n                NOT media_finished AND (\n                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR\n                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                    (media_duration - media_progress >= 10000 AND media_duration < 300000)\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (userUid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userUid);
        }
        // Re-runs inside a transaction on each table invalidation. A null userUid binds NULL and
        // yields an empty list.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQuery(this, statement, 5));
    }
}
