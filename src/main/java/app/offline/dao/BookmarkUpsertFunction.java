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
	public final long insertedEntry;
	public final String uId;

	public BookmarkUpsertFunction(UserBookmarkDao_Impl userBookmarkDao_Impl, String docUid, String uId, long insertedEntry) {
		this.dao = userBookmarkDao_Impl;
		this.docUid = docUid;
		this.uId = uId;
		this.insertedEntry = insertedEntry;
	}

	@Override
	public final Object invoke(Object obj) {
		String docUid = this.docUid;
		String uId = this.uId;
		long insertedEntry = this.insertedEntry;
		// The single argument must be a Continuation; anything else fails the cast.
		Continuation continuation = (Continuation) obj;
		UserBookmarkDao_Impl userBookmarkDao_Impl = this.dao;
		return UserBookmarkDao.DefaultImpls.upsert(userBookmarkDao_Impl, docUid, uId, insertedEntry, continuation);
	}
}
