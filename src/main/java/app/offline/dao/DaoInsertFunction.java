/*
 * Defers one of four DAO insert calls until a coroutine Continuation is supplied, wrapping each as
 * a Kotlin one-argument function. Each constructor fixes variant to a value from 0 to 3 and stores
 * the DAO in arg1, one string in key, one int in id and the remaining value in arg2. invoke casts
 * these back and hands them, plus the continuation, to the matching DefaultImpls insert helper,
 * returning whatever that helper returns.
 */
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

public final class DaoInsertFunction implements Function1 {

    /**
     * Only the constructors set this, so it stays within 0 to 3; value 3 is handled by the default
     * branch.
     */
    public final int variant;
    public final Object arg1;
    /**
     * Holds the uid string for poll, the userId for visited, the downloadId for downloaded media
     * and the userId for playlist.
     */
    public final String key;
    /**
     * Holds the int userId for poll, the uid for visited, and the position for downloaded and
     * playlist media.
     */
    public final int id;
    public final Object arg2;

    public DaoInsertFunction(PollDao_Impl pollDaoImpl, String uid, int userId, String answerId) {
        this.variant = 0;
        this.arg1 = pollDaoImpl;
        this.key = uid;
        this.id = userId;
        this.arg2 = answerId;
    }

    public DaoInsertFunction(VisitedDao_Impl visitedDaoImpl, int uid, String userId, String sectionName) {
        this.variant = 1;
        this.arg1 = visitedDaoImpl;
        this.id = uid;
        this.key = userId;
        this.arg2 = sectionName;
    }

    public DaoInsertFunction(DownloadedMediaDao_Impl downloadedMediaDaoImpl, IDownloadableMediaModel media, String downloadId, int position) {
        this.variant = 2;
        this.arg1 = downloadedMediaDaoImpl;
        this.arg2 = media;
        this.key = downloadId;
        this.id = position;
    }

    public DaoInsertFunction(PlaylistMediaDao_Impl playlistMediaDaoImpl, String userId, IBaseMediaModel media, int position) {
        this.variant = 3;
        this.arg1 = playlistMediaDaoImpl;
        this.key = userId;
        this.arg2 = media;
        this.id = position;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // key and id hold different values per variant (see the constructors), and the position
        // they take in the call changes per DAO, so reordering them silently swaps arguments.
        switch (this.variant) {
            case 0:
                PollDao_Impl pollDaoImpl = (PollDao_Impl) arg1;
                // getClass() acts as a null check: a null DAO throws NullPointerException here
                // rather than inside the helper.
                pollDaoImpl.getClass();
                return PollDao.DefaultImpls.insert(pollDaoImpl, key, id, (String) arg2, (Continuation) continuation);
            case 1:
                VisitedDao_Impl visitedDaoImpl = (VisitedDao_Impl) arg1;
                visitedDaoImpl.getClass();
                // For example, new DaoInsertFunction(dao, 7, "u1", "news") becomes insert(dao, 7,
                // "u1", "news", continuation), with the int ahead of the string, unlike the poll
                // call.
                return VisitedDao.DefaultImpls.insert(visitedDaoImpl, id, key, (String) arg2, (Continuation) continuation);
            case 2:
                DownloadedMediaDao_Impl downloadedMediaDaoImpl = (DownloadedMediaDao_Impl) arg1;
                downloadedMediaDaoImpl.getClass();
                // Here the media object comes first, followed by downloadId and then position.
                return DownloadedMediaDao.DefaultImpls.insert(downloadedMediaDaoImpl, (IDownloadableMediaModel) arg2, key, id, (Continuation) continuation);
            default:
                PlaylistMediaDao_Impl playlistMediaDaoImpl = (PlaylistMediaDao_Impl) arg1;
                playlistMediaDaoImpl.getClass();
                return PlaylistMediaDao.DefaultImpls.insert(playlistMediaDaoImpl, key, (IBaseMediaModel) arg2, id, (Continuation) continuation);
        }
    }
}
