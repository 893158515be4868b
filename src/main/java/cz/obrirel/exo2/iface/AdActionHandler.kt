package cz.obrirel.exo2.iface

import android.content.Context

/**
 * Context may be null, so implementations must cope without one.
 */
interface AdActionHandler {

    /**
     * Click on ad.
     */
    fun clickAd(context: Context?)

    /**
     * Skip ad.
     */
    fun skipAd(context: Context?)
}
