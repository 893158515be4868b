/*
 * Captures a document uid, user id and opened flag and, when invoked with a coroutine
 * continuation, passes them to the DAO's default updateOpened, returning its result unchanged.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.UserOpenedDao;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class UserOpenedUpdater implements Function1 {
    public final UserOpenedDao_Impl dao;
    public final String docUid;
    public final String userId;
    public final boolean opened;
    public UserOpenedUpdater(UserOpenedDao_Impl dao, String docUid, String userId, boolean opened) {
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
        this.opened = opened;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a Continuation; any other object makes this cast throw
        // ClassCastException.
        Continuation c = (Continuation) object;
        return UserOpenedDao.DefaultImpls.updateOpened(dao, docUid, userId, opened, c);
    }
}
