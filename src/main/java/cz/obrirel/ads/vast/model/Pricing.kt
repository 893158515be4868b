package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Value defaults to 0.0 when absent, so zero cannot be told apart from unset.
 */
@Serializable
class Pricing {
    /** value for selected model and currency */
    var value: Double = 0.0
    /** Pricing model */
    var model: String? = null
    /** Currency code */
    var currency: String? = null
}
