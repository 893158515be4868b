/*
 * Captures the arguments for upserting a document-media join along with its media row and, when
 * invoked with a coroutine continuation, passes them to one of two DAOs chosen by mode. Mode 0
 * calls DocumentMediaDao's default upsertJoinWithMedia; any other mode calls a static helper on
 * CarouselMediaDao_Impl.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentMediaDao;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselMediaDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MediaJoinWriter implements Function1 {
    // 0 uses a DocumentMediaDao_Impl, anything else a CarouselMediaDao_Impl
    public final int mode;
    /**
     * Typed as Object and cast on each invoke, so its runtime class must match mode or a
     * ClassCastException follows.
     */
    public final Object dao;
    public final String docUid;
    public final String mediaUid;
    public final String path;
    public final String mediaType;
    public final String trim;
    public MediaJoinWriter(Object dao, String docUid, String mediaUid, String path, String mediaType, String trim, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.docUid = docUid;
        this.mediaUid = mediaUid;
        this.path = path;
        this.mediaType = mediaType;
        this.trim = trim;
    }

    @Override
    public final Object invoke(Object object) {
        switch(mode) {
            case 0: {
                DocumentMediaDao_Impl dmDao = (DocumentMediaDao_Impl) dao;
                Continuation c = (Continuation) object;
                return DocumentMediaDao.DefaultImpls.upsertJoinWithMedia(dmDao, docUid, mediaUid, path, mediaType, trim, c);
            }
            default: {
                // Any non-zero mode, such as 1 or -1, takes this branch.
                return CarouselMediaDao_Impl.callUpsertJoinWithMedia((CarouselMediaDao_Impl) dao, docUid, mediaUid, path, mediaType, trim, (Continuation) object);
            }
        }
    }
}
