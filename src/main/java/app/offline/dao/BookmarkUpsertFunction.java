/*
 * Adapts the DAO's default upsert to a one-argument function whose single argument is the
 * coroutine Continuation. docUid, userId and bookmarkTime are captured at construction and passed
 * unchanged on each invoke.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class BookmarkUpsertFunction implements Function1 {
	public final UserBookmarkDao_Impl dao;
	public final String docUid;
	public final long bookmarkTime;
	public final String userId;

	public BookmarkUpsertFunction(UserBookmarkDao_Impl dao, String docUid, String userId, long bookmarkTime) {
		this.dao = dao;
		this.docUid = docUid;
		this.userId = userId;
		this.bookmarkTime = bookmarkTime;
	}

	@Override
	public final Object invoke(Object obj) {
		// Passing anything other than a Continuation throws ClassCastException here.
		Continuation continuation = (Continuation) obj;
		return UserBookmarkDao.DefaultImpls.upsert(dao, docUid, userId, bookmarkTime, continuation);
	}
}
