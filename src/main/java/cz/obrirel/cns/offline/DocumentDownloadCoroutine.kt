/*
 * Decides whether one downloadable document must be fetched again and, if so, runs its request and
 * hands the result to the downloader. The stored row's update time is compared with the
 * downloadable's last-update timestamp. A current copy is either left alone or, on a forced
 * refresh with a URL and existing media rows, re-saved and reported without a request. Otherwise
 * the first item the request emits, if it is a DocumentDetail with JSON, goes to
 * processDocumentDetail with the refresh flag, URL and listener.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CommonUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext

internal class DocumentDownloadCoroutine(
    private val downloadable: IDownloadable,
    private val downloader: DocumentDownloader,
    private val forceRefresh: Boolean,
    private val url: String?,
    private val request: BaseRequest<*>,
    private val listener: DocumentDownloader.IDocDownloadListener?
) {
    suspend fun run() {
        val uidString = downloadable.uid.toString()
        val db = ArticlesDatabase.getInstance(downloader.context)
        val dbDoc = db.documentDao().getDocument(uidString)
        val isWifi = CommonUtil.isWifi(downloader.context)
        // stored copy is at least as new as the downloadable's last update
        val skipDownload = dbDoc?.updateTime != null &&
            dbDoc.updateTime >= CnsUtil.getTimestamp(downloadable.dateOfLastUpdate)
        if (!skipDownload || forceRefresh) {
            // A forced refresh of an already current copy records the bookmark first; the early
            // finish needs both media rows and a stored row.
            if (skipDownload && forceRefresh && url != null) {
                db.userBookmarkDao().insert(downloadable.uid.toString(), url)
                val media = db.documentMediaDao().getMediaForDocument(uidString)
                if (media.isNotEmpty() && dbDoc != null) {
                    db.documentDao().upsertInternal(dbDoc)
                    listener?.onDocumentJSONFinished(downloadable)
                    CnsStatUtilImpl.hitDocumentDownload(downloadable.uid.toString(), downloadable.title)
                    return
                }
            }
        } else {
            // A current copy without forced refresh is fetched only when it has no media rows and
            // the device is on Wi-Fi.
            val media = db.documentMediaDao().getMediaForDocument(uidString)
            if (!media.isEmpty() || !isWifi) {
                return
            }
        }
        if (!CommonUtil.isNetworkAvailable(downloader.context) && forceRefresh) {
            // notify the listener on the main thread
            withContext(Dispatchers.Main) {
                listener?.onNetworkUnavailableError(downloadable)
            }
        }
        // Only the first emitted item is used; an empty result or another type ends the run
        // quietly.
        val data = request.call().toList()
        val detail = data.getOrNull(0) as? DocumentDetail
        if (detail == null) {
            return
        }
        val resp = detail.json
        if (resp == null) {
            return
        }
        downloader.processDocumentDetail(detail, resp, forceRefresh, url, listener)
    }
}
