package cz.obrirel.cns.offline

import android.content.Context
import android.graphics.Bitmap
import app.offline.INSERT_ALL_SECTIONS
import app.offline.INSERT_TIMELINE
import app.offline.InsertVisited
import app.offline.UPSERT_DOCUMENT
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.obrirel.cns.BaseOfflineManager
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.DocumentEntity
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.SingletonHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * Manager takes care of local offline caching.
 */
class OfflineManager private constructor(context: Context) : BaseOfflineManager(context) {

    /**
     * One shared instance per process; SingletonHolder builds it from the first context passed to
     * getInstance.
     */
    companion object {
        private val instanceHolder = SingletonHolder(::OfflineManager)

        fun getInstance(context: Context): OfflineManager = instanceHolder.getInstance(context)

        /**
         * Shorthand so callers can write context.offlineManager instead of calling getInstance.
         */
        val Context.offlineManager: OfflineManager
            get() = getInstance(this)
    }

    /////////////////////////////////////////////////////////////////
    /// Local cache actions
    ////////////////////////////////////////////////////////////////

    /** Save document detail data to local cache. */
    fun cacheDocumentDetail(uid: String, jsonDetail: JSONObject, opened: Boolean = true) {
        // Returns before the write finishes, so an immediate read of the same uid may not see it
        // yet.
        coroutineScope.launch {
            UPSERT_DOCUMENT(uid, jsonDetail, opened)
        }
    }

    /** Save sections data to local cache. */
    fun cacheSections(sections: List<Section>, rawJsons: List<JSONObject>) {
        coroutineScope.launch {
            INSERT_ALL_SECTIONS(sections, rawJsons)
        }
    }

    /** Save timeline to local cache. */
    fun cacheTimeline(id: String, title: String, jsonDetail: JSONObject) {
        coroutineScope.launch {
            INSERT_TIMELINE(id, title, jsonDetail)
        }
    }

    /** Save visited document uid to local cache. */
    fun saveVisitedUid(uid: Int, sectionName: String?, userId: String?) {
        coroutineScope.launch {
            InsertVisited(this@OfflineManager, uid, userId, sectionName)()
        }
    }

    /** Delete all sections from local cache. */
    suspend fun deleteSections() {
        // Although declared suspend, this only launches the delete and returns without waiting for
        // it to complete.
        coroutineScope.launch {
            OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().deleteSections()
        }
    }

    /** Delete documents user has marked as bookmarked. */
    fun deleteBookmarkedDocuments(userId: String?)
    {
        coroutineScope.launch {
            val db = OfflineDbManagerNew.getInstance(context).getOfflineDbOpen()
            // A null userId falls back to the currently signed-in user's id.
            db.deleteBookmarked(userId?:SznUserProvider.getInstance(context).getUserId())
        }
    }

    /**
     * Delete all documents from local cache older than having relative [relativeMillis].
     * @param listener Listener to track deletion progress.
     */
    fun deleteCacheOlderThan(relativeMillis: Long, deleteOpened: Boolean, userId: String? = null, listener: DeleteProgressListener? = null) {
        // Fire-and-forget; progress and completion are reported only through the listener.
        coroutineScope.launch {
            DeleteOlderCacheCoroutine(this@OfflineManager, relativeMillis, deleteOpened, listener, userId).run()
        }

    }

    /** Delete all visited documents from local cache older than having relative [relativeMillis]. */
    fun deleteVisitedCacheOlderThan(relativeMillis: Long) {
        coroutineScope.launch {
            OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().deleteOlderVisitedDocuments(relativeMillis)
        }
    }

    /** Delete document with given [docId]. */
    fun deleteDocument(docId: String, listener: DocumentDownloader.IDocDeleteListener? = null)
    {
        coroutineScope.launch {
            deleteDocumentWithMedia(docId, listener)
        }
    }

    /** Delete all documents from collection. */
    fun deleteDocuments(docIds: List<String>, listener: DocumentDownloader.IDocDeleteListener? = null)
    {
        coroutineScope.launch {
            // Deletions run one after another inside a single coroutine, so the listener sees them
            // in list order.
            docIds.forEach {
                deleteDocumentWithMedia(it, listener)
            }
        }
    }

    /** Delete document with given [docId] together with its media. */
    internal suspend fun deleteDocumentWithMedia(docId: String, listener: DocumentDownloader.IDocDeleteListener?) {
        // Switches to the manager's coroutineContext, so the work runs on the same dispatcher as
        // the rest of the cache work.
        withContext(coroutineContext) {
            DeleteDocumentWithMediaCoroutine(this@OfflineManager, docId, listener).run()
        }
    }

