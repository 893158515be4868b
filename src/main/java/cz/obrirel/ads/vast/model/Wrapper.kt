/*
 * Holds wrapper ad data as a serializable model; every field has a default, so decoding leaves
 * absent fields at those defaults.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Wrapper {
    var followAdditionalWrappers: Boolean = true
    var allowMultipleAds: Boolean = false
    var fallbackOnNoAd: Boolean = true
    var impressions: List<Impression> = emptyList()
    var adSystem: AdSystem? = null
    /**
     * Fixes the encoded key as VASTAdTagURI even if the property is renamed.
     */
    @SerialName("VASTAdTagURI")
    var VASTAdTagURI: String? = null
    var pricing: Pricing? = null
    var error: String? = null
    var viewableImpression: ViewableImpression? = null
    var adVerification: List<Verification> = emptyList()
    /**
     * Unlike the other lists, this one can be appended to after decoding.
     */
    var extensions: MutableList<Extension> = mutableListOf()
    var creatives: List<Creative> = emptyList()
}
