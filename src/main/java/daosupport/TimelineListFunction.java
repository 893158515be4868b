/*
 * Packs one of TimelineDao's two default list reads into a Function1 taking only the Continuation,
 * with the DAO captured in a field.
 */
package daosupport;

import cz.obrirel.cns.offline.db.TimelineDao;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs a TimelineDao default list read inside the caller's transaction, invoked with the
 * Continuation only: 0 getAllSections (parsed timelines), 1 getAllSectionsEntities.
 */
public final class TimelineListFunction implements Function1 {
    private final TimelineDao_Impl dao;
    /**
     * Only 0 selects getAllSections; every other value reads the entities.
     */
    private final int kind;

    public TimelineListFunction(TimelineDao_Impl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        if (kind == 0) {
            // The result can be the coroutine suspension marker instead of the list.
            return TimelineDao.DefaultImpls.getAllSections(dao, (Continuation) continuation);
        }
        return TimelineDao.DefaultImpls.getAllSectionsEntities(dao, (Continuation) continuation);
    }
}
