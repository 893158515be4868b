/*
 * One adapter class serves two statements picked by mode. Mode 0 deletes an AccountInfo row by
 * userId, and any other mode rewrites every column of the row whose userId matches. createQuery
 * supplies the SQL and bind fills its placeholders, so both must read the same mode, which is
 * fixed at construction.
 */
package account.storage.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo;

public final class AccountInfoDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes by userId, any other value updates the whole row
    public final int mode;

    public AccountInfoDeleteUpdateAdapter(RoomDatabase database, int mode) {
        super(database);
        this.mode = mode;
    }

    /**
     * Placeholder numbers follow the SQL from createQuery: mode 0 has a single placeholder, while
     * the update has eleven SET values plus the WHERE key.
     */
    public final void bindAccountInfo(SupportSQLiteStatement supportSQLiteStatement, AccountInfo accountInfo) {
        switch (this.mode) {
            case 0:
                supportSQLiteStatement.bindLong(1, accountInfo.getUserId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, accountInfo.getUserId());
                // A null string is bound as SQL NULL, but every text column is NOT NULL, so UPDATE
                // OR ABORT then fails and rolls back that statement's changes.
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
                // The WHERE key reuses the userId bound at 1, so the row is updated in place and
                // its key never changes; for userId 7, placeholders 1 and 12 both get 7.
                supportSQLiteStatement.bindLong(12, accountInfo.getUserId());
                return;
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // Both branches call bindAccountInfo, which makes the mode choice itself.
        switch (this.mode) {
            case 0:
                bindAccountInfo(supportSQLiteStatement, (AccountInfo) entity);
                return;
            default:
                bindAccountInfo(supportSQLiteStatement, (AccountInfo) entity);
                return;
        }
    }

    @Override
    public final String createQuery() {
        // Only 0 maps to delete; any other value, not just 1, maps to the full update.
        switch (this.mode) {
            case 0:
                return "DELETE FROM `AccountInfo` WHERE `userId` = ?";
            default:
                return "UPDATE OR ABORT `AccountInfo` SET `userId` = ?,`accountName` = ?,`scopes` = ?,`refreshToken` = ?,`accessToken` = ?,`createTime` = ?,`version` = ?,`expirationTime` = ?,`lastDefaultTime` = ?,`userInfoData` = ?,`masterToken` = ? WHERE `userId` = ?";
        }
    }
}
