package app.offline.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one keyed delete inside a transaction. Variant 0 uses deleteStatementAlt, and every other
 * variant uses deleteStatement.
 */
public final class VisitedDeleteTask implements Callable {

    public final int variant;
    public final VisitedDao_Impl dao;
    public final String key;

    public VisitedDeleteTask(VisitedDao_Impl visitedDaoImpl, String str, int i) {
        this.variant = i;
        this.dao = visitedDaoImpl;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase = this.dao.db;
                SharedSQLiteStatement sharedSQLiteStatement = this.dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal;
                // The shared statement is acquired before the try blocks and always released in
                // the outer finally, so it returns to Room's pool even when the delete throws.
                SupportSQLiteStatement sharedSQLiteStatement2 = sharedSQLiteStatement.acquire();
                sharedSQLiteStatement2.bindString(1, this.key);
                try {
                    // setTransactionSuccessful is reached only after executeUpdateDelete returns.
                    // A thrown delete therefore leaves endTransaction to roll back.
                    roomDatabase.beginTransaction();
                    try {
                        sharedSQLiteStatement2.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        // Returns Unit so the Callable can serve a Kotlin suspend call with no
                        // result; the count of deleted rows is not reported.
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(sharedSQLiteStatement2);
                }
            default:
                return deleteByKey();
        }
    }

    public final Unit deleteByKey() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase2 = this.dao.db;
                SharedSQLiteStatement sharedSQLiteStatement2 = this.dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement2.acquire();
                acquire2.bindString(1, this.key);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire2);
                }
            default:
                RoomDatabase roomDatabase = this.dao.db;
                SharedSQLiteStatement sharedSQLiteStatement = this.dao.__preparedStmtOfUpdateDefaultsToCurrentUserInternal;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                acquire.bindString(1, this.key);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
        }
    }
}
