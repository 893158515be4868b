package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
public class Extension {

    public var type: String? = null

    /**
     * Defaults to false, so an absent value reads as not skippable.
     */
    public var skippable: Boolean = false

    /** -1 when no offset is set. */
    public var skipOffset: Int = -1
}
