/*
 * Stores and reads users of the offline database in the users table. insertInternal and delete run
 * through CoroutinesRoom.execute inside a transaction, and insert(userId) runs inside a suspending
 * withTransaction block. Reads bind their argument into a RoomSQLiteQuery and run outside a
 * transaction with a cancellation signal. The insertion adapter and the delete statement are built
 * once in the constructor over the same database and kept in public final fields.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.db.MultiEntityInsertionAdapter;
import app.db.SharedStatement;
import app.offline.dao.DaoSuspendDispatcher;
import app.offline.dao.UserQueryCallable;
import daocallables.EntityCallable;

public final class UserDao_Impl implements UserDao {
    public final RoomDatabase __db;
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserEntity;
    public final SharedStatement __preparedStmtOfDelete;

    public UserDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // The second argument selects which statement the shared class prepares.
        this.__insertionAdapterOfUserEntity = new MultiEntityInsertionAdapter(_db, 12);
        this.__preparedStmtOfDelete = new SharedStatement(_db, 17);
    }

    /**
     * Returns an empty list, so no type converters are required by this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs EntityCallable with trailing 13 inside a transaction. delete uses the same callable
     * class with 14 and a user id in place of an entity.
     */
    @Override
    public Object insertInternal(final UserEntity user, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new EntityCallable(this, user, 13), continuation);
    }

    /**
     * Takes only an id and runs the dispatcher in withTransaction, so whatever it does through
     * this DAO commits as one unit. DaoSuspendDispatcher is also used by the bookmark DAO, with
     * trailing 2.
     */
    @Override
    public Object insert(String userId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new DaoSuspendDispatcher(this, userId, 3), continuation);
    }

    /**
     * No filter and no bound arguments. UserQueryCallable gets trailing 1 here and 0 in
     * getUserEntity.
     */
    @Override
    public Object getAllUsers(Continuation<? super UserEntity[]> continuation) {
        final String sql = "SELECT * FROM users";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserQueryCallable(this, sqliteQuery, 1), continuation);
    }

    @Override
    public Object delete(final String userId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new EntityCallable(this, userId, 14), continuation);
    }

    /**
     * Resolves to a single UserEntity rather than an array, selected by the one userId
     * placeholder.
     */
    @Override
    public Object getUserEntity(String userId, Continuation<? super UserEntity> continuation) {
        final String sql = "SELECT * FROM users WHERE userId = ?";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null user id is bound as SQL NULL, which matches no row.
        if (userId == null) {
            sqliteQuery.bindNull(_argIndex);
        } else {
            sqliteQuery.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new UserQueryCallable(this, sqliteQuery, 0), continuation);
    }

}
