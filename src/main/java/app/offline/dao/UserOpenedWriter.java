/*
 * Captures a document uid and user id and, when invoked with a coroutine continuation, passes them
 * to the DAO's default upsert for mode 0 or its default insert for any other mode.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.UserOpenedDao;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class UserOpenedWriter implements Function1 {
    // 0 runs upsert, anything else runs insert
    public final int mode;
    public final UserOpenedDao_Impl dao;
    public final String docUid;
    public final String userId;
    public UserOpenedWriter(UserOpenedDao_Impl dao, String docUid, String userId, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
    }

    @Override
    public final Object invoke(Object object) {
        // Only mode 0 upserts; every other value, such as 1 or -1, takes the insert branch, and
        // either result is returned unchanged.
        switch (mode) {
            case 0: {
                Continuation c = (Continuation) object;
                return UserOpenedDao.DefaultImpls.upsert(dao, docUid, userId, c);
            }
            default: {
                Continuation c = (Continuation) object;
                return UserOpenedDao.DefaultImpls.insert(dao, docUid, userId, c);
            }
        }
    }
}
