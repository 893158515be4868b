// Stand-in for androidx.media3:media3-cast (not served at media3 1.4.1). Cast is a device and is not
// rebuilt: this player never has a cast session, so the app's code keeps playing locally.
package androidx.media3.cast

import android.os.Looper
import androidx.media3.common.SimpleBasePlayer
import com.google.android.gms.cast.framework.CastContext

class CastPlayer(
    @Suppress("unused") private val castContext: CastContext,
    @Suppress("unused") private val mediaItemConverter: MediaItemConverter
) : SimpleBasePlayer(Looper.getMainLooper()) {

    private var sessionAvailabilityListener: SessionAvailabilityListener? = null

    /** Always false: no cast device is reachable from this stand-in. */
    val isCastSessionAvailable: Boolean
        get() = false

    /**
     * Stored but never called; media3's CastPlayer calls it as cast sessions start and end.
     */
    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    override fun getState(): State = State.Builder().build()
}
