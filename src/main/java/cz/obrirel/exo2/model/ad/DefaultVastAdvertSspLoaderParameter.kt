package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoader

data class DefaultVastAdvertSspLoaderParameter @JvmOverloads constructor(
    private val advertStartAtMs: Long,
    private val vastAdvertRequestParameter: VastAdvertRequest.Parameter? = null
) : VastAdvertSspLoader.Parameter {

    override fun getAdvertStartAtMs(): Long = advertStartAtMs

    override fun getVastAdvertRequestParameter(): VastAdvertRequest.Parameter? =
        vastAdvertRequestParameter
}
