/*
 * Passes a stored relativeTime to one of four age-based DAO operations when invoked with a
 * Continuation. Variant 0 calls DocumentDao's getOlderThanRelativeWith, variants 1 and 2 call
 * deleteOlderThanRelative on the section and timeline DAOs, and any other variant calls the
 * carousel DAO's olderThanRelative. The dao field is untyped and cast per variant, so it must
 * match the variant chosen at construction.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentDao;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class OlderThanRelativeFunction implements Function1 {
	// Selects which DAO call invoke() performs.
	public final int variant;
	public final Object dao;
	public final long relativeTime;

	/**
	 * Nothing is checked here; a dao of the wrong class, such as a SectionDao_Impl with variant 2,
	 * fails with ClassCastException only at invoke.
	 */
	public OlderThanRelativeFunction(Object dao, long relativeTime, int variant) {
		this.variant = variant;
		this.dao = dao;
		this.relativeTime = relativeTime;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		Continuation continuation = (Continuation) obj;
		switch (this.variant) {
			case 0:
				return DocumentDao.DefaultImpls.getOlderThanRelativeWith((DocumentDao_Impl) this.dao, this.relativeTime, continuation);
			case 1:
				return SectionDao.DefaultImpls.deleteOlderThanRelative((SectionDao_Impl) this.dao, this.relativeTime, continuation);
			case 2:
				return TimelineDao.DefaultImpls.deleteOlderThanRelative((TimelineDao_Impl) this.dao, this.relativeTime, continuation);
			default:
				// This path calls a static method on CarouselDao_Impl directly instead of an
				// interface DefaultImpls method.
				return CarouselDao_Impl.olderThanRelative((CarouselDao_Impl) this.dao, this.relativeTime, continuation);
		}
	}
}
