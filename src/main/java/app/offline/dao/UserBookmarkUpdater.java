/*
 * Captures the arguments of a bookmark change and, when invoked with a coroutine Continuation,
 * forwards them unchanged to UserBookmarkDao.DefaultImpls.updateBookmark on the stored DAO.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class UserBookmarkUpdater implements Function1 {
    public final UserBookmarkDao_Impl dao;
    public final String docUid;
    public final String userId;
    /**
     * Passed through as they are; how the flag and time are applied is decided by updateBookmark.
     */
    public final boolean bookmarked;
    public final long bookmarkTime;

    public UserBookmarkUpdater(UserBookmarkDao_Impl dao, String docUid, String userId, boolean bookmarked, long bookmarkTime) {
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
        this.bookmarked = bookmarked;
        this.bookmarkTime = bookmarkTime;
    }

    /**
     * The argument must be a Continuation or the cast throws. The callee's result, possibly the
     * suspension marker, is returned as it is.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        return UserBookmarkDao.DefaultImpls.updateBookmark(this.dao, this.docUid, this.userId, this.bookmarked, this.bookmarkTime, (Continuation) continuation);
    }
}
