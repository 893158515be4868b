/*
 * Packages a read on the queue DAO as a function of a coroutine Continuation: mode 0 calls getAll
 * and any other mode calls getLastPlayedMedia. The task holds nothing but dao, and it returns the
 * delegate's result unchanged.
 */
package app.download.media;

import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class QueueMediaQueryTask implements Function1 {
  public final int mode;

  public QueueMediaQueryTask(QueueMediaDao_Impl dao, int mode) {
    this.mode = mode;
    this.dao = dao;
  }

  public final QueueMediaDao_Impl dao;

  @Override
  public final Object invoke(Object _continuation) {
    switch (this.mode) {
      case 0: {
        final Continuation continuation = (Continuation) _continuation;
        // If dao is null, this throws NullPointerException here.
        dao.getClass();
        return QueueMediaDao.DefaultImpls.getAll(dao, continuation);
      }
      default: {
        final Continuation continuation = (Continuation) _continuation;
        dao.getClass();
        return QueueMediaDao.DefaultImpls.getLastPlayedMedia(dao, continuation);
      }}
  }
}
