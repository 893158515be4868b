/*
 * Captures the arguments for inserting one media row and, when invoked with a coroutine
 * continuation, passes them to the media DAO's default insert.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.MediaDao;
import cz.obrirel.cns.offline.db.MediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MediaInserter implements Function1 {
    public final MediaDao_Impl dao;
    public final String uid;
    public final String path;
    public final String mediaType;
    public final String trim;
    public MediaInserter(MediaDao_Impl dao, String uid, String path, String mediaType, String trim) {
        this.dao = dao;
        this.uid = uid;
        this.path = path;
        this.mediaType = mediaType;
        this.trim = trim;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument is cast to Continuation, so anything else throws ClassCastException; the
        // result is returned unchanged, which for a suspending call may be the suspension marker.
        Continuation c = (Continuation) object;
        return MediaDao.DefaultImpls.insert(dao, uid, path, mediaType, trim, c);
    }
}
