/*
 * Deletes each listed document with its media, one at a time, reporting to the shared listener.
 */
package cz.obrirel.cns.offline

/**
 * Delete documents
 */
internal suspend fun deleteDocuments(uids: List<String>, offlineManager: OfflineManager, listener: DocumentDownloader.IDocDeleteListener) {
    uids.forEach { offlineManager.deleteDocumentWithMedia(it, listener) }
}
