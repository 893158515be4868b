/*
 * Pairs an advert start time in milliseconds with a VAST request parameter, as
 * VastAdvertSspLoader.Parameter requires.
 */
package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoader

data class DefaultVastAdvertSspLoaderParameter(
    override val advertStartAtMs: Long,
    override val vastAdvertRequestParameter: VastAdvertRequest.Parameter
) : VastAdvertSspLoader.Parameter
