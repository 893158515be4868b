/*
 * Forwards each document deletion to the progress listener, incrementing the shared counter first,
 * so reported counts start at one.
 */
package cz.obrirel.cns.offline

import kotlin.jvm.internal.Ref

class DeleteProgressReporter(val listener: OfflineManager.DeleteProgressListener?, val deletedCount: Ref.IntRef, val totalCount: Int) : DocumentDownloader.IDocDeleteListener {
    override fun onDocumentDeleted(docId: String) {
        listener?.onDeleteProgress(++deletedCount.element, totalCount)
    }
}
