/*
 * Serializable creative record holding identifiers, extensions and ad lists, with two checks that
 * report whether any linear or non-linear ads are present.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Creative {
    var id: String? = null
    var adId: String? = null
    var sequence = 0
    var apiFramework: String? = null
    var universalAdIdRegistry: String? = null
    var universalAdIdValue: String? = null
    var creativeExtensions: List<CreativeExtension> = listOf()
    var linears: List<Linear> = listOf()
    var nonLinearAds: NonLinearAds? = null

    fun hasLinears(): Boolean {
        return linears.isNotEmpty()
    }

    fun hasNonLinears(): Boolean {
        // Returns false when nonLinearAds is null, or when its nonLinears is null or empty.
        val nonLinearAds = nonLinearAds ?: return false
        return nonLinearAds.nonLinears?.isNotEmpty() ?: false
    }
}
