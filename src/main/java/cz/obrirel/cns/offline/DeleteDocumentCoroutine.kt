/*
 * Forwards one document's deletion and its optional listener unchanged to
 * OfflineManager.deleteDocumentWithMedia.
 */
package cz.obrirel.cns.offline

internal class DeleteDocumentCoroutine(private val offlineManager: OfflineManager, private val docUid: String, private val deleteListener: DocumentDownloader.IDocDeleteListener?) {
    suspend fun run(){
        offlineManager.deleteDocumentWithMedia(docUid, deleteListener)
    }
}
