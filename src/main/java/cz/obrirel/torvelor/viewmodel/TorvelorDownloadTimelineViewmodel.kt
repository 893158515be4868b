/*
 * Lists documents stored in the offline store as a timeline. fetch reads every stored entity,
 * sorts them by bookmark time, and on the main thread publishes them both as a
 * TimelineOfflineDocuments of parsed details and as wrapped documents for dataLive. Caching is
 * off, and onResult applies a timeline result the same way.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class TorvelorDownloadTimelineViewmodel(app: Application, timelineId: String, position: Int) :
    TorvelorTimelineViewmodel(app, timelineId, position, 10104) {
    /**
     * listener, tabPosition and forceOffline are not used; each call rebuilds the whole list from
     * storage.
     */
    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        launch {
            // Downloaded documents, most recently bookmarked first
            val entities = OfflineManager.getInstance(getApplication<Application>()).getAllDocuments()
                .sortedByDescending { it.userBookmarkTime }
            // The adapter and the data LiveData are updated on the main thread.
            withContext(Dispatchers.Main) {
                isRefreshing = false
                // The screen reads its empty state and TTS button from the timeline.
                timeline.value = TimelineOfflineDocuments().apply {
                    // An entity with null JSON gives a detail built from null.
                    documents.addAll(entities.map { TorvelorDocumentDetail(it.json?.let { json -> JSONObject(json) }) })
                }
                // The old items are copied before clearing, so onDocumentResult gets the previous
                // list alongside the new documents.
                val list = dataLive.value?.toList()
                dataLive.value?.clear()
                onDocumentResult(entities.map { it.toDocument() }, list)
            }
        }
    }

    override var disableCache = true

    /**
     * A getter, so every read builds a new adapter.
     */
    override val timelineAdapter: TorvelorTimelineAdapter
        get() = TorvelorTimelineAdapter(
            this,
            vHFactoryForAdapter,
            true,
            false,
            advertVisibilityScrollListener,
            R.layout.shimmer_small_layout
        )

    override fun onDocument(docs: List<Document>?): List<WrapContent<*>> {
        // Positions continue after the items already in dataLive; null docs give an empty list.
        val offset = dataLive.value?.size ?: 0
        return docs.orEmpty().mapIndexed<Document, WrapContent<*>> { index, document -> WrapContent(document, R.layout.small_document_holder, index + offset) }.toMutableList()

    }

    override fun onResult(value: List<ITimeline>) {
        // Only the first timeline is used; an empty result changes nothing, isRefreshing included.
        value.firstOrNull()?.let { result ->
            isRefreshing = false
            result.documents
            timeline.value = result
            val list = dataLive.value?.toList()
            dataLive.value?.clear()
            onDocumentResult(result.documents, list)
        }
    }

}
