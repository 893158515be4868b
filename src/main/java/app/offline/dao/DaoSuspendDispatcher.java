/*
 * Wraps one offline-database call as a Kotlin Function1 over a coroutine Continuation, so a stored
 * DAO and argument can be run later as a suspend call. The int kind fixed at construction selects
 * one of eleven operations across several DAOs. invoke casts the stored dao and value to the types
 * that operation needs and returns its result unchanged. Callers must pair each kind with a
 * matching DAO and value, or the casts throw ClassCastException.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentDao;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaDao;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserDao;
import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.cns.offline.db.VisitedDao_Impl;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.db.QueueMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselEntity;
import cz.obrirel.torvelor.offline.db.CarouselMediaDao_Impl;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DaoSuspendDispatcher implements Function1 {
    /**
     * Operation selector: 0 to 9 each pick a specific call, and any other value falls to the
     * carousel media upsert.
     */
    public final int kind;
    /**
     * Receiver, cast in invoke to the DAO implementation that kind names.
     */
    public final Object dao;
    /**
     * Single argument whose type depends on kind, for example DocumentEntity for 0, String for 3
     * and List for 5.
     */
    public final Object value;

    /**
     * Parameter order is dao, value, kind, which differs from the field order.
     */
    public DaoSuspendDispatcher(Object dao, Object value, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.value = value;
    }

    // kind selects which DAO default implementation runs with the stored value
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // Returns whatever the callee returns; as a suspend call, that may be Kotlin's suspension
        // marker rather than a final value. Example: kind 3 with a UserDao_Impl and a String runs
        // UserDao.DefaultImpls.insert with that string.
        Object argument = this.value;
        Object target = this.dao;
        switch (kind) {
            case 0:
                return DocumentDao.DefaultImpls.upsertInternal((DocumentDao_Impl) target, (DocumentEntity) argument, (Continuation) continuation);
            case 1:
                return DocumentMediaDao.DefaultImpls.upsertMediaInternal((DocumentMediaDao_Impl) target, (MediaEntity) argument, (Continuation) continuation);
            case 2:
                return UserBookmarkDao.DefaultImpls.upsertBookmarkInternal((UserBookmarkDao_Impl) target, (DocumentEntity) argument, (Continuation) continuation);
            case 3:
                return UserDao.DefaultImpls.insert((UserDao_Impl) target, (String) argument, (Continuation) continuation);
            case 4:
                return VisitedDao.DefaultImpls.updateDefaultsToCurrentUser((VisitedDao_Impl) target, (String) argument, (Continuation) continuation);
            case 5:
                return DownloadedMediaDao.DefaultImpls.updateDownloadsPositions((DownloadedMediaDao_Impl) target, (List) argument, (Continuation) continuation);
            case 6:
                return MediaProgressDao.DefaultImpls.upsertInternal((MediaProgressDao_Impl) target, (MediaProgressEntity) argument, (Continuation) continuation);
            case 7:
                return PlaylistMediaDao.DefaultImpls.getAll((PlaylistMediaDao_Impl) target, (String) argument, (Continuation) continuation);
            case 8:
                return QueueMediaDao.DefaultImpls.getMedia((QueueMediaDao_Impl) target, (String) argument, (Continuation) continuation);
            case 9:
                return CarouselDao_Impl.upsertEntity((CarouselDao_Impl) target, (CarouselEntity) argument, (Continuation) continuation);
            // Any kind outside 0 to 9, negatives included, lands here.
            default:
                return CarouselMediaDao_Impl.upsertMedia((CarouselMediaDao_Impl) target, (MediaEntity) argument, (Continuation) continuation);
        }
    }
}
