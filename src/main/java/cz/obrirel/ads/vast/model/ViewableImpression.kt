/*
 * Serializable viewability tracking URIs for an ad; only the viewable URI is reported.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class ViewableImpression {
    var viewable: String? = null
    var notViewable: String? = null
    var viewUndetermined: String? = null
    var id: String? = null

    fun hitViewable() {
        // Sends zero progress and a null asset URI.
        VastUtils.hitUri(viewable, 0L, null)
    }
}
