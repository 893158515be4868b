package app.torvelor.detail

import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.request.TorvelorDocumentDetailBulkRequest

/**
 * Finds the details for multiple documents identified by their ids.
 */
class TorvelorDetailBulkLoader(private val documentIds: List<String>) {

    /**
     * Requests the details and collects them into a list.
     */
    suspend fun load(): List<TorvelorDocumentDetail> {
        // Every emitted detail is appended in order; duplicates are kept and nothing is
        // deduplicated by id.
        val details = ArrayList<TorvelorDocumentDetail>()
        TorvelorDocumentDetailBulkRequest(documentIds)
            .call()
            .collect {
                details.add(it)
            }
        // Returns only after the request flow completes; an empty flow gives an empty list.
        return details
    }
}
