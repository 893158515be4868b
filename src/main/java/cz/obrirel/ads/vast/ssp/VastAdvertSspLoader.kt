/*
 * Starts a VAST ad load. Each caller parameter supplies its request parameter, and all of them are
 * built into one AdRequest. A VastAdvertResponseLoader holding the same parameters in the same
 * order is handed to AdLoader with that request.
 */
package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.AdLoader

object VastAdvertSspLoader {
    internal const val TAG = "cz.obrirel.ads.vast.ssp.VastAdvertSspLoader"

    @JvmStatic
    fun <T : Parameter> load(
        callback: Callback<T>,
        adsId: Any,
        loaderContext: VastAdvertSspLoaderContext,
        userParameters: VastAdvertRequest.UserParameters,
        vararg parameters: T
    ) {
        val vastParameters =
            ArrayList<VastAdvertRequest.Parameter>(parameters.size)
        // Order is kept here and in parameters.toList(), because the response loader pairs
        // response ads with parameters by index.
        parameters.forEach { vastParameters.add(it.vastAdvertRequestParameter)
        }

        val request = VastAdvertRequest.getRequest(vastParameters, userParameters)
        val loader = VastAdvertResponseLoader(
            callback,
            adsId,
            loaderContext,
            parameters.toList()
        )

        AdLoader.loadRequest(request, loader)
    }

    interface Callback<in T : Parameter> {
        fun handle(adsId: Any, loaderContext: VastAdvertSspLoaderContext, parameters: List<T>, vararg models: VastTagModel)
    }

    interface Parameter {
        val vastAdvertRequestParameter: VastAdvertRequest.Parameter
        val advertStartAtMs: Long
    }
}
