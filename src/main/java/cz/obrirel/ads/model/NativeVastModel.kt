/*
 * A native ad model built from a parsed VAST tag; the constructor sets its type to VAST and keeps
 * the tag.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable

/**
 * The native model of a VAST ad: its parsed VAST tag.
 */
@Serializable
class NativeVastModel : NativeBaseModel {
    var vastTagModel: VastTagModel

    constructor(vast: VastTagModel) : super(vast) {
        type = NativeType.VAST
        vastTagModel = vast
    }
}
