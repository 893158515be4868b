/*
 * Holds a player's current playback state: the speed and its choices, the chosen and available
 * video, audio and text formats, the sprite-sheet previews and the media preview. As a
 * PlayerListener, each callback first runs the interface's default and then overwrites the
 * matching field. As a Parcelable, writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. Each list goes out as a size followed by its items, and the media
 * preview goes out as a 0/1 presence flag followed by its own fields.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

import androidx.media3.common.C.TRACK_TYPE_AUDIO
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.C.TRACK_TYPE_VIDEO

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat

/**
 * Only the two speed values are required. Video defaults to the auto constant, audio and text to
 * the no-value constants, and every format list starts empty.
 */
data class DefaultSznExo2PlaybackParameters(
    override var playbackSpeed: Float,
    override var playbackSpeeds: List<Float>,
    override var playbackVideoFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE,
    override var playbackVideoFormats: List<TrackTypeFormat> = arrayListOf(),
    override var playbackAudioFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_AUDIO_NO_VALUE,
    override var playbackAudioFormats: List<TrackTypeFormat> = arrayListOf(),
    override var playbackTextFormat: TrackTypeFormat = SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE,
    override var playbackTextFormats: List<TrackTypeFormat> = arrayListOf(),
    private var spriteSheetPreview: SpriteSheetPreviews? = null,
    override var preview: DefaultSznExo2MediaPreview? = null,
): SznPlaybackParameters, PlayerListener {
    companion object {
        private const val TAG = "DefaultSznExo2PlaybackParameters"

        /**
         * Reads back exactly the sequence writeToParcel produced. For example, speeds [1.0, 1.5]
         * arrive as int 2 followed by two floats, so MutableList(2) calls readFloat twice. The
         * three selected formats use !!, so a parcel holding null for any of them throws here.
         */
        @JvmField val CREATOR: Parcelable.Creator<DefaultSznExo2PlaybackParameters> = object : Parcelable.Creator<DefaultSznExo2PlaybackParameters> {
            override fun createFromParcel(parcel: Parcel) =
                DefaultSznExo2PlaybackParameters(
                    playbackSpeed = parcel.readFloat(),
                    playbackSpeeds = MutableList(parcel.readInt()) { parcel.readFloat() },
                    playbackVideoFormat = parcel.readParcelable(DefaultSznExo2PlaybackParameters::class.java.classLoader)!!,
                    playbackVideoFormats = MutableList(parcel.readInt()) { parcel.readParcelable(DefaultSznExo2PlaybackParameters::class.java.classLoader)!! },
                    playbackAudioFormat = parcel.readParcelable(DefaultSznExo2PlaybackParameters::class.java.classLoader)!!,
                    playbackAudioFormats = MutableList(parcel.readInt()) { parcel.readParcelable(
                        DefaultSznExo2PlaybackParameters::class.java.classLoader)!! },
                    playbackTextFormat = parcel.readParcelable(DefaultSznExo2PlaybackParameters::class.java.classLoader)!!,
                    playbackTextFormats = MutableList(parcel.readInt()) { parcel.readParcelable(
                        DefaultSznExo2PlaybackParameters::class.java.classLoader)!! },
                    spriteSheetPreview = parcel.readParcelable(DefaultSznExo2PlaybackParameters::class.java.classLoader),
                    preview = if (parcel.readInt() == 0) null else DefaultSznExo2MediaPreview.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<DefaultSznExo2PlaybackParameters?> = arrayOfNulls(size)
        }
    }

    /**
     * Builds an instance from the default speed and speed list, with every other field at its
     * declared default.
     */
    constructor() : this(SznExo2.Consts.DEFAULT_PLAYBACK_SPEED, SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS)

    override fun describeContents(): Int = 0

    override val logTag get() = TAG

    /**
     * Read-only view of the private field. The field changes only through the constructor, parcel
     * reading or onSpriteSheetPreviewsChanged.
     */
    override val spriteSheetPreviews: SpriteSheetPreviews? get() = spriteSheetPreview

    override fun onPlaybackSpeedChange(playbackSpeed: Float) {
        super.onPlaybackSpeedChange(playbackSpeed)
        this.playbackSpeed = playbackSpeed
    }

    override fun onSpriteSheetPreviewsChanged(spriteSheetPreviews: SpriteSheetPreviews?) {
        super.onSpriteSheetPreviewsChanged(spriteSheetPreviews)
        this.spriteSheetPreview = spriteSheetPreviews
    }

    override fun onPreviewChanged(preview: DefaultSznExo2MediaPreview?) {
        super.onPreviewChanged(preview)
        this.preview = preview
    }

    /**
     * Stores the format as the current selection for its own track type. Any track type other than
     * audio, video or text is ignored.
     */
    override fun onTrackTypeFormatChange(trackTypeFormat: TrackTypeFormat, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTrackTypeFormatChange(trackTypeFormat, playbackStatesSnapshot)
        when (trackTypeFormat.trackType) {
            TRACK_TYPE_AUDIO -> playbackAudioFormat = trackTypeFormat
            TRACK_TYPE_VIDEO -> playbackVideoFormat = trackTypeFormat
            TRACK_TYPE_TEXT -> playbackTextFormat = trackTypeFormat
        }
    }

    /**
     * toList makes a new list, so later changes to the caller's collection do not reach the stored
     * formats.
     */
    override fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        when(trackType) {
            TRACK_TYPE_AUDIO -> playbackAudioFormats = formats.toList()
            TRACK_TYPE_VIDEO -> playbackVideoFormats = formats.toList()
            TRACK_TYPE_TEXT -> playbackTextFormats = formats.toList()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(playbackSpeed)
        parcel.writeInt(playbackSpeeds.size)
        playbackSpeeds.forEach { parcel.writeFloat(it) }
        parcel.writeParcelable(playbackVideoFormat, flags)
        parcel.writeInt(playbackVideoFormats.size)
        playbackVideoFormats.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(playbackAudioFormat, flags)
        parcel.writeInt(playbackAudioFormats.size)
        playbackAudioFormats.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(playbackTextFormat, flags)
        parcel.writeInt(playbackTextFormats.size)
        playbackTextFormats.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(spriteSheetPreview, flags)
        // Copies the mutable property into a local so Kotlin can smart-cast it to non-null in the
        // else branch.
        val preview = preview
        if (preview == null) {
            parcel.writeInt(0)
        } else {
            // The flag 1 tells createFromParcel that preview fields follow.
            parcel.writeInt(1)
            preview.writeToParcel(parcel, flags)
        }
    }
}
