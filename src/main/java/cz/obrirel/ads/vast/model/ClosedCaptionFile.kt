/*
 * Serializable caption file record; uri, type and language default to null.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class ClosedCaptionFile {
    var uri: String? = null
    var type: String? = null
    var language: String? = null
}
