/*
 * Packages one operation on a single media model as a function of a coroutine Continuation.
 * invoke() casts its argument and passes dao, mediaModel and the continuation to setLastPlayed for
 * mode 0 or to insertQueue for any other mode. The delegate's return value is passed through as
 * is, so it may be the coroutine suspension marker rather than a finished result.
 */
package app.download.media;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class QueueMediaModelTask implements Function1 {
  public final int mode;

  public QueueMediaModelTask(QueueMediaDao_Impl dao, IBaseMediaModel mediaModel, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.mediaModel = mediaModel;
  }

  public final QueueMediaDao_Impl dao;

  public final IBaseMediaModel mediaModel;

  @Override
  public final Object invoke(Object _continuation) {
    switch (this.mode) {
      case 0: {
        final Continuation continuation = (Continuation) _continuation;
        // If dao is null, this throws NullPointerException before the delegate runs.
        dao.getClass();
        return QueueMediaDao.DefaultImpls.setLastPlayed(dao, mediaModel, continuation);
      }
      default: {
        final Continuation continuation = (Continuation) _continuation;
        dao.getClass();
        return QueueMediaDao.DefaultImpls.insertQueue(dao, mediaModel, continuation);
      }}
  }
}
