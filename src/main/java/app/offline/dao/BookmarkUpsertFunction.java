package app.offline.dao;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Captures the arguments of an upsert on the bookmark DAO so it can later be invoked with only the
 * continuation.
 */
public final class BookmarkUpsertFunction implements Function1 {
	public final UserBookmarkDao_Impl dao;
	public final String docUid;
	public final long bookmarkTime;
	public final String userId;

	public BookmarkUpsertFunction(UserBookmarkDao_Impl userBookmarkDao_Impl, String docUid, String userId, long bookmarkTime) {
		this.dao = userBookmarkDao_Impl;
		this.docUid = docUid;
		this.userId = userId;
		this.bookmarkTime = bookmarkTime;
	}

	@Override
	public final Object invoke(Object obj) {
		String docUid = this.docUid;
		String userId = this.userId;
		long bookmarkTime = this.bookmarkTime;
		// The single argument must be a Continuation; anything else fails the cast.
		Continuation continuation = (Continuation) obj;
		UserBookmarkDao_Impl userBookmarkDao_Impl = this.dao;
		return UserBookmarkDao.DefaultImpls.upsert(userBookmarkDao_Impl, docUid, userId, bookmarkTime, continuation);
	}
}
