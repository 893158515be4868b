/*
 * Maps rows of the AccountInfo table to and from AccountInfo objects on top of a RoomDatabase.
 * Each write (add, delete, update) runs one adapter call inside a database transaction and commits
 * only if that call returns without throwing. Each read (all accounts, by userId, by accountName,
 * and the default account) acquires a pooled query and resolves the eleven column indices by name.
 * It then builds AccountInfo objects from the cursor and closes the cursor and releases the query
 * in finally. The database, the insert adapter and the two delete/update adapters are created once
 * in the constructor and shared by every call.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.storage.db.AccountInfoDeleteUpdateAdapter;
import account.storage.db.AccountInfoInsertAdapter;

public final class AccountInfoDao_Impl implements AccountInfoDao {

    /**
     * Supplies transactions and queries to every method; all three adapters are bound to this same
     * instance.
     */
    public final RoomDatabase database;

    /**
     * Used only by addAccount.
     */
    public final AccountInfoInsertAdapter insertAdapter;

    public final AccountInfoDeleteUpdateAdapter deleteAdapter;

    public final AccountInfoDeleteUpdateAdapter updateAdapter;

    /**
     * Builds all three adapters against the given database; the delete and update adapters share
     * one class and differ only in the mode argument.
     */
    public AccountInfoDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new AccountInfoInsertAdapter(database);
        // mode 0 deletes, mode 1 updates
        this.deleteAdapter = new AccountInfoDeleteUpdateAdapter(database, 0);
        this.updateAdapter = new AccountInfoDeleteUpdateAdapter(database, 1);
    }

    @Override public long addAccount(AccountInfo account) {
        // Room's guard against mixing this blocking call with a suspending transaction; it throws
        // before any work starts.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id of the new row as reported by the insert adapter.
            long _result = this.insertAdapter.insertAndReturnId(account);
            // Reached only if the insert did not throw; without this call endTransaction would
            // roll the insert back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Ends the transaction in every case: it commits if the transaction was marked
            // successful and rolls back if the insert threw.
            this.database.endTransaction();
        }
    }

    @Override public int deleteAccountInfo(AccountInfo accountInfo) {
        this.database.assertNotSuspendingTransaction();
        // Starts at zero and adds the adapter's result, so the return value is whatever handle
        // reports for this one entity.
        int _total = 0;
        this.database.beginTransaction();
        try {
            // Uses the mode 0 adapter; if it throws, the transaction is never marked successful
            // and the delete is rolled back in finally.
            _total +=this.deleteAdapter.handle(accountInfo);
            this.database.setTransactionSuccessful();
            // The value is returned from inside try, and the finally block still runs
            // endTransaction afterwards.
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public List<AccountInfo> getAccounts() {
        // Reads every row with no filter or ordering, so the list order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM AccountInfo";
        // Zero bind arguments; the acquired query goes back to Room's pool through release in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        // The cursor is not copied into memory (false) and has no cancellation signal (null); it
        // stays open until finally.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indices are looked up by column name once per query, so the mapping does not depend
            // on column order. A missing column throws before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
            final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
            final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<AccountInfo> _result = new ArrayList<AccountInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AccountInfo _item;
                final int _tmpUserId;
                // userId, createTime, version, expirationTime and lastDefaultTime are read as
                // primitives with no null check, unlike the text columns.
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpAccountName;
                // Each text column is tested with isNull first, so a SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                final String _tmpScopes;
                if (_cursor.isNull(_cursorIndexOfScopes)) {
                    _tmpScopes = null;
                } else {
                    _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                final long _tmpLastDefaultTime;
                _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
                final String _tmpUserInfoData;
                if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
                    _tmpUserInfoData = null;
                } else {
                    _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
                }
                final String _tmpMasterToken;
                if (_cursor.isNull(_cursorIndexOfMasterToken)) {
                    _tmpMasterToken = null;
                } else {
                    _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
                }
                // Argument order must match the AccountInfo constructor: userId, accountName,
                // scopes, refreshToken, accessToken, createTime, version, expirationTime,
                // lastDefaultTime, userInfoData, masterToken.
                _item = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
                _result.add(_item);
            }
            // The list holds one new AccountInfo per row, in cursor order.
            return _result;
        } finally {
            // Runs in finally, so the cursor is closed and the statement released even if mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Overload chosen at compile time by argument type: an int selects this userId lookup, a
     * String selects the name lookup.
     */
    @Override public AccountInfo getAccountInfo(int userId) {
        // Only the first matching row is mapped.
        final String _sql = "SELECT * FROM AccountInfo WHERE userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind indices are 1-based; the int is widened to long for binding, so userId 42 binds as
        // 42L.
        _statement.bindLong(_argIndex, userId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
            final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
            final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
            final AccountInfo _result;
            // moveToFirst returns false when no row has this userId, and the method then returns
            // null; any further matching rows are ignored.
            if(_cursor.moveToFirst()) {
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpAccountName;
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                final String _tmpScopes;
                if (_cursor.isNull(_cursorIndexOfScopes)) {
                    _tmpScopes = null;
                } else {
                    _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                final long _tmpLastDefaultTime;
                _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
                final String _tmpUserInfoData;
                if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
                    _tmpUserInfoData = null;
                } else {
                    _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
                }
                final String _tmpMasterToken;
                if (_cursor.isNull(_cursorIndexOfMasterToken)) {
                    _tmpMasterToken = null;
                } else {
                    _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
                }
                // Built only after every column is read, with the same eleven-argument order as in
                // getAccounts.
                _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
            } else {
                // A missing account is reported as null, not as an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * String overload of getAccountInfo; it matches on accountName instead of userId.
     */
    @Override public AccountInfo getAccountInfo(String accountName) {
        final String _sql = "SELECT * FROM AccountInfo WHERE accountName=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name is bound as SQL NULL, and accountName=NULL is never true in SQL, so a null
        // argument always gives a null result.
        if (accountName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
            final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
            final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
            final AccountInfo _result;
            // If several rows share the name, the query has no ORDER BY, so which row comes first
            // is not fixed.
            if(_cursor.moveToFirst()) {
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpAccountName;
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                final String _tmpScopes;
                if (_cursor.isNull(_cursorIndexOfScopes)) {
                    _tmpScopes = null;
                } else {
                    _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                final long _tmpLastDefaultTime;
                _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
                final String _tmpUserInfoData;
                if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
                    _tmpUserInfoData = null;
                } else {
                    _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
                }
                final String _tmpMasterToken;
                if (_cursor.isNull(_cursorIndexOfMasterToken)) {
                    _tmpMasterToken = null;
                } else {
                    _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
                }
                _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
            } else {
                // Gives the same null result for no match as the userId lookup.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the account that was most recently made default; the ordering below decides which
     * one that is.
     */
    @Override public AccountInfo getDefaultAccountInfo() {
        // Picks the row with the largest lastDefaultTime and breaks ties by the largest
        // createTime. For example, rows A (lastDefaultTime 0, createTime 5), B (0, 9) and C (3, 1)
        // give C; without C, the tie between A and B gives B.
        final String _sql = "SELECT * FROM AccountInfo ORDER BY lastDefaultTime DESC, createTime DESC LIMIT 1";
        // No arguments to bind; LIMIT 1 means at most one row reaches the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
            final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfLastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
            final int _cursorIndexOfUserInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
            final int _cursorIndexOfMasterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
            final AccountInfo _result;
            // An empty table leaves the cursor with no row, so the method returns null.
            if(_cursor.moveToFirst()) {
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpAccountName;
                if (_cursor.isNull(_cursorIndexOfAccountName)) {
                    _tmpAccountName = null;
                } else {
                    _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
                }
                final String _tmpScopes;
                if (_cursor.isNull(_cursorIndexOfScopes)) {
                    _tmpScopes = null;
                } else {
                    _tmpScopes = _cursor.getString(_cursorIndexOfScopes);
                }
                final String _tmpRefreshToken;
                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                    _tmpRefreshToken = null;
                } else {
                    _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
                }
                final String _tmpAccessToken;
                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                }
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final long _tmpExpirationTime;
                _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                final long _tmpLastDefaultTime;
                _tmpLastDefaultTime = _cursor.getLong(_cursorIndexOfLastDefaultTime);
                final String _tmpUserInfoData;
                if (_cursor.isNull(_cursorIndexOfUserInfoData)) {
                    _tmpUserInfoData = null;
                } else {
                    _tmpUserInfoData = _cursor.getString(_cursorIndexOfUserInfoData);
                }
                final String _tmpMasterToken;
                if (_cursor.isNull(_cursorIndexOfMasterToken)) {
                    _tmpMasterToken = null;
                } else {
                    _tmpMasterToken = _cursor.getString(_cursorIndexOfMasterToken);
                }
                // The row that won the ordering is mapped exactly like the rows in the other
                // lookups.
                _result = new AccountInfo(_tmpUserId,_tmpAccountName,_tmpScopes,_tmpRefreshToken,_tmpAccessToken,_tmpCreateTime,_tmpVersion,_tmpExpirationTime,_tmpLastDefaultTime,_tmpUserInfoData,_tmpMasterToken);
            } else {
                // Null here means no accounts are stored at all, since any stored row would sort
                // first.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override public int updateAccount(AccountInfo accountInfo) {
        // Uses the same guard and transaction pattern as deleteAccountInfo, but with the mode 1
        // adapter.
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        this.database.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the update back.
            _total +=this.updateAdapter.handle(accountInfo);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Read by AccountDatabase_Impl.getRequiredTypeConverters; the list is empty because every
     * column here is mapped with plain cursor getters and no converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
