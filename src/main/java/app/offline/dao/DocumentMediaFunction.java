/*
 * Binds a document uid and a media uid to a DocumentMediaDao default method and runs it when
 * invoked with a Continuation: variant 0 inserts the pair, and every other variant upserts it.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentMediaDao;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DocumentMediaFunction implements Function1 {
	// Selects which DAO call invoke() performs.
	public final int variant;
	public final DocumentMediaDao_Impl dao;
	public final String docUid;
	public final String mediaUid;

	public DocumentMediaFunction(DocumentMediaDao_Impl dao, String docUid, String mediaUid, int variant) {
		this.variant = variant;
		this.dao = dao;
		this.docUid = docUid;
		this.mediaUid = mediaUid;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		switch (this.variant) {
			case 0:
				// Both branches cast the argument in the same way, so a non-Continuation throws
				// ClassCastException whatever the variant.
				Continuation continuation = (Continuation) obj;
				return DocumentMediaDao.DefaultImpls.insert(this.dao, this.docUid, this.mediaUid, continuation);
			default:
				return DocumentMediaDao.DefaultImpls.upsert(this.dao, this.docUid, this.mediaUid, (Continuation) obj);
		}
	}
}
