/*
 * Hands a single document download to the shared DocumentDownloader, which is looked up from the
 * manager's context. Overwrite, request, pln and listener are passed through unchanged.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.common.request.BaseRequest

/**
 * Download a document
 */
internal suspend fun downloadDocument(
        offlineManager: OfflineManager,
        downloadable: IDownloadable,
        overwrite: Boolean,
        baseRequest: BaseRequest<*>,
        pln: String?,
        listener: DocumentDownloader.IDocDownloadListener?) {
    val documentDownloader = DocumentDownloader.getInstance(offlineManager.context)
    // The listener may be null and is forwarded as is.
    documentDownloader.downloadDocument(downloadable, overwrite, baseRequest, pln, listener)
}
