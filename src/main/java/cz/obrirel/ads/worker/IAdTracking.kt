/*
 * Declares served and visible tracking calls with an optional result callback.
 */
package cz.obrirel.ads.worker

interface IAdTracking {

    fun trackServed(cb: ITrackingCallback?)

    fun trackVisible(cb: ITrackingCallback?)
}
