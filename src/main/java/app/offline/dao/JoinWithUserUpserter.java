/*
 * Defers a user-scoped join upsert as a Function1 over a coroutine Continuation. It captures a
 * DAO, document uid, JSON payload, flag and user id, and invoke forwards them to the bookmark or
 * opened DAO's upsertJoinWithUser depending on kind.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserOpenedDao;
import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JoinWithUserUpserter implements Function1 {
    public final int kind;
    public final Object dao;
    public final String docUid;
    public final JSONObject json;
    /**
     * Passed through unchanged; its effect is decided by upsertJoinWithUser.
     */
    public final boolean flag;
    public final String userId;

    public JoinWithUserUpserter(Object dao, String docUid, JSONObject json, boolean flag, String userId, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.docUid = docUid;
        this.json = json;
        this.flag = flag;
        this.userId = userId;
    }

    // kind 0 targets the bookmark DAO, any other kind the opened DAO
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // All four captured values plus the continuation reach the callee in the same order. dao
        // must be a UserBookmarkDao_Impl for kind 0 and a UserOpenedDao_Impl otherwise, or the
        // cast throws.
        Object target = this.dao;
        switch (kind) {
            case 0:
                return UserBookmarkDao.DefaultImpls.upsertJoinWithUser((UserBookmarkDao_Impl) target, this.docUid, this.json, this.flag, this.userId, (Continuation) continuation);
            default:
                return UserOpenedDao.DefaultImpls.upsertJoinWithUser((UserOpenedDao_Impl) target, this.docUid, this.json, this.flag, this.userId, (Continuation) continuation);
        }
    }
}
