/*
 * Packages one of three DAO lookups as a single-argument function whose argument is the coroutine
 * continuation, so the stored string key and mode can be handed off and the call made later.
 */
package app.download.media;

import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DaoSuspendInvoker implements Function1 {
    public final int mode;
    public final DownloadedMediaDao_Impl dao;
    public final String argument;

    public DaoSuspendInvoker(DownloadedMediaDao_Impl dao, String argument, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object continuation) {
        // Mode 0 calls getMedia and mode 1 getMediaIdFromDownloadId; every other value, not only
        // 2, falls through to getDownloadIdentifierForMedia.
        switch (this.mode) {
            case 0: {
                return DownloadedMediaDao.DefaultImpls.getMedia(dao, argument, (Continuation) continuation);
            }
            case 1: {
                return DownloadedMediaDao.DefaultImpls.getMediaIdFromDownloadId(dao, argument, (Continuation) continuation);
            }
            default: {
                return DownloadedMediaDao.DefaultImpls.getDownloadIdentifierForMedia(dao, argument, (Continuation) continuation);
            }
        }
    }
}
