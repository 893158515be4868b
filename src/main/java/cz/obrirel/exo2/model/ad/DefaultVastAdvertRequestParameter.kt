package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest

/**
 * Plain holder for the placement fields of a VAST request. The width and height are given as they
 * are, with no range check.
 */
data class DefaultVastAdvertRequestParameter(
    private val zoneId: Long,
    private val width: Int,
    private val height: Int,
    private val externalId: String?,
    private val collocation: String?,
    private val section: String?,
    private val site: String?
) : VastAdvertRequest.Parameter {

    override fun getCollocation(): String? = collocation

    override fun getExternalId(): String? = externalId

    override fun getHeight(): Int = height

    override fun getSection(): String? = section

    override fun getSite(): String? = site

    override fun getWidth(): Int = width

    override fun getZoneId(): Long = zoneId
}
