/*
 * Turns the lookup of one section by key into a function of the coroutine continuation. kind 0
 * calls the dao's default getSectionEntity, and any other kind calls its getSection, both with the
 * same key.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SectionLookupFunction implements Function1 {
    // 0 looks up the section entity, otherwise the section
    public final int kind;
    public final SectionDao_Impl dao;
    public final String key;

    public SectionLookupFunction(SectionDao_Impl dao, String key, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.key = key;
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (this.kind) {
            case 0:
                // getClass on a null dao throws NullPointerException before the lookup starts.
                this.dao.getClass();
                return SectionDao.DefaultImpls.getSectionEntity(this.dao, this.key, (Continuation) continuation);
            default:
                this.dao.getClass();
                return SectionDao.DefaultImpls.getSection(this.dao, this.key, (Continuation) continuation);
        }
    }
}
