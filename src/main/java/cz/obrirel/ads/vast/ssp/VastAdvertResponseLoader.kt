/*
 * Turns an ad server response into VAST tag models for the caller. Each Ad's vast model gets the
 * start time of the parameter at the same index, and then the callback receives every model found.
 * On an error, or a failed or empty response, the callback still runs with the original parameters
 * but no models.
 */
package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.IAdvertLoader

internal class VastAdvertResponseLoader<T : VastAdvertSspLoader.Parameter>(
    private val callback: VastAdvertSspLoader.Callback<T>,
    private val adsId: Any,
    private val loaderContext: VastAdvertSspLoaderContext,
    private val parameters: List<T>
) : IAdvertLoader<Ad> {
    private val startTimesMs = ArrayList<Long>(parameters.size)

    init {
        this.parameters.forEach { startTimesMs.add(it.advertStartAtMs) }
    }

    override fun success(response: Response<Ad>) {
        val vastTagModels = ArrayList<VastTagModel>()
        if (!response.isOk() || response.data.isEmpty()) {
            // No ads
        } else {
            for (i in 0 until response.data.size) {
                val ad = response.data[i] as Ad
                // Ads without a vast model are skipped but still use up their index, so start
                // times stay matched by position; an index past the parameters list gets -1.
                ad.vast?.also { vastTagModel ->
                    vastTagModel.startTimeMs = startTimesMs.getOrNull(i) ?: -1L
                    vastTagModels.add(vastTagModel)
                }
            }
        }
        callback.handle(adsId, loaderContext, parameters, *vastTagModels.toTypedArray())
    }

    override fun error(error: Error?) {
        // The callback gets no models here, the same shape as a failed or empty response.
        callback.handle(adsId, loaderContext, parameters)
        Log.e(VastAdvertSspLoader.TAG, "Vast error $error")
    }
}
