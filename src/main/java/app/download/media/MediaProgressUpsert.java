/*
 * Packages one progress upsert as the body of a suspend function. The constructor captures the
 * arguments, and invoke forwards them with the continuation to MediaProgressDao's default upsert,
 * using the DAO as receiver.
 */
package app.download.media;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.MediaProgressDao;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MediaProgressUpsert implements Function1<Continuation<? super Unit>, Object> {
  public final MediaProgressDao_Impl dao;

  public final String userUid;

  public final IBaseMediaModel media;

  public final long progress;

  public final boolean finished;

  public final long lastUpdate;

  public MediaProgressUpsert(MediaProgressDao_Impl dao, String userUid, IBaseMediaModel media,
      long progress, boolean finished, long lastUpdate) {
    this.dao = dao;
    this.userUid = userUid;
    this.media = media;
    this.progress = progress;
    this.finished = finished;
    this.lastUpdate = lastUpdate;
  }

  @Override
  public Object invoke(Continuation<? super Unit> $completion) {
    // Returns whatever upsert returns, which may be Kotlin's suspension marker rather than Unit
    // when the call suspends.
    return MediaProgressDao.DefaultImpls.upsert(dao, userUid, media, progress, finished,
        lastUpdate, $completion);
  }
}
