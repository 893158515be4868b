/*
 * call handles variant 0 itself and sends every other variant to runStatement, which repeats the
 * delete and holds the only copy of the update. Both statements take the user id as their one
 * bound parameter; each borrows its own shared statement from the DAO, runs inside a transaction
 * on dao.db and returns Unit.
 */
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
    /**
     * Bound as text at placeholder 1 of whichever statement runs.
     */
    public final String userId;

    public VisitedDefaultsToUserTask(VisitedDao_Impl dao, String userId, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.userId = userId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.variant) {
            case 0:
                RoomDatabase roomDatabase = this.dao.db;
                SharedSQLiteStatement sharedDeleteStatement = this.dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal;
                // The shared statement is acquired before the try blocks and always released in
                // the outer finally, so it returns to Room's pool even when the delete throws.
                SupportSQLiteStatement deleteStatement = sharedDeleteStatement.acquire();
                deleteStatement.bindString(1, this.userId);
                try {
                    // setTransactionSuccessful is reached only after executeUpdateDelete returns.
                    // A thrown delete therefore leaves endTransaction to roll back.
                    roomDatabase.beginTransaction();
                    try {
                        deleteStatement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        // Returns Unit so the Callable can serve a Kotlin suspend call with no
                        // result; the count of deleted rows is not reported.
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedDeleteStatement.release(deleteStatement);
                }
            // Any variant but 0 goes to runStatement, whose default branch runs the update; its
            // case 0 is never reached from here.
            default:
                return runStatement();
        }
    }

    /**
     * Public, so it can be called directly: variant 0 then deletes just as call does, and every
     * other variant updates.
     */
    public final Unit runStatement() {
        switch (this.variant) {
            case 0:
                SharedSQLiteStatement sharedDeleteStatement = this.dao.__preparedStmtOfDeleteDefaultsToCurrentUserInternal;
                SupportSQLiteStatement deleteStatement = sharedDeleteStatement.acquire();
                deleteStatement.bindString(1, this.userId);
                try {
                    this.dao.db.beginTransaction();
                    try {
                        deleteStatement.executeUpdateDelete();
                        this.dao.db.setTransactionSuccessful();
                        // endTransaction and then the release run before this Unit reaches the
                        // caller.
                        return Unit.INSTANCE;
                    } finally {
                        this.dao.db.endTransaction();
                    }
                } finally {
                    sharedDeleteStatement.release(deleteStatement);
                }
            default:
                // A separate shared statement from the delete's; each is borrowed and released on
                // its own.
                SharedSQLiteStatement sharedUpdateStatement = this.dao.__preparedStmtOfUpdateDefaultsToCurrentUserInternal;
                SupportSQLiteStatement updateStatement = sharedUpdateStatement.acquire();
                // Same single binding as the delete: the user id at placeholder 1.
                updateStatement.bindString(1, this.userId);
                try {
                    this.dao.db.beginTransaction();
                    try {
                        // Rewrites the matching rows; the changed-row count is dropped, as for the
                        // delete.
                        updateStatement.executeUpdateDelete();
                        this.dao.db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        // The flag set above makes this call commit; an exception from the update
                        // skips the flag and rolls back.
                        this.dao.db.endTransaction();
                    }
                } finally {
                    // Released after the transaction has ended, whether the update committed or
                    // threw.
                    sharedUpdateStatement.release(updateStatement);
                }
        }
    }
}
