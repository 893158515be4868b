package app.offline.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one statement on the visited rows saved without a user (userId -1) inside a transaction.
 * Variant 0 (deleteDefaultsToCurrentUserInternal) deletes those whose uid the given user already
 * has, and every other variant (updateDefaultsToCurrentUserInternal) moves them to the given user.
 */
public final class VisitedDefaultsToUserTask implements Callable {

    public final int variant;
    public final VisitedDao_Impl dao;
    public final String userId;

    public VisitedDefaultsToUserTask(VisitedDao_Impl visitedDaoImpl, String str, int i) {
        this.variant = i;
        this.dao = visitedDaoImpl;
        this.userId = str;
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
                sharedSQLiteStatement2.bindString(1, this.userId);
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
                return runStatement();
        }
    }

    public final Unit runStatement() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase2 = this.dao.db;
                SharedSQLiteStatement sharedSQLiteStatement2 = this.dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement2.acquire();
                acquire2.bindString(1, this.userId);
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
                acquire.bindString(1, this.userId);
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
