/*
 * Adapts the interface's default getAll to a one-argument function: invoke casts dao to
 * DownloadedMediaDao_Impl, passes the continuation through and returns the default method's result
 * unchanged.
 */
package app.offline.dao;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs a DAO's default getAll inside the caller's transaction, invoked with the Continuation only:
 *   2 DownloadedMediaDao.getAll
 */
public final class GetAllCallable implements Function1 {
    private final Object dao;
    private final int kind;

    public GetAllCallable(Object dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // Any kind but 2 throws before the cast, so a wrong kind never reaches the DAO.
        if (kind != 2) {
            throw new IllegalArgumentException("kind " + kind);
        }
        return DownloadedMediaDao.DefaultImpls.getAll((DownloadedMediaDao_Impl) dao, (Continuation) continuation);
    }
}
