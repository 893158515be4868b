package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest

/**
 * Plain holder for the user fields of a VAST request. The nullable values are passed through
 * unchanged, and equality comes from the data class.
 */
data class DefaultSznExo2VastAdvertRequestUserParams(
    private val rusId: Long?,
    private val isPremium: Boolean,
    private val isSbr: Boolean,
    private val said: String?,
    private val sid: String?,
    private val euconsentv2: String?
) : VastAdvertRequest.UserParameters {

    override fun getEuconsentv2(): String? = euconsentv2

    override fun getRusId(): Long? = rusId

    override fun getSaid(): String? = said

    override fun getSid(): String? = sid

    override fun isPremium(): Boolean = isPremium

    override fun isSbr(): Boolean = isSbr
}
