/*
 * Holds one inline ad's fields as mutable properties for kotlinx.serialization; every scalar
 * defaults to null and every list to empty.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Inline {
    var adSystem: AdSystem? = null
    var adTitle: String? = null
    var adServingId: String? = null
    /**
     * The empty-list defaults let decoding succeed when these keys are absent, so callers get no
     * nulls to check.
     */
    var impressions: List<Impression> = emptyList()
    var category: Category? = null
    var description: String? = null
    var advertiser: String? = null
    var pricing: Pricing? = null
    var survey: Survey? = null
    var expire: Int? = null
    var error: String? = null
    var viewableImpression: ViewableImpression? = null
    var adVerification: List<Verification> = emptyList()
    var extensions: List<Extension> = emptyList()
    var creatives: List<Creative> = emptyList()
}
