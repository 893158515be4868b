/*
 * Serializable model pairing a category code with an authority flag that defaults to false.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Category {
    var categoryCode: String? = null
    var authority: Boolean = false
}
