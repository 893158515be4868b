/*
 * Adds banner and Sklik ads to the detail fragment's adapter when the network class and config
 * allow. It then fetches the detail through the view model by document, by id, or both. Each ad
 * request collects the whole ad flow before taking its first item, so the call suspends until that
 * flow completes.
 */
package oblaro

import cz.obrirel.cns.model.AdModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment
import kotlinx.coroutines.flow.toList

suspend fun DetailFragment.loadAds(
    activity: DetailActivity,
    changedDocumentLiveFlag: Boolean,
    changedLocationLiveFlafg: Boolean
) {
    val spaceWidth = TorvelorUtil.getDisplayWidth(activity)

    // Ads are requested only when the network class is above 2
    if (CommonUtil.getNetworkClass(activity) > 2) {
        // The dev-tools force flag overrides remote config, and missing dev tools count as false.
        if (RemoteConfig.detailBannerAdvertsEnabled() || (TorvelorUtil.getDevTools(this)?.isAllAdvertsForced ?: false)) {
            adapter.addAd(
                AdModel(spaceWidth).apply {
                    // An empty flow leaves ad null, yet the model is still added to the adapter.
                    ad = activity.getAdsManager().getAd(
                        activity.generateAdRequest(
                            TorvelorAdsManager.getZoneId(activity),
                            spaceWidth,
                            doc?.let { TorvelorUtil.getShareUrl(it) } ?: "https://www.dailynews.example"
                        )
                    ).toList().firstOrNull()
                }
            )
        }

        if (RemoteConfig.sklikAdvertsEnabled() || (TorvelorUtil.getDevTools(this)?.isAllAdvertsForced ?: false)) {
            adapter.addSklikAd(
                AdModel(spaceWidth).apply {
                    ad = activity.getAdsManager().getAd(
                        activity.generateAdRequest(
                            TorvelorAdsManager.getSklikZoneId(activity),
                            spaceWidth,
                            doc?.let { TorvelorUtil.getShareUrl(it) } ?: "https://www.dailynews.example"
                        )
                    ).toList().firstOrNull()
                }
            )
        }
    }

    // With neither a document nor an id, the id is taken from the activity's adapter.
    if (doc == null && docId == null) {
        docId = activity.adapter.docId
    }

    if (doc != null) {
        detailVM.fetch(doc!!, activity, changedDocumentLiveFlag, changedLocationLiveFlafg, doc!!.dateOfLastUpdate)
    }

    // When doc and docId are both set, this runs after the fetch above, so two fetches happen; the
    // id path uses the activity's original last-update time.
    if (docId != null) {
        detailVM.fetch(docId!!, activity, changedDocumentLiveFlag, changedLocationLiveFlafg, activity.originDateOfLastUpdate)
    }
}
