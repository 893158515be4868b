package cz.obrirel.torvelor.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.Discussion
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.request.TorvelorDiscussionCountRequest
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest
import cz.obrirel.torvelor.request.TorvelorDocumentDetailUpdatedRequest
import cz.obrirel.torvelor.util.TorvelorUtil

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class DetailViewmodel(app: Application) : BaseViewmodel(app) {
    var tabPosition: Int = 0
    private var request: TorvelorDocumentDetailRequest? = null

    var requestApiOverride: String? = null
    var detailLD: MutableLiveData<TorvelorDocumentDetail?> = MutableLiveData()

    /**
     * A null uid gives 0, and so does an empty response, so callers cannot tell "no info" apart
     * from a timestamp of 0.
     */
    suspend fun fetchUpdateInfo(docUid: String?): Long {
        if (docUid == null) {
            return 0
        }
        return TorvelorDocumentDetailUpdatedRequest(
            getApplication(), docUid
        ).call().toList().firstOrNull() ?: 0
    }

    suspend fun fetchVote(doc: Document?): Vote? {
        return LikeQueryRequest(getApplication(), mutableListOf(TorvelorUtil.getShareUrl(doc))).call().toList().firstOrNull()
    }

    /**
     * Only details that carry json are cached, keyed by the uid as a string.
     */
    private fun cacheDetail(detail: DocumentDetail?) {
        detail?.json?.let {
            OfflineManager.getInstance(getApplication()).cacheDocumentDetail(detail.uid.toString(), it)
        }
    }

    private suspend fun fetchDiscussion(docId: String): Discussion? {
        return TorvelorDiscussionCountRequest(getApplication(), docId).call().toList().firstOrNull()
    }

    /**
     * Loads the detail: from the offline copy when it is at least as new as [lastUpdated] (or there
     * is no network), else from the network, which is then cached again. Vote and discussion are
     * added before the detail is marked complete. With [forceRefresh] and network, or on wifi
     * without [preferCache], the offline copy is skipped.
     */
    private suspend fun loadDetail(
        documentId: String,
        request: TorvelorDocumentDetailRequest,
        forceRefresh: Boolean,
        preferCache: Boolean,
        lastUpdated: String?
    ) {
        val context = getApplication<Application>()
        val networkAvailable = CommonUtil.isNetworkAvailable(context)
        val wifi = CommonUtil.isWifi(context)
        if (!((forceRefresh && networkAvailable) || (wifi && !preferCache))) {
            val cached = ArticlesDatabase.getInstance(context).documentDao().getDocument(documentId)?.let {
                TorvelorDocumentDetail(it.json?.let { json -> JSONObject(json) }).apply { fromCache = true }
            }
            // A missing cache entry has no date, so with network the request below runs.
            if (cached != null && (CnsUtil.getTimestamp(cached.dateOfLastUpdate) >= CnsUtil.getTimestamp(lastUpdated) || !networkAvailable)) {
                withContext(Dispatchers.Main) { detailLD.value = cached }
                // Offline, the cached detail completes without vote and discussion.
                if (CommonUtil.isNetworkAvailable(context)) {
                    cached.vote = fetchVote(cached)
                    if (cached.discussionStatus) {
                        cached.discussion = fetchDiscussion(documentId)
                    }
                }
                withContext(Dispatchers.Main) { cached.isComplete.value = true }
                return
            }
        }
        // Only the first emitted detail is used.
        val fullDetail = request.call().toList().getOrNull(0)
        fullDetail?.let {
            withContext(Dispatchers.Main) { detailLD.value = it }
            it.vote = fetchVote(it)
            if (it.discussionStatus) {
                it.discussion = fetchDiscussion(documentId)
            }
            withContext(Dispatchers.Main) { it.isComplete.value = true }
        }
        // The document fetched from the network replaces the cached one.
        cacheDetail(fullDetail)
    }


    fun fetch(
        doc: Document,
        listener: IErrorHandler?,
        expectedDateOfLastUpdate: String? = null
    ) {
        fetch(doc.uid.toString(), listener, false, false, expectedDateOfLastUpdate)
    }

    fun fetch(doc: Document, listener: IErrorHandler?, forceOfflineIfPossible: Boolean = false, forceOnlineIfPossible: Boolean = false, expectedDateOfLastUpdate: String? = null) {
        fetch(doc.uid.toString(), listener, forceOfflineIfPossible, forceOnlineIfPossible, expectedDateOfLastUpdate)
    }

    /**
     * The detail currently shown in detailLD sets the level passed to the error handler: 1 when a
     * detail is already on screen, 2 when there is nothing to show.
     */
    fun fetch(
        docId: String, listener: IErrorHandler?, forceOfflineIfPossible: Boolean = false,
        forceOnlineIfPossible: Boolean = false, expectedDateOfLastUpdate: String? = null) {
        val hasCachedData = detailLD.value != null
        // Each call replaces the stored request, so any earlier request is no longer referenced
        // here.
        request = TorvelorDocumentDetailRequest(getApplication(), docId, requestApiOverride)
        request?.let {
            listener?.observeForError(
                it, if(hasCachedData) 1 else 2, R.string.error_warning_default,
                // On error the offline copy is tried once; that fetch does not fall back again.
                errCallback = {
                        if (!forceOfflineIfPossible) fetch(docId, listener, true)
                    },
                retryAction = {
                    fetch(
                        docId,
                        listener,
                        forceOfflineIfPossible,
                        true
                    )
                }, homeTabOverride = tabPosition
            )
        }

        request?.let {
            launch {

                // When online is forced, expectedDateOfLastUpdate is not passed on, so that
                // freshness check does not apply to the forced-online path.
                if (forceOnlineIfPossible) {
                    //no offline
                    async {
                        loadDetail(docId, it, forceOnlineIfPossible, forceOfflineIfPossible, null)
                    }.await()
                } else {
                    //only one offline
                    async {
                        loadDetail(docId, it, forceOnlineIfPossible, forceOfflineIfPossible, expectedDateOfLastUpdate)
                    }.await()
                }
            }
        }

    }


}
