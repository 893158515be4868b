package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * All fields are nullable because any of them may be absent.
 */
@Serializable
class Survey {
    /** The URI to a survey resource */
    var uri: String? = null
    /** The MIME type of the resource */
    var mime: String? = null
    /** The type of this survey */
    var type: String? = null
}
