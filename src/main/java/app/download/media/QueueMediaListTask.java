/*
 * Packages one list operation on the queue DAO as a one-argument function whose argument is a
 * coroutine Continuation. invoke() casts its argument, then passes dao, items and the continuation
 * to updateQueuePositions for mode 0 or to setQueue for any other mode, and returns that result
 * unchanged.
 */
package app.download.media;

import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class QueueMediaListTask implements Function1 {
  public final int mode;

  public QueueMediaListTask(QueueMediaDao_Impl dao, List items, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.items = items;
  }

  public final QueueMediaDao_Impl dao;

  public final List items;

  @Override
  public final Object invoke(Object _continuation) {
    switch (this.mode) {
      case 0: {
        final Continuation continuation = (Continuation) _continuation;
        // If dao is null, this throws NullPointerException before the delegate is reached.
        dao.getClass();
        return QueueMediaDao.DefaultImpls.updateQueuePositions(dao, items, continuation);
      }
      default: {
        final Continuation continuation = (Continuation) _continuation;
        dao.getClass();
        return QueueMediaDao.DefaultImpls.setQueue(dao, items, continuation);
      }}
  }
}
