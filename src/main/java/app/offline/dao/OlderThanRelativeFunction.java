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

/**
 * Wraps one of four "older than relative time" DAO calls as a single-argument function whose
 * argument is the coroutine continuation, so the DAO default method can be run later by a caller
 * that supplies it.
 */
public final class OlderThanRelativeFunction implements Function1 {
	// Selects which DAO call invoke() performs.
	public final int variant;
	public final Object dao;
	public final long relativeTime;

	public OlderThanRelativeFunction(Object obj, long relativeTime, int variant) {
		this.variant = variant;
		this.dao = obj;
		this.relativeTime = relativeTime;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		Continuation continuation = (Continuation) obj;
		// Any variant other than 0, 1 or 2 falls to the carousel call, so dao must match the
		// variant's cast or invoke() throws ClassCastException.
		switch (this.variant) {
			case 0:
				DocumentDao_Impl documentDao_Impl = (DocumentDao_Impl) this.dao;
				return DocumentDao.DefaultImpls.getOlderThanRelativeWith(documentDao_Impl, this.relativeTime, continuation);
			case 1:
				SectionDao_Impl sectionDao_Impl = (SectionDao_Impl) this.dao;
				return SectionDao.DefaultImpls.deleteOlderThanRelative(sectionDao_Impl, this.relativeTime, continuation);
			case 2:
				TimelineDao_Impl timelineDao_Impl = (TimelineDao_Impl) this.dao;
				return TimelineDao.DefaultImpls.deleteOlderThanRelative(timelineDao_Impl, this.relativeTime, continuation);
			default:
				CarouselDao_Impl carouselDao_Impl = (CarouselDao_Impl) this.dao;
				return CarouselDao_Impl.olderThanRelative(carouselDao_Impl, this.relativeTime, continuation);
		}
	}
}
