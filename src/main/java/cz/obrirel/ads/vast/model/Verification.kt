/*
 * Serializable holder for one verification entry that pairs script resources with their API
 * frameworks; every field is nullable and starts null.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Verification {
    var viewableImpression: ViewableImpression? = null
    var javascriptResource: String? = null
    var javascriptApiFramework: String? = null
    var flashResource: String? = null
    var flashApiFramework: String? = null
    var vendor: String? = null
}
