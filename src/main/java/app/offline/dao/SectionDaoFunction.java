package app.offline.dao;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a suspending SectionDao default method to a Function1 that takes the Continuation. kind
 * picks which read runs.
 */
public final class SectionDaoFunction implements Function1 {
    // 0: all sections, 1: all sections raw, otherwise all section entities
    public final int kind;
    public final SectionDao_Impl dao;

    public SectionDaoFunction(SectionDao_Impl sectionDao_Impl, int i) {
        this.kind = i;
        this.dao = sectionDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Continuation continuation = (Continuation) obj;
                // getClass() only forces a NullPointerException here when dao is null, before
                // delegating.
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSections(this.dao, continuation);
            case 1:
                Continuation continuation2 = (Continuation) obj;
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSectionsRaw(this.dao, continuation2);
            default:
                Continuation continuation3 = (Continuation) obj;
                this.dao.getClass();
                return SectionDao.DefaultImpls.getAllSectionsEntities(this.dao, continuation3);
        }
    }
}
