package cz.obrirel.exo2.iface

import android.os.Parcelable

/**
 * Player playback state snapshot helper.
 * Captures player playback states at a point in time for playback monitoring with listeners.
 */
interface PlaybackStatesSnapshot : PlaybackStateHolder, Parcelable {
    /**
     * Records when the snapshot was captured, so a listener can tell how old the copied state is
     * compared with the live player.
     */
    val timestamp: Long
}
