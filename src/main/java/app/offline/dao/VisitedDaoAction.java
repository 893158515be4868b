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

    public VisitedDaoAction(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                VisitedDao_Impl dao = (VisitedDao_Impl) target;
                SharedSQLiteStatement sharedStatement = dao.__preparedStmtOfDelete;
                // The statement is shared and reused, so it must be handed back with release. The
                // outer finally does that even if the delete throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, arg);
                Unit unit;
                try {
                    // The delete runs in its own transaction. endTransaction without
                    // setTransactionSuccessful rolls back, so a failing delete leaves no change.
                    dao.db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        dao.db.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        dao.db.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return unit;
            }
            case 1:
                // replay(arg) keeps at most arg items for late subscribers and emits nothing until
                // connect is called.
                return ((Flowable) target).replay(arg);
            default:
                return ((Observable) target).replay(arg);
        }
    }
}
