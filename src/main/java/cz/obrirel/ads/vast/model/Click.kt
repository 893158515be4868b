/*
 * Serializable model of a click's URI and id, both null until set.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Click {
    var uri: String? = null
    var id: String? = null
}
