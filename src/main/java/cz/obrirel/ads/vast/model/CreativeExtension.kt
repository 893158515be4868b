package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * @property type Type of the creative extension.
 */
@Serializable
public class CreativeExtension {

    /**
     * Null when the source gives no type; kotlinx.serialization leaves the default for missing
     * fields.
     */
    var type: String? = null
}
