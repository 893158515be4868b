/*
 * Implements the timelines DAO for Room in the same way as SectionDao_Impl, reusing
 * SectionInsertFunction, OlderThanRelativeFunction, EntityCallable and DeleteOlderCallable with
 * different integer arguments. Single writes and raw selects go through CoroutinesRoom.execute
 * with a Callable, while operations returning models, entities or raw JSON run a suspend function
 * inside RoomDatabaseKt.withTransaction. It has no deleteAll or insertAll method, so it builds
 * only the adapter and two shared statements. Each suspending method returns Object: its result or
 * the suspension marker.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.offline.dao.SectionInsertFunction;
import app.offline.dao.OlderThanRelativeFunction;
import daosupport.TimelineKeyFunction;
import daosupport.TimelineListFunction;
import app.offline.dao.TimelineQueryCallable;
import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;

import daocallables.EntityCallable;
import cleanup.DeleteOlderCallable;

import cz.obrirel.cns.model.Timeline;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimelineDao_Impl implements TimelineDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfTimelineEntity;

  public final SharedStatement __preparedStmtOfDelete;

  public final SharedStatement __preparedStmtOfDeleteOlderThan;

  public TimelineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and bound to this database; the integers 8, 15 and 16 differ from those
    // SectionDao_Impl gives its own adapter and statements.
    this.__insertionAdapterOfTimelineEntity = new MultiEntityInsertionAdapter(__db, 8);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 15);
    this.__preparedStmtOfDeleteOlderThan = new SharedStatement(__db, 16);
  }

  @Override
  public Object insertInternal(final TimelineEntity timeline,
      final Continuation<? super Unit> continuation) {
    // EntityCallable gets 11 here and 12 in delete, distinct from the 9 and 10 used by
    // SectionDao_Impl.
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, timeline, 11), continuation);
  }

  @Override
  public Object delete(final String timelineId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, timelineId, 12),
            continuation);
  }

  @Override
  public Object deleteOlderThanAbsolute(final long absoluteMaxAge,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DeleteOlderCallable(this, absoluteMaxAge, 2),
            continuation);
  }

  @Override
  public Object deleteOlderThanRelative(final long relativeMaxAge,
      final Continuation<? super Unit> continuation) {
    // withTransaction lets the suspend function call other suspending DAO methods within one
    // transaction; the 2 distinguishes this use from SectionDao_Impl's 1.
    return RoomDatabaseKt.withTransaction(__db, new OlderThanRelativeFunction(this,
            relativeMaxAge, 2), continuation);
  }

  @Override
  public Object insert(final String id, final String name, final JSONObject json,
      final Continuation<? super Unit> continuation) {
    // Code 1 selects the timeline insert path; the second string is stored as the timeline's title.
    return RoomDatabaseKt.withTransaction(__db, new SectionInsertFunction(this, id, name, json, 1),
            continuation);
  }

  @Override
  public Object getAllTimelinesInternal(final Continuation<? super TimelineEntity[]> continuation) {
    final String _sql = "SELECT * FROM timelines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // TimelineQueryCallable gets 1 for this all-rows query and 0 for the single lookup below, the
    // reverse of how SectionDao_Impl numbers SectionQueryCallable.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TimelineQueryCallable(this,
            _statement, 1), continuation);
  }

  @Override
  public Object getAllSections(final Continuation<? super List<? extends Timeline>> continuation) {
    // Despite the name, this and getAllSectionsEntities read timelines: TimelineListFunction gets
    // 0 for Timeline models and 1 for TimelineEntity rows.
    return RoomDatabaseKt.withTransaction(__db, new TimelineListFunction(this, 0), continuation);
  }

  @Override
  public Object getAllSectionsEntities(final Continuation<? super List<TimelineEntity>> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new TimelineListFunction(this, 1), continuation);
  }

  @Override
  public Object getTimelineInternal(final String timelineId,
      final Continuation<? super TimelineEntity> continuation) {
    // Timelines are keyed by the id column, whereas sections use uid.
    final String _sql = "SELECT * FROM timelines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite bind indexes start at 1, so the single id argument fills slot 1.
    _statement.bindString(_argIndex, timelineId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TimelineQueryCallable(this,
            _statement, 0), continuation);
  }

  @Override
  public Object getTimeline(final String timelineId,
      final Continuation<? super Timeline> continuation) {
    // TimelineKeyFunction's integer follows the return type: 1 for Timeline here, 0 for the
    // entity, 2 for the raw JSON string.
    return RoomDatabaseKt.withTransaction(__db, new TimelineKeyFunction(this, timelineId, 1),
            continuation);
  }

  @Override
  public Object getTimelineEntity(final String timelineId,
      final Continuation<? super TimelineEntity> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new TimelineKeyFunction(this, timelineId, 0),
            continuation);
  }

  @Override
  public Object getTimelineRawJson(final String timelineId,
      final Continuation<? super String> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new TimelineKeyFunction(this, timelineId, 2),
            continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, so SectionsDatabase_Impl registers no required converters for TimelineDao.
    return Collections.emptyList();
  }
}
