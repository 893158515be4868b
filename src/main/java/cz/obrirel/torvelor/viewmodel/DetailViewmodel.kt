/*
 * Loads a document detail into detailLD and fetches side data for the detail screen. fetch builds
 * a TorvelorDocumentDetailRequest, registers error handling for it on the listener, then runs
 * DetailLoadLambda in a coroutine launched from the viewmodel. On error the offline copy is tried,
 * and the retry action forces the network. The suspend helpers return the first value emitted by
 * their request's flow.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.Discussion
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.offline.OfflineManager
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

import homepage.DetailLoadLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

class DetailViewmodel(app: Application) : BaseViewmodel(app) {
    var tabPosition: Int = 0
    private var request: TorvelorDocumentDetailRequest? = null

    var requestApiOverride: String? = null
    var detailLD: MutableLiveData<TorvelorDocumentDetail?> = MutableLiveData()

    /**
     * Returns 0 when docUid is null or when the request's flow emits nothing.
     */
    suspend fun fetchUpdateInfo(docUid: String?): Long {
        if (docUid == null) {
            return 0
        }
        return TorvelorDocumentDetailUpdatedRequest(
            getApplication(), docUid
        ).call().toList().firstOrNull() ?: 0
    }

    /**
     * Queries the like request with a single share URL built from doc; returns null when nothing
     * is emitted.
     */
    suspend fun fetchVote(doc: Document?): Vote? {
        return LikeQueryRequest(getApplication(), mutableListOf(TorvelorUtil.getShareUrl(doc))).call().toList().firstOrNull()
    }

    /**
     * Stores the raw JSON under the detail's uid; a null detail or null json stores nothing.
     */
    fun cacheDetail(detail: DocumentDetail?) {
        detail?.json?.let {
            OfflineManager.getInstance(getApplication()).cacheDocumentDetail(detail.uid.toString(), it)
        }
    }

    suspend fun fetchDiscussion(docId: String): Discussion? {
        return TorvelorDiscussionCountRequest(getApplication(), docId).call().toList().firstOrNull()
    }

    /**
     * Loads the detail of [request] into [liveData] through [DetailLoadLambda]: the offline copy
     * unless [forceOnlineIfPossible] (or wifi without [forceOfflineIfPossible]) goes to the network,
     * then vote and discussion; a detail from the network is cached again.
     */
    private suspend fun CoroutineScope.internalFetchFlow(
        liveData: MutableLiveData<in Any?>,
        request: TorvelorDocumentDetailRequest,
        listener: IErrorHandler?,
        tabPosition: Int,
        cacheResult: Boolean,
        noOffline: Boolean,
        forceOnlineIfPossible: Boolean,
        forceOfflineIfPossible: Boolean,
        expectedDateOfLastUpdate: String? = null
    ) = DetailLoadLambda(
        this@DetailViewmodel, forceOnlineIfPossible, forceOfflineIfPossible, request.uid,
        expectedDateOfLastUpdate.orEmpty(), request
    ).invoke(this)


    /**
     * Delegates with both force flags false, passing the expected update date through.
     */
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

    fun fetch(
        docId: String, listener: IErrorHandler?, forceOfflineIfPossible: Boolean = false,
        forceOnlineIfPossible: Boolean = false, expectedDateOfLastUpdate: String? = null) {
        // Read before the new request starts: with data already shown the error is registered with
        // level 1, otherwise with 2.
        val hasCachedData = detailLD.value != null
        // Each call replaces the field, so only the latest request is kept.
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

                // A forced-online load passes noOffline true and drops expectedDateOfLastUpdate;
                // otherwise the date goes on to DetailLoadLambda. In both branches, async followed
                // by await suspends until the load finishes.
                if (forceOnlineIfPossible) {
                    //no offline
                    async {
                        internalFetchFlow(
                            detailLD as MutableLiveData<in Any?>, it, listener, tabPosition, true, true,
                            forceOnlineIfPossible, forceOfflineIfPossible
                        )
                    }.await()
                } else {
                    //only one offline
                    async {
                        internalFetchFlow(
                            detailLD as MutableLiveData<in Any?>, it, listener, tabPosition, true, false,
                            forceOnlineIfPossible, forceOfflineIfPossible, expectedDateOfLastUpdate
                        )
                    }.await()
                }
            }
        }

    }


}
