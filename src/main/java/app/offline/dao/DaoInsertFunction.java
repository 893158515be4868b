package app.offline.dao;

import cz.obrirel.cns.offline.db.PollDao;
import cz.obrirel.cns.offline.db.PollDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Holds a DAO plus its insert arguments and forwards them to that DAO's default insert method when
 * invoked with a Continuation. Each constructor fixes its own variant, so the casts in invoke
 * always match the stored types.
 */
public final class DaoInsertFunction implements Function1 {

    public final int variant;
    public final Object arg1;
    public final String key;
    public final int id;
    public final Object arg2;

    public DaoInsertFunction(PollDao_Impl pollDaoImpl, String str, int i, String str2) {
        this.variant = 0;
        this.arg1 = pollDaoImpl;
        this.key = str;
        this.id = i;
        this.arg2 = str2;
    }

    /**
     * Argument order differs between constructors. Here id comes before key, and invoke passes id
     * first to the visited insert.
     */
    public DaoInsertFunction(VisitedDao_Impl visitedDaoImpl, int i, String str, String str2) {
        this.variant = 1;
        this.arg1 = visitedDaoImpl;
        this.id = i;
        this.key = str;
        this.arg2 = str2;
    }

    public DaoInsertFunction(DownloadedMediaDao_Impl downloadedMediaDaoImpl, IDownloadableMediaModel iDownloadableMediaModel, String str, int i) {
        this.variant = 2;
        this.arg1 = downloadedMediaDaoImpl;
        this.arg2 = iDownloadableMediaModel;
        this.key = str;
        this.id = i;
    }

    public DaoInsertFunction(PlaylistMediaDao_Impl playlistMediaDaoImpl, String str, IBaseMediaModel iBaseMediaModel, int i) {
        this.variant = 3;
        this.arg1 = playlistMediaDaoImpl;
        this.key = str;
        this.arg2 = iBaseMediaModel;
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.id;
        // key and id keep the same meaning in every variant. The position they take in the call
        // changes per DAO, so reordering them silently swaps arguments.
        String key = this.key;
        Object obj3 = this.arg2;
        Object obj4 = this.arg1;

        switch (this.variant) {
            case 0:
                PollDao_Impl pollDaoImpl = (PollDao_Impl) obj4;
                String str = (String) obj3;
                Continuation continuation = (Continuation) obj;
                // The getClass call fails fast with NullPointerException if the DAO reference is
                // null.
                pollDaoImpl.getClass();
                return PollDao.DefaultImpls.insert(pollDaoImpl, key, i, str, continuation);
            case 1:
                VisitedDao_Impl visitedDaoImpl = (VisitedDao_Impl) obj4;
                String str2 = (String) obj3;
                Continuation continuation2 = (Continuation) obj;
                visitedDaoImpl.getClass();
                return VisitedDao.DefaultImpls.insert(visitedDaoImpl, i, key, str2, continuation2);
            case 2:
                DownloadedMediaDao_Impl downloadedMediaDaoImpl = (DownloadedMediaDao_Impl) obj4;
                IDownloadableMediaModel iDownloadableMediaModel = (IDownloadableMediaModel) obj3;
                Continuation continuation3 = (Continuation) obj;
                downloadedMediaDaoImpl.getClass();
                return DownloadedMediaDao.DefaultImpls.insert(downloadedMediaDaoImpl, iDownloadableMediaModel, key, i, continuation3);
            default:
                PlaylistMediaDao_Impl playlistMediaDaoImpl = (PlaylistMediaDao_Impl) obj4;
                IBaseMediaModel iBaseMediaModel = (IBaseMediaModel) obj3;
                Continuation continuation4 = (Continuation) obj;
                playlistMediaDaoImpl.getClass();
                return PlaylistMediaDao.DefaultImpls.insert(playlistMediaDaoImpl, key, iBaseMediaModel, i, continuation4);
        }
    }
}