    /** Delete [file] or whole directory, failures are only reported to Crashlytics. */
    internal fun deleteSafe(file: File) {
        // Failures are swallowed here so one file that cannot be removed does not abort the
        // caller.
        try {
            if (file.exists() && file.isDirectory) {
                file.deleteRecursively()
            } else {
                file.delete()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("exists: " + file.exists() + ", isDir: " + file.isDirectory + ", path: " + file.absolutePath + ", message=" + e.message))
        } catch (e: AssertionError) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("exists: " + file.exists() + ", isDir: " + file.isDirectory + ", path: " + file.absolutePath + ", message=" + e.message))
        }
    }

    /** Get (and create) media directory for given [media] and [trim]. */
    internal fun getMediaFile(media: Media, trim: String?): File {
        // Each media uid and trim pair gets its own directory under filesDir/media.
        val file = File(context.filesDir.toString() + "/media/" + MediaMap.getIdWithTrim(media.uid.toString(), trim))
        // mkdirs also runs for reads, so this always leaves an empty directory behind even if
        // nothing is saved.
        file.mkdirs()
        return file
    }

    /** Download document. */
    fun downloadDocument(doc: IDownloadable, bookmark: Boolean, request: BaseRequest<*>, userId:String?, listener: DocumentDownloader.IDocDownloadListener? = null)
    {
        coroutineScope.launch {
            downloadDocument(this@OfflineManager, doc, bookmark, request, userId, listener)
        }
    }

    /** Get all sections from local cache. */
    suspend fun getSections(): List<Section> = withContext(coroutineContext) {
        OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().getSections()
    }

    /** Get all documents downloaded (bookmarked) by the current user, with their bookmark times. */
    suspend fun getAllDocuments(): Array<DocumentEntity> = withContext(coroutineContext) {
        ArticlesDatabase.getInstance(context).userBookmarkDao().getBookmarksForCurrentUser(context)
    }

    /** Get all raw sections from local cache. */
    suspend fun getSectionsRaw(): List<JSONObject> = withContext(coroutineContext) {
        OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().getSectionsRaw()
    }

    /** Get timeline from local cache. */
    suspend fun getTimeline(id: String?): Timeline? = withContext(coroutineContext) {
        OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().getTimeline(id)
    }

    /** Get timeline as raw json from local cache. */
    suspend fun getTimelineRawJson(id: String?): String? = withContext(coroutineContext) {
        OfflineDbManagerNew.getInstance(context).getOfflineDbOpen().getTimelineRawJson(id)
    }


    /** Download missing images for given document.
     * @param media Media referring to image to download.
     * @param additionalTrims Additional trim values to download. */
    fun downloadImages(docUid: String, media: Media, vararg additionalTrims: WrapDownloadableTrim)
    {
        coroutineScope.launch {
            downloadImages(this@OfflineManager, docUid, media, arrayOf(*additionalTrims))
        }
    }

    /** Save [bitmap] of given [media] to local storage. */
    internal fun saveBitmap(docUid: String, media: Media, bitmap: Bitmap, trim: String?, forced: Boolean = false) {
        coroutineScope.launch {
            // getMediaFile runs inside the coroutine, so the directory is created off the caller's
            // thread.
            saveImage(this@OfflineManager, media, trim.toString(), forced, docUid, bitmap)
        }
    }

    /** Save image from [link] of given [media] to local storage. */
    internal fun saveImage(docUid: String, media: Media, link: String, trim: String?, forced: Boolean = false) {
        coroutineScope.launch {
            MediaImageDownloader(this@OfflineManager, media, trim.toString(), forced, docUid, link).download()
        }
    }

    /** Update bookmark state of local database. */
    fun updateBookmarkState(docUid: String, bookmarked: Boolean, userId: String, listener: TransactionStatusListener? = null, userBookmarkTime: Long = System.currentTimeMillis()){
        // userBookmarkTime defaults to the time of the call, not the time the coroutine actually
        // runs.
        coroutineScope.launch {
            UpdateBookmarkAction(this@OfflineManager, docUid, userId, bookmarked, userBookmarkTime, listener).update()
        }
    }

    interface DeleteProgressListener {
        fun onDeleteProgress(deletedCount: Int, totalCount: Int)
    }

    interface TransactionStatusListener {
        fun onTransactionFinished()
    }

    fun deleteOpenedDocumentsHistory(userId: String?) {
        // A null userId skips the update entirely rather than falling back to the current user.
        userId?.let {
            coroutineScope.launch {
                updateOpenedStatus(this@OfflineManager, userId)
            }
        }
    }
}
