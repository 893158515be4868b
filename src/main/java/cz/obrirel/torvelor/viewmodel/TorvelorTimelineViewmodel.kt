/*
 * Turns a section's documents into list rows and weaves native ads in among them.
 * additionalDataWork estimates how many ad slots the incoming documents will open. It fetches that
 * many ads through the hosting activity and queues them on the main thread. onDocument takes ads
 * from that queue as it builds rows, so an ad shows up only if one is queued at the moment that
 * row is built. fetch and onResult show and hide a shimmer placeholder around each load.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Activity
import android.app.Application
import android.util.DisplayMetrics

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.recycler.TorvelorTimelineViewHolderFactory
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.request.TorvelorTimelineDetailRequest
import cz.obrirel.torvelor.util.TorvelorDiffUtilCallback
import cz.obrirel.torvelor.util.TorvelorUtil

import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

open class TorvelorTimelineViewmodel(app: Application,
                                    timelineId: String,
                                    position: Int,
                                    private val requestCode: Int = 10101) : TimelineViewmodel(app, timelineId, position) {
    /**
     * Filled by additionalDataWork and emptied by poll in onDocument.
     */
    var queue: Queue<AdModel> = LinkedList<AdModel>()

    /**
     * The same listener instance is given to both the adapter and the view holder factory.
     */
    val advertVisibilityScrollListener: AdvertVisibilityScrollListener = AdvertVisibilityScrollListener()

    override fun getDiffUtilCallback(oldList: List<WrapContent<*>>?, newList: List<WrapContent<*>>?): TorvelorDiffUtilCallback {
        return TorvelorDiffUtilCallback(oldList, newList)
    }

    override val timelineAdapter: TorvelorTimelineAdapter
        get() = TorvelorTimelineAdapter(this,
                vHFactoryForAdapter,
                false,
                true,
                advertVisibilityScrollListener,
                R.layout.shimmer_small_layout)

    override val vHFactoryForAdapter: TorvelorTimelineViewHolderFactory
        get() = TorvelorTimelineViewHolderFactory(requestCode, advertVisibilityScrollListener)

    override suspend fun additionalDataWork(value: List<ITimeline>) {
        var missingAdCount = 0

        // Shimmer placeholder rows are left out, so only real items count as already shown.
        val oldList = dataLive.value?.toMutableList()

        val previousItemListCount = oldList?.count {
            it.content !is ShimmerLayoutModel
        } ?: 0

        // With nothing shown yet, one extra ad is requested.
        if (previousItemListCount == 0) {
            missingAdCount += 1
        }

        val timeline = value.firstOrNull()

        // Ad slots among the newly loaded documents, continuing the pattern of the already shown items
        if (timeline != null) {
            // For example, with 0 items shown and 10 documents: (-2 rem 5 + 10) / 4 = 8 / 4 = 2,
            // and 3 in total with the extra one. With 12 items shown and 10 documents: (0 + 10) /
            // 4 = 2.
            missingAdCount += ((previousItemListCount - AD_FIRST_INDEX).rem(AD_NEXT_COUNT) + timeline.documents.size) / (AD_NEXT_COUNT - 1)
        }

        // No ads are fetched if the listener is gone or is not an IAdsActivity.
        val wrappedListener = listener?.get() ?: return

        val adsEnable = if (wrappedListener is IAdsActivity) {
            RemoteConfig.nativeAdvertsEnabled() || TorvelorUtil.getDevTools(this).isAllAdvertsForced
        } else return

        if (adsEnable) {
            // The screen width in pixels sets both the size asked for in the ad request and the
            // width of each AdModel.
            val displayMetrics = DisplayMetrics()
            (wrappedListener as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels

            val iAdsActivity = wrappedListener as IAdsActivity

            if (missingAdCount > 0) {
                val ads = mutableListOf<AdModel>()

                val flow = iAdsActivity.getAdsManager().getAd(
                iAdsActivity.generateAdRequest(TorvelorAdsManager.nativeAdZoneId, screenWidth, missingAdCount,
                        "https://www.newsportal.example"))
                // Suspends until the ad flow completes, so all the ads are collected before any
                // are queued.
                val list = flow.toList()
                ads.addAll(list.map { ad -> AdModel(screenWidth).apply { this.ad = ad } })

                // The queue is filled on the main thread, where onDocument reads it.
                launch(Dispatchers.Main + Job()) {
                    queue.addAll(ads)
                }
            }
        }
    }

    override fun createRequest(): BaseRequest<ITimeline> {
        return TorvelorTimelineDetailRequest(getApplication<Application>(), timelineId)
    }

    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)
        // The shimmer is posted to the main thread after the base fetch has started. onResult
        // hides it again.
        launch(Dispatchers.Main + Job()) {
            adapter.showShimmer()
        }
    }

    override val id: String?
        get() = timelineId

    override val sectionId: String?
        get() = timeline.value?.sectionId
    override val title: String?
        get() = timeline.value?.title

    override fun onDocument(docs: List<Document>?): List<WrapContent<*>> {
        val oldListSize = dataLive.value?.size ?: 0
        val arr: MutableList<WrapContent<*>> = mutableListOf()
        var index = 0
        // The index counts output rows, including ads, and is offset by the existing list size so
        // that new rows continue after the rows already shown.
        docs?.forEach { doc ->
            if ((index == 0 && oldListSize == 0)) {
                arr.add(WrapContent(doc, R.layout.promo_document_holder, index + oldListSize))
            } else {
                // Ads go at rows 2, 7, 12 and so on, but only while the queue is not empty. With
                // the queue empty, the document just takes that row.
                if ((index == AD_FIRST_INDEX || index.rem(AD_NEXT_COUNT) == AD_FIRST_INDEX) && queue.size > 0) {
                    arr.add(WrapContent(queue.poll(), R.layout.item_ad_layout, index + oldListSize))
                    // The ad uses one row, so the document after it moves to the next index.
                    index++
                    arr.add(WrapContent(doc, R.layout.small_document_holder, index + oldListSize))
                } else {
                    arr.add(WrapContent(doc, R.layout.small_document_holder, index + oldListSize))
                }
            }
            index++
        }
        return arr
    }

    override fun onResult(value: List<ITimeline>) {
        // The shimmer rows are removed before the base class handles the result.
        adapter.hideShimmer()
        super.onResult(value)
    }

    companion object {
        val AD_FIRST_INDEX: Int = 2
        val AD_NEXT_COUNT: Int = 5
    }
}
