/*
 * Immutable holder for VastAdvertRequest.UserParameters; as a data class it compares, hashes and
 * copies by all six fields.
 */
package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest

data class DefaultSznExo2VastAdvertRequestUserParams(
    override val rusId: Long?,
    override val isPremium: Boolean,
    override val isSbr: Boolean,
    override val said: String?,
    override val sid: String?,
    override val euconsentv2: String?
) : VastAdvertRequest.UserParameters {

}
