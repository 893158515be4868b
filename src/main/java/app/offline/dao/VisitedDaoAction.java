package app.offline.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * One Callable for three jobs chosen by kind. arg is the bound value for kind 0 and the replay
 * buffer size otherwise.
 */
public final class VisitedDaoAction implements Callable {
    // 0 runs the visited dao's delete by uid, 1 replays a Flowable, otherwise replays an Observable
    public final int kind;
    public final Object target;
    public final int arg;

    public VisitedDaoAction(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.arg = i;
    }

    @Override
    public final Object call() {
        int i = this.arg;
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                VisitedDao_Impl visitedDao_Impl = (VisitedDao_Impl) obj;
                SharedSQLiteStatement sharedStatement = visitedDao_Impl.__preparedStmtOfDelete;
                // The statement is shared and reused, so it must be handed back with release. The
                // outer finally does that even if the delete throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, i);
                Unit unit;
                try {
                    // The delete runs in its own transaction. endTransaction without
                    // setTransactionSuccessful rolls back, so a failing delete leaves no change.
                    visitedDao_Impl.db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        visitedDao_Impl.db.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        visitedDao_Impl.db.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return unit;
            }
            case 1:
                // replay(i) keeps at most i items for late subscribers and emits nothing until
                // connect is called.
                return ((Flowable) obj).replay(i);
            default:
                return ((Observable) obj).replay(i);
        }
    }
}
