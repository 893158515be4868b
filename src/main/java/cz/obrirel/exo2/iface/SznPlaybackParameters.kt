/*
 * A Parcelable snapshot of playback choices: sprite-sheet previews, a preview, the selected audio,
 * text and video formats with their available collections, and the current speed with its
 * available speeds.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview

interface SznPlaybackParameters : Parcelable {
    val spriteSheetPreviews: SpriteSheetPreviews?
    val preview: DefaultSznExo2MediaPreview?
    val playbackAudioFormat: TrackTypeFormat?
    val playbackTextFormat: TrackTypeFormat?
    val playbackVideoFormat: TrackTypeFormat?
    val playbackAudioFormats: Collection<TrackTypeFormat>?
    val playbackTextFormats: Collection<TrackTypeFormat>?
    val playbackVideoFormats: Collection<TrackTypeFormat>?
    val playbackSpeed: Float
    val playbackSpeeds: Collection<Float>?
}
