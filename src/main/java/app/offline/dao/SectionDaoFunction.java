/*
 * Wraps one of three suspending SectionDao default methods as a function of the coroutine
 * continuation, so the work can be passed around as a value. kind picks the method, and the dao is
 * passed as the receiver.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SectionDaoFunction implements Function1 {
    // 0: all sections, 1: all sections raw, otherwise all section entities
    public final int kind;
    public final SectionDao_Impl dao;

    public SectionDaoFunction(SectionDao_Impl dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (this.kind) {
            case 0:
                // getClass throws NullPointerException on a null dao, so a missing dao fails here
                // before the default method is reached.
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSections(this.dao, (Continuation) continuation);
            case 1:
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSectionsRaw(this.dao, (Continuation) continuation);
            default:
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSectionsEntities(this.dao, (Continuation) continuation);
        }
    }
}
