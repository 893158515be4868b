/*
 * An ad manager that holds the app's zone ids and routes loading. When dev tools force outstream,
 * the given requests are ignored and a VAST request is loaded instead. Otherwise loading falls
 * through to the base manager.
 */
package cz.obrirel.torvelor.ad

import android.content.Context

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.worker.IAdvertsLoader
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.torvelor.util.TorvelorUtil

class TorvelorAdsManager(context: Context) : AdsManager(context) {
    companion object {
        private val zoneId = 125672L
        private val sklikZoneId = 191521L
        private val sklikDarkZoneId = 191526L
        val nativeAdZoneId = 191536L

        /**
         * The context is not used, so this returns the same zone in every case.
         */
        fun getZoneId(ctx: Context): Long {
            return zoneId
        }

        /**
         * The zone depends on dark mode at the moment of the call: with dark mode on it returns
         * 191526L, otherwise 191521L.
         */
        fun getSklikZoneId(ctx: Context): Long {
            return if (CnsUtil.isDarkModeOn(ctx)) {
                sklikDarkZoneId
            } else {
                sklikZoneId
            }
        }

        fun build(ctx: Context) = TorvelorAdsManager(ctx)
    }

    override fun loadRequest(request: List<AdRequest>, callback: IAdvertsLoader<Ad>) {
        // Dev tools are read on every load, so toggling the forced-outstream setting affects the
        // next request.
        val torvelorUtil = TorvelorUtil.getDevTools(context)
        if (torvelorUtil.isOutStreamForced) {
            super.loadVastRequest(callback)
        } else {
            super.loadRequest(request, callback)
        }
    }
}
