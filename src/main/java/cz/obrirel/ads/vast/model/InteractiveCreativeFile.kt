package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * All fields are mutable with defaults, so kotlinx.serialization can decode input that omits any
 * of them.
 */
@Serializable
class InteractiveCreativeFile {
    /**
     * Uri of the file
     */
    var uri: String? = null

    /**
     * Type of the file
     */
    var type: String? = null

    /**
     * Interactive framework
     */
    var apiFramework: String? = null

    /**
     * Variable duration
     */
    var variableDuration: Boolean = false
}
