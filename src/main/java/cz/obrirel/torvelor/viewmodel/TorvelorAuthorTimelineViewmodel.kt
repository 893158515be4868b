/*
 * Shows an author's documents as a timeline. The request id is the timeline id with
 * AUTHOR_ID_PREFIX in front, and each document is wrapped for the small document holder with a
 * position that continues after the items already in dataLive.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorTimelineDetailRequest

class TorvelorAuthorTimelineViewmodel : TorvelorTimelineViewmodel {

    constructor(app: Application, timelineId: String): super(app, timelineId, 0, 10106) {

    }

    override fun createRequest(): BaseRequest<ITimeline> {
        return TorvelorTimelineDetailRequest(
            getApplication(), AUTHOR_ID_PREFIX + timelineId
        )
    }

    override fun onDocument(docs: List<Document>?): List<WrapContent<*>> {
        // With 20 items loaded and 3 documents, the positions are 20, 21 and 22; null docs give an
        // empty list.
        val offset = (dataLive.value)?.size?.let {
            it} ?: 0
        val list: MutableList<WrapContent<*>> = ArrayList()

        docs?.forEachIndexed { index, document ->
            list.add(WrapContent(document, R.layout.small_document_holder, index + offset))
        }

        return list
    }

    companion object {
        const val AUTHOR_ID_PREFIX = "author_"
    }
}
