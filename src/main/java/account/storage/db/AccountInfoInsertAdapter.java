/*
 * Binds an AccountInfo into an INSERT OR REPLACE that writes all eleven columns, so saving an
 * account whose userId already exists overwrites that row instead of failing.
 */
package account.storage.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo;

public final class AccountInfoInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        AccountInfo accountInfo = (AccountInfo) entity;
        // Placeholder positions follow the column list in createQuery, from userId at 1 to
        // masterToken at 11.
        supportSQLiteStatement.bindLong(1, accountInfo.getUserId());
        // A null string is bound as NULL; these columns are NOT NULL with no default, so SQLite
        // falls back to ABORT and the insert fails.
        if (accountInfo.getAccountName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, accountInfo.getAccountName());
        }
        if (accountInfo.getScopes() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, accountInfo.getScopes());
        }
        if (accountInfo.getRefreshToken() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, accountInfo.getRefreshToken());
        }
        if (accountInfo.getAccessToken() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, accountInfo.getAccessToken());
        }
        supportSQLiteStatement.bindLong(6, accountInfo.getCreateTime());
        supportSQLiteStatement.bindLong(7, accountInfo.getVersion());
        supportSQLiteStatement.bindLong(8, accountInfo.getExpirationTime());
        supportSQLiteStatement.bindLong(9, accountInfo.getLastDefaultTime());
        if (accountInfo.getUserInfoData() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, accountInfo.getUserInfoData());
        }
        if (accountInfo.getMasterToken() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, accountInfo.getMasterToken());
        }
    }

    @Override
    public final String createQuery() {
        // REPLACE first deletes any row that conflicts on the userId key or on the unique (userId,
        // accountName) index; inserting userId 7 twice leaves one row holding the second values.
        return "INSERT OR REPLACE INTO `AccountInfo` (`userId`,`accountName`,`scopes`,`refreshToken`,`accessToken`,`createTime`,`version`,`expirationTime`,`lastDefaultTime`,`userInfoData`,`masterToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    public AccountInfoInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
