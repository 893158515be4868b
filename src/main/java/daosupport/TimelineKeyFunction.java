/*
 * Packs one of three TimelineDao default lookups into a Function1 whose only argument is the
 * Continuation. The DAO and the timeline id are captured in fields, so the object can be passed
 * wherever a suspending block of that shape is expected.
 */
package daosupport;

import cz.obrirel.cns.offline.db.TimelineDao;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs a TimelineDao default lookup by timeline id inside the caller's transaction, invoked with
 * the Continuation only: 0 getTimelineEntity, 1 getTimeline, 2 getTimelineRawJson.
 */
public final class TimelineKeyFunction implements Function1 {
    private final TimelineDao_Impl dao;
    private final String timelineId;
    /**
     * 0 and 1 pick a lookup, and any other value, not only 2, reads the raw JSON.
     */
    private final int kind;

    public TimelineKeyFunction(TimelineDao_Impl dao, String timelineId, int kind) {
        this.dao = dao;
        this.timelineId = timelineId;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                // Returns whatever the suspend default returns, which can be the coroutine
                // suspension marker instead of the entity.
                return TimelineDao.DefaultImpls.getTimelineEntity(dao, timelineId, (Continuation) continuation);
            case 1:
                return TimelineDao.DefaultImpls.getTimeline(dao, timelineId, (Continuation) continuation);
            default:
                return TimelineDao.DefaultImpls.getTimelineRawJson(dao, timelineId, (Continuation) continuation);
        }
    }
}
