package cz.obrirel.exo2.iface

import android.net.Uri

/**
 * Start time is in microseconds while duration and skip offset are in milliseconds.
 */
interface AdHolder {

    /**
     * Starting microsecond.
     */
    val startTimeUs: Long

    /**
     * Ad URI.
     */
    val uri: Uri

    /**
     * Ad duration ms.
     */
    val durationMs: Long

    /**
     * The time since which the Ad is skippable.
     */
    val skipAfterMs: Long

    /**
     * Whether the Ad has been played.
     */
    var isPlayed: Boolean

    /**
     * Ad clicks URL for passing into `exo2`.
     */
    val clickURL: String?
}
