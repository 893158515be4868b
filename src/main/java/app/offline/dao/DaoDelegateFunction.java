/*
 * Packages one deferred DAO call as a Kotlin one-argument function that receives the coroutine
 * Continuation when invoked. The constructor captures the DAO instance and its two arguments.
 * invoke casts them back and forwards them, with the continuation, to a DefaultImpls helper chosen
 * by variant.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DaoDelegateFunction implements Function1 {

    /**
     * 0 selects wasVisited, 1 selects getVisited, and any other value selects insertQueue. The
     * first constructor takes this value from the caller, and only 0 or 1 fit its VisitedDao_Impl
     * argument.
     */
    public final int variant;
    public final int id;
    public final Object arg1;
    public final Object arg2;

    public DaoDelegateFunction(VisitedDao_Impl visitedDaoImpl, int uid, String userId, int variant) {
        this.variant = variant;
        this.arg1 = visitedDaoImpl;
        this.id = uid;
        this.arg2 = userId;
    }

    public DaoDelegateFunction(QueueMediaDao_Impl queueMediaDaoImpl, IBaseMediaModel media, int position) {
        this.variant = 2;
        this.arg1 = queueMediaDaoImpl;
        this.arg2 = media;
        // position is stored in id, and insertQueue receives it after the media argument.
        this.id = position;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        switch (this.variant) {
            case 0:
                VisitedDao_Impl visitedDaoImpl = (VisitedDao_Impl) arg1;
                // getClass() is called only for its side effect: it throws NullPointerException
                // when the DAO is null, before the delegate runs.
                visitedDaoImpl.getClass();
                return VisitedDao.DefaultImpls.wasVisited(visitedDaoImpl, id, (String) arg2, (Continuation) continuation);
            case 1:
                VisitedDao_Impl visitedDaoImpl2 = (VisitedDao_Impl) arg1;
                visitedDaoImpl2.getClass();
                return VisitedDao.DefaultImpls.getVisited(visitedDaoImpl2, id, (String) arg2, (Continuation) continuation);
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) arg1;
                queueMediaDaoImpl.getClass();
                return QueueMediaDao.DefaultImpls.insertQueue(queueMediaDaoImpl, (IBaseMediaModel) arg2, id, (Continuation) continuation);
        }
    }
}
