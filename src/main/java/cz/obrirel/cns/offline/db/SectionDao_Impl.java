/*
 * Implements the sections DAO for Room by handing each operation to a helper callable or suspend
 * function, passing this DAO and a trailing integer that differs between uses of the same helper
 * class. Single writes and raw selects go through CoroutinesRoom.execute with a Callable, while
 * operations returning models, entities or raw JSON run a suspend function inside
 * RoomDatabaseKt.withTransaction. The public fields expose the database, insertion adapter and
 * shared statements to those helpers. Each suspending method returns Object in Kotlin's compiled
 * form: either its result or the suspension marker.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.offline.dao.DaoInvokeFunction;
import app.offline.dao.SectionInsertFunction;
import app.offline.dao.OlderThanRelativeFunction;
import app.offline.dao.SectionLookupFunction;
import app.offline.dao.SectionQueryCallable;
import app.offline.dao.SectionDaoFunction;
import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;

import daocallables.EntityCallable;
import cleanup.DeleteOlderCallable;
import daotasks.DeleteAllTransaction;

import cz.obrirel.cns.model.Section;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionDao_Impl implements SectionDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfSectionEntity;

  public final SharedStatement __preparedStmtOfDelete;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public final SharedStatement __preparedStmtOfDeleteOlderThan;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSectionEntity = new MultiEntityInsertionAdapter(__db, 7);
    this.__preparedStmtOfDelete = new SharedStatement(__db, 12);
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db, 13);
    this.__preparedStmtOfDeleteOlderThan = new SharedStatement(__db, 14);
  }

  @Override
  public Object insertInternal(final SectionEntity section,
      final Continuation<? super Unit> continuation) {
    // true makes Room run the callable inside a transaction; EntityCallable gets 9 here, 10 in
    // delete, and 11 and 12 in TimelineDao_Impl.
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, section, 9), continuation);
  }

  @Override
  public void insertAllInternal(final SectionEntity... sections) {
    // Blocking variant: throws when called from inside a suspending withTransaction block, because
    // that transaction belongs to the coroutine rather than to this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionEntity.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, so an exception from
      // any insert rolls back the whole batch.
      __db.endTransaction();
    }
  }

  @Override
  public Object delete(final String uid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new EntityCallable(this, uid, 10), continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DeleteAllTransaction(this, 5), continuation);
  }

  @Override
  public Object deleteOlderThanAbsolute(final long absoluteMaxAge,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DeleteOlderCallable(this, absoluteMaxAge, 1),
            continuation);
  }

  @Override
  public Object deleteOlderThanRelative(final long relativeMaxAge,
      final Continuation<? super Unit> continuation) {
    // Unlike the absolute variant, which gives CoroutinesRoom.execute a blocking Callable, this
    // passes a suspend function to withTransaction, so its body may suspend and call other
    // suspending DAO methods while staying in one transaction; TimelineDao_Impl passes 2 to the
    // same class.
    return RoomDatabaseKt.withTransaction(__db, new OlderThanRelativeFunction(this,
            relativeMaxAge, 1), continuation);
  }

  @Override
  public Object insert(final String uid, final String name, final JSONObject json,
      final Continuation<? super Unit> continuation) {
    // SectionInsertFunction gets 0 here and 1 in TimelineDao_Impl.insert.
    return RoomDatabaseKt.withTransaction(__db, new SectionInsertFunction(this, uid, name, json, 0),
            continuation);
  }

  @Override
  public Object insertAll(final List<? extends Section> sections,
      final List<? extends JSONObject> raw, final Continuation<? super Unit> continuation) {
    // Both lists go to one DaoInvokeFunction inside a single transaction, so any exception it
    // throws rolls back every write it made.
    return RoomDatabaseKt.withTransaction(__db, new DaoInvokeFunction(this, sections, 1, raw),
            continuation);
  }

  @Override
  public Object getAllSectionsInternal(final Continuation<? super SectionEntity[]> continuation) {
    final String _sql = "SELECT * FROM sections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room abort the running query when the calling coroutine is cancelled; false
    // means no transaction is opened for this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SectionQueryCallable(this,
            _statement, 0), continuation);
  }

  @Override
  public Object getAllSections(final Continuation<? super List<? extends Section>> continuation) {
    // The three list getters share SectionDaoFunction and differ only in its integer, matched to
    // the return type: 0 for Section, 2 for SectionEntity, 1 for JSONObject.
    return RoomDatabaseKt.withTransaction(__db, new SectionDaoFunction(this, 0), continuation);
  }

  @Override
  public Object getAllSectionsEntities(final Continuation<? super List<SectionEntity>> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new SectionDaoFunction(this, 2), continuation);
  }

  @Override
  public Object getAllSectionsRaw(final Continuation<? super List<? extends JSONObject>> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new SectionDaoFunction(this, 1), continuation);
  }

  @Override
  public Object getSectionInternal(final String sectionId,
      final Continuation<? super SectionEntity> continuation) {
    final String _sql = "SELECT * FROM sections WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, so the single uid argument fills slot 1.
    int _argIndex = 1;
    _statement.bindString(_argIndex, sectionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SectionQueryCallable(this,
            _statement, 1), continuation);
  }

  @Override
  public Object getSection(final String sectionId, final Continuation<? super Section> continuation) {
    // SectionLookupFunction gets 1 here for a Section and 0 in getSectionEntity for the raw
    // entity.
    return RoomDatabaseKt.withTransaction(__db, new SectionLookupFunction(this, sectionId, 1),
            continuation);
  }

  @Override
  public Object getSectionEntity(final String sectionId,
      final Continuation<? super SectionEntity> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new SectionLookupFunction(this, sectionId, 0),
            continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, so SectionsDatabase_Impl registers no required converters for SectionDao.
    return Collections.emptyList();
  }
}
