/*
 * Stores articles for offline reading through one shared instance. downloadDocument hands the work
 * to DocumentDownloadCoroutine. processDocumentDetail saves the JSON and bookmark through
 * storeDocument, notifies the listener, records a statistic, then saves each non-video image in
 * the trims chosen for its molecule type. Listener callbacks run on Dispatchers.Main, and
 * everything else stays on the caller's context.
 */
package cz.obrirel.cns.offline

import android.content.Context

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Stores articles for offline reading: the article's JSON in the database, then its images in
 * the trims that the article asks for each kind of image.
 */
class DocumentDownloader(val context: Context) {

    interface IDocDownloadListener {
        fun onDocumentJSONFinished(doc: IDownloadable)

        fun onNetworkError(doc: IDownloadable)

        /**
         * Default no-op, so implementers override it only when they handle a missing network.
         */
        fun onNetworkUnavailableError(doc: IDownloadable) {}

        fun onImageFinished(doc: IDownloadable, media: Media)
    }

    interface IDocDeleteListener {
        fun onDocumentDeleted(docId: String)
    }

    /**
     * Downloads [downloadable] with [request] unless a current copy is stored; [userId] bookmarks
     * it for that user.
     */
    suspend fun downloadDocument(downloadable: IDownloadable, overwrite: Boolean, request: BaseRequest<*>,
                                 userId: String?, listener: IDocDownloadListener?) {
        DocumentDownloadCoroutine(downloadable, this, overwrite, userId, request, listener).run()
    }

    /**
     * Stores the downloaded [detail] and then its images.
     */
    suspend fun processDocumentDetail(detail: DocumentDetail, json: JSONObject, forceRefresh: Boolean,
                                      userId: String?, listener: IDocDownloadListener?) {
        if (!storeDocument(detail, json, forceRefresh, userId)) return
        // Switches to the main thread only for the callback, then resumes on the caller's context
        // for the statistic and the images.
        withContext(Dispatchers.Main) { listener?.onDocumentJSONFinished(detail) }
        CnsStatUtilImpl.hitDocumentDownload(detail.uid.toString(), detail.title)
        downloadMedia(detail, listener)
    }

    /**
     * Writes the article's JSON (and the user's bookmark); false when there is nothing to store.
     */
    suspend fun storeDocument(detail: DocumentDetail?, json: JSONObject?, forceRefresh: Boolean, userId: String?): Boolean {
        if (detail == null || json == null) return false
        val db = ArticlesDatabase.getInstance(context)
        val uid = detail.uid.toString()
        // An existing copy is kept unless forceRefresh is set. A second download without
        // forceRefresh leaves the first JSON in place but still adds the bookmark below.
        if (forceRefresh || db.documentDao().getDocument(uid) == null) {
            db.documentDao().upsert(uid, json)
        }
        // The bookmark is inserted whether or not the JSON was rewritten, and the method returns
        // true in both cases.
        userId?.let { db.userBookmarkDao().insert(uid, it) }
        return true
    }

    /**
     * The article's images with the trims of their kind: the caption, the timeline caption and
     * the images of its molecules.
     */
    private suspend fun downloadMedia(detail: DocumentDetail, listener: IDocDownloadListener?) {
        val uid = detail.uid.toString()
        val media = mutableListOf<Pair<Media, List<WrapDownloadableTrim>>>()
        detail.caption?.let { media.add(it to detail.captionTrims) }
        detail.captionForTimeline?.let { media.add(it to detail.captionForTimelineTrims) }
        detail.molecules.filterIsInstance<IDownloadableMediaContainer>().forEach { molecule ->
            val trims = when (molecule) {
                is BannerMolecule -> detail.bannerTrims
                is DocumentLinksMolecule -> detail.linkTrims
                is InfoboxMolecule -> detail.infoboxTrims
                is FigureMolecule -> detail.figureImageTrims
                is GalleryMolecule -> listOf(detail.galleryContainerTrim)
                else -> detail.defaultTrims
            }
            molecule.getDownloadableMedias(trims).forEach { media.add(it to trims) }
        }
        // Videos are skipped. Images are saved one at a time, and each is reported to the listener
        // after its save.
        media.filterNot { it.first.isVideo }.forEach { (medium, trims) ->
            MediaTrimsSaveCoroutine(this, medium, trims.toTypedArray(), uid).run()
            withContext(Dispatchers.Main) { listener?.onImageFinished(detail, medium) }
        }
    }

    /**
     * Stores the images of [cover] in its requested trims and [trims].
     */
    suspend fun downloadImages(docUid: String, cover: Media?, vararg trims: WrapDownloadableTrim) {
        cover ?: return
        MediaTrimsSaveCoroutine(this, cover, arrayOf(*trims), docUid).run()
    }

    companion object {
        @Volatile
        private var instance: DocumentDownloader? = null

        fun getInstance(context: Context): DocumentDownloader =
            instance ?: synchronized(this) {
                // Keeps the application context, so the singleton never holds an Activity.
                instance ?: DocumentDownloader(context.applicationContext).also { instance = it }
            }
    }
}
