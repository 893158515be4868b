/*
 * Hands a document's cover and trimmed images to the shared DocumentDownloader, which is looked up
 * from the manager's context.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim

/**
 * Download images for the document [docUid]
 */
internal suspend fun downloadImages(offlineManager: OfflineManager, docUid: String, cover: Media?, images: Array<WrapDownloadableTrim>) {
    val documentDownloader = DocumentDownloader.getInstance(offlineManager.context)
    // The spread operator passes the array as varargs.
    documentDownloader.downloadImages(docUid, cover, *images)
}
