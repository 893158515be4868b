package app.offline.dao;

import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Binds a DAO and its arguments into a one-argument function whose only parameter is the coroutine
 * Continuation. This lets the DAO's default interface method be handed over as a suspend block.
 */
public final class DaoDelegateFunction implements Function1 {

    public final int variant;
    public final int id;
    public final Object arg1;
    public final Object arg2;

    /**
     * The last parameter chooses variant 0 (wasVisited) or 1 (getVisited); any other value falls
     * through to the queue-insert cast and fails there.
     */
    public DaoDelegateFunction(VisitedDao_Impl visitedDaoImpl, int i, String str, int i2) {
        this.variant = i2;
        this.arg1 = visitedDaoImpl;
        this.id = i;
        this.arg2 = str;
    }

    public DaoDelegateFunction(QueueMediaDao_Impl queueMediaDaoImpl, IBaseMediaModel iBaseMediaModel, int i) {
        this.variant = 2;
        this.arg1 = queueMediaDaoImpl;
        this.arg2 = iBaseMediaModel;
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        int i = this.id;
        Object obj = this.arg2;
        Object obj2 = this.arg1;

        switch (this.variant) {
            case 0:
                VisitedDao_Impl visitedDaoImpl = (VisitedDao_Impl) obj2;
                String str = (String) obj;
                Continuation continuation2 = (Continuation) continuation;
                // The getClass call throws NullPointerException right away when the stored DAO is
                // null, before the default method is called.
                visitedDaoImpl.getClass();
                return VisitedDao.DefaultImpls.wasVisited(visitedDaoImpl, i, str, continuation2);
            case 1:
                VisitedDao_Impl visitedDaoImpl2 = (VisitedDao_Impl) obj2;
                String str2 = (String) obj;
                Continuation continuation3 = (Continuation) continuation;
                visitedDaoImpl2.getClass();
                return VisitedDao.DefaultImpls.getVisited(visitedDaoImpl2, i, str2, continuation3);
            default:
                QueueMediaDao_Impl queueMediaDaoImpl = (QueueMediaDao_Impl) obj2;
                IBaseMediaModel iBaseMediaModel = (IBaseMediaModel) obj;
                Continuation continuation4 = (Continuation) continuation;
                queueMediaDaoImpl.getClass();
                return QueueMediaDao.DefaultImpls.insertQueue(queueMediaDaoImpl, iBaseMediaModel, i, continuation4);
        }
    }
}
