/*
 * Declares the media session helpers: a content intent to supply, and a default method that turns
 * queue neighbours, ad state, seekability and the current playback state into one bitmask of
 * PlaybackStateCompat actions.
 */
package cz.obrirel.common.media.manager

import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat

interface IMediaSessionManager {
    fun getContentIntent(context: Context): PendingIntent
    fun getParcelStateAction(
        hasPrev: Boolean,
        hasNext: Boolean,
        isPlayingAd: Boolean,
        isSeekable: Boolean,
        playbackState: Int
    ): Long {
        var playbackActions: Long =
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP
        // Paused, stopped or error states offer ACTION_PLAY; any other state, such as buffering,
        // offers ACTION_PAUSE.
        playbackActions =
            if (playbackState == PlaybackStateCompat.STATE_PAUSED || playbackState == PlaybackStateCompat.STATE_STOPPED || playbackState == PlaybackStateCompat.STATE_ERROR) {
                playbackActions or PlaybackStateCompat.ACTION_PLAY
            } else {
                playbackActions or PlaybackStateCompat.ACTION_PAUSE
            }
        // During an ad, previous, seeking and speed actions are withheld, but skip to next is
        // still added when hasNext is true.
        if (!isPlayingAd && hasPrev) {
            playbackActions = playbackActions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        if (hasNext) {
            playbackActions = playbackActions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        if (!isPlayingAd && isSeekable) {
            playbackActions = (playbackActions or PlaybackStateCompat.ACTION_REWIND
                    or PlaybackStateCompat.ACTION_FAST_FORWARD
                    or PlaybackStateCompat.ACTION_SEEK_TO)
        }
        // Example: a playing ad with hasNext yields PLAY_PAUSE, STOP, PAUSE and SKIP_TO_NEXT.
        return if (!isPlayingAd) {
            playbackActions or PlaybackStateCompat.ACTION_SET_PLAYBACK_SPEED
        } else playbackActions
    }
}
