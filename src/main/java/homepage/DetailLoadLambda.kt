/*
 * Loads one document's detail for a DetailViewmodel from the local articles database or through
 * the supplied request, and posts the results as actions run on the main dispatcher. A stored copy
 * is used only when it is at least as recent as lastUpdated or the device is offline. Both paths
 * post the detail first. They then fill in the vote and, when discussionStatus is set, the
 * discussion, before posting a completion action. Only the network path passes its result to
 * cacheDetail.
 */
package homepage

import android.app.Application
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest
import cz.obrirel.torvelor.viewmodel.DetailViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DetailLoadLambda(
    private val viewmodel: DetailViewmodel,
    private val forceRefresh: Boolean,
    private val preferCache: Boolean,
    private val documentId: String,
    private val lastUpdated: String,
    private val request: TorvelorDocumentDetailRequest
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val context = viewmodel.getApplication<Application>()

        var fullDetail: TorvelorDocumentDetail? = null
        val networkAvailable = CommonUtil.isNetworkAvailable(context)
        // For example, with forceRefresh true and the network up, or on wifi with preferCache
        // false, the database is skipped; with forceRefresh false on a non-wifi connection it is
        // read.
        val wifi = CommonUtil.isWifi(context)
        // the cache is consulted unless a forced refresh or a wifi fetch goes straight to the network
        if (!((forceRefresh && networkAvailable) || (wifi && !preferCache))) {
            val articlesDatabase = ArticlesDatabase.getInstance(context)
            // The stored JSON string becomes the detail, and bookmarked is looked up for a user id
            // that is null whenever the provider's user value is empty.
            val cached = articlesDatabase.documentDao().getDocument(documentId)?.let {
                val fullDetail =
                    TorvelorDocumentDetail(it.json?.let { json -> JSONObject(json) })
                val userId = SznUserProvider.getInstance(context).userLD.value?.getUserId()?.toString()
                fullDetail.bookmarked =
                    articlesDatabase.userBookmarkDao().isBookmarked(it.uid, userId)
                fullDetail.fromCache = true
                fullDetail
            }
            //sync cached data
            if (CnsUtil.getTimestamp(cached?.dateOfLastUpdate) >= CnsUtil.getTimestamp(
                    lastUpdated
                ) || !networkAvailable
            ) {
                // If nothing is stored, cached is null and fullDetail stays null, so the network
                // request below runs; an older copy while online is dropped the same way.
                fullDetail = cached
            }
            fullDetail?.let {
                withContext(Dispatchers.Main) {
                    DetailDataAction(
                        viewmodel = viewmodel,
                        detail = it
                    ).invoke()
                }
                // Network is checked again here, so a copy served offline skips the vote and
                // discussion fetches.
                if (CommonUtil.isNetworkAvailable(context)) {
                    val vote = viewmodel.fetchVote(it)
                    it.vote = vote
                    if (it.discussionStatus) {
                        it.discussion = viewmodel.fetchDiscussion(documentId)
                    }
                }
                //if the document was in cache and available on wifi/data - we don't refresh anything
                withContext(Dispatchers.Main) {
                    DetailCompleteAction(detail = it).invoke()
                }
                // Returning here keeps a cached result from being requested again or passed to
                // cacheDetail.
                return
            }
        }
        // Only the first emission of the request's flow is kept; an empty flow leaves fullDetail
        // null and no action is posted.
        fullDetail = request.call()
            .toList()
            .getOrNull(0)
        fullDetail?.let {
            withContext(Dispatchers.Main) {
                DetailDataSetAction(
                    viewmodel = viewmodel,
                    detail = it
                ).invoke()
            }
        }
        fullDetail?.let {
            val vote = viewmodel.fetchVote(it)
            it.vote = vote
            if (it.discussionStatus) {
                it.discussion = viewmodel.fetchDiscussion(documentId)
            }
            withContext(Dispatchers.Main) {
                DetailCompleteFlagAction(detail = it).invoke()
            }
        }
        //replace the cache document again if we fetched it from network
        viewmodel.cacheDetail(fullDetail)
    }
}
