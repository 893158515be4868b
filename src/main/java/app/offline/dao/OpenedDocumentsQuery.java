/*
 * Captures a DAO, context, count and time and, when invoked with a coroutine continuation, passes
 * them to the DAO's default getOpenedDocumentsForCurrentUserBy, returning its result unchanged.
 */
package app.offline.dao;

import android.content.Context;

import cz.obrirel.cns.offline.db.UserOpenedDao;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class OpenedDocumentsQuery implements Function1 {
    public final UserOpenedDao_Impl dao;
    public final Context context;
    public final int count;
    public final long time;
    public OpenedDocumentsQuery(UserOpenedDao_Impl dao, Context context, int count, long time) {
        this.dao = dao;
        this.context = context;
        this.count = count;
        this.time = time;
    }

    @Override
    public final Object invoke(Object object) {
        // A non-Continuation argument makes this cast throw ClassCastException before the DAO is
        // called.
        Continuation c = (Continuation) object;
        return UserOpenedDao.DefaultImpls.getOpenedDocumentsForCurrentUserBy(dao, context, count, time, c);
    }
}
