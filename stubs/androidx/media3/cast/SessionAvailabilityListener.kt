// Stand-in for androidx.media3:media3-cast (not served at media3 1.4.1): the listener type of CastPlayer.
package androidx.media3.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()
    fun onCastSessionUnavailable()
}
