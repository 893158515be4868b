/*
 * Groups tracking events with non-linear creatives; both lists default to empty.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class NonLinearAds {

    var trackingEvents: List<Tracking> = emptyList()
    var nonLinears: List<NonLinear> = emptyList()

}
