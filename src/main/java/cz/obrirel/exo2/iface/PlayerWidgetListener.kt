/*
 * Player widget callbacks, each with a default body that only hands its arguments to
 * logMethodDetails, so implementers override just the events they handle; every callback first
 * receives playbackAttached.
 */
package cz.obrirel.exo2.iface

interface PlayerWidgetListener : Listener {

    fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        logMethodDetails(playbackAttached, fullscreen)
    }

    fun onPreviewStart(playbackAttached: Boolean) {
        logMethodDetails(playbackAttached)
    }

    fun onPlaybackControlButtonClicked(playbackAttached: Boolean) {
        logMethodDetails(playbackAttached)
    }

    fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
        logMethodDetails(playbackAttached, speed)
    }

    fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        // The track type is passed separately, alongside the whole format.
        logMethodDetails(playbackAttached, trackTypeFormat, trackTypeFormat.trackType)
    }

    fun onTimeBarClicked(playbackAttached: Boolean, position: Long) {
        logMethodDetails(playbackAttached, position)
    }
}
