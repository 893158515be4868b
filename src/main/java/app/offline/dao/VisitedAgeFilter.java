/*
 * Captures an age value and, when invoked with a coroutine continuation, passes it to the visited
 * DAO's default getOlderThanRelative for mode 0 or deleteOlderThanRelative for any other mode.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class VisitedAgeFilter implements Function1 {
    // 0 reads older entries, anything else deletes them
    public final int mode;
    public final VisitedDao_Impl dao;
    public final long age;
    public VisitedAgeFilter(VisitedDao_Impl dao, long age, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.age = age;
    }

    @Override
    public final Object invoke(Object object) {
        // Only mode 0 reads; every other value, including 1 or -1, deletes, and the DAO result is
        // returned unchanged.
        switch (mode) {
            case 0: {
                Continuation c = (Continuation) object;
                return VisitedDao.DefaultImpls.getOlderThanRelative(dao, age, c);
            }
            default: {
                Continuation c = (Continuation) object;
                return VisitedDao.DefaultImpls.deleteOlderThanRelative(dao, age, c);
            }
        }
    }
}
