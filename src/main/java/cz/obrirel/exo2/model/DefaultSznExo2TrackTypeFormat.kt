/*
 * Immutable description of one video, audio or text track that can be parcelled, ordered, turned
 * into a display label and checked against the device's decoders. writeToParcel writes the fields
 * in constructor order and CREATOR reads them back in that same order, so the two must change
 * together. getFormattedOutput prefers a string resource, then builds a height label for video or
 * a label or language name for audio and text. isFormatHandled rebuilds a Media3 Format from the
 * fields and asks a freshly created renderer whether it can decode it.
 */
package cz.obrirel.exo2.model

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.ui.R
import cz.obrirel.exo2.iface.TrackTypeFormat
import java.util.Locale

/**
 * This data class represents a [TrackTypeFormat] and serves as an object information about the content and its quality or language.
 *
 * @property trackTypeFormat Contains [C.TRACK_TYPE_VIDEO] or [C.TRACK_TYPE_AUDIO]
 * or [C.TRACK_TYPE_TEXT] unsigned int representation.
 * @property id Contains an identifier.
 * @property containerMimeType Additional information about the container.
 * @property sampleMimeType Additional information about the sample.
 * @property width Contains the width.
 * @property height Contains the height.
 * @property frameRate Contains the frame rate.
 * @property channelCount Contains the channel count.
 * @property sampleRate Contains the sample rate.
 * @property bitrate Contains an average bitrate.
 * @property label Contains the language label.
 * @property language Contains the language code.
 * @property roleFlags Contains the role flags.
 * @property isOverriddenFormat Flag which determines the format is overridden.
 * @property resourceStringId Resource string id.
 */
data class DefaultSznExo2TrackTypeFormat @JvmOverloads constructor(
    private val trackTypeFormat: Int,
    override val id: String = "-1",
    override val containerMimeType: String? = null,
    override val sampleMimeType: String? = null,
    override val width: Int = Format.NO_VALUE,
    override val height: Int = Format.NO_VALUE,
    override val frameRate: Float = Format.NO_VALUE.toFloat(),
    override val channelCount: Int = Format.NO_VALUE,
    override val sampleRate: Int = Format.NO_VALUE,
    private val bitrate: Int = Format.NO_VALUE,
    override val label: String? = null,
    override val language: String? = null,
    override val roleFlags: Int = -1,
    override val isOverriddenFormat: Boolean = false,
    private val resourceStringId: Int = -1
) : TrackTypeFormat {
    companion object {
        private val TAG = DefaultSznExo2TrackTypeFormat::class.java.name

        /**
         * Pattern for the video label, so a height of 1080 gives "1080p".
         */
        private const val TRACK_TYPE_VIDEO = "%dp"
        /**
         * Starts with a non-breaking space so the mark stays attached to the height when text
         * wraps; the span below colours only the two letters after it.
         */
        private const val TRACK_TYPE_VIDEO_HD_MARK = "\u00A0HD"
        /**
         * Heights of 720 and above get the HD mark, so 720 gets it and 719 does not.
         */
        private const val TRACK_TYPE_VIDEO_HD_THRESHOLD = 720

        /**
         * Creator for parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultSznExo2TrackTypeFormat> {
            override fun createFromParcel(parcel: Parcel): DefaultSznExo2TrackTypeFormat {
                // Arguments are read in exactly the order writeToParcel writes them. The id read
                // uses !! because writeToParcel is given the non-null id, and the overridden flag
                // is true for any nonzero int.
                return DefaultSznExo2TrackTypeFormat(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<DefaultSznExo2TrackTypeFormat?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun compareTo(other: TrackTypeFormat): Int {
        return when (trackTypeFormat) {
            // Video tracks are ordered by pixel area, so 1920x1080 (2073600) against 1280x720
            // (921600) gives a positive result.
            C.TRACK_TYPE_VIDEO -> (width * height).compareTo(other.width * other.height)
            // The result compares the id ordering with the bitrate ordering. For example, equal
            // ids give 0, and a lower bitrate gives -1, so the final result is 0.compareTo(-1),
            // which is 1.
            C.TRACK_TYPE_AUDIO -> (id.compareTo(other.id.orEmpty())).compareTo(
                bitrate.compareTo(
                    other.bitRate
                )
            )

            else -> id.compareTo(other.id.orEmpty())
        }
    }

    override fun getFormattedOutput(context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        // Any resource id other than -1 replaces the computed label entirely.
        if (resourceStringId != -1) {
            return builder.append(context.getText(resourceStringId))
        }

        // Track types other than video, audio and text return an empty builder.
        when (trackType) {
            C.TRACK_TYPE_VIDEO -> {
                val text = String.format(TRACK_TYPE_VIDEO, height)

                builder.append(text)

                if (height >= TRACK_TYPE_VIDEO_HD_THRESHOLD) {
                    val marker = SpannableString(TRACK_TYPE_VIDEO_HD_MARK)
                    // Indices 1 to 3 skip the leading non-breaking space and colour just "HD";
                    // flags 0 set no span behaviour flags.
                    marker.setSpan(
                        ForegroundColorSpan(Color.RED),
                        1,
                        3,
                        0
                    )

                    builder.append(marker)
                }
            }

            C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT -> {
                builder.append(
                    if (label?.isNotEmpty() == true) {
                        label
                    } else if (language?.isNotEmpty() == true && isAvailableLocale(language)) {
                        val displayLanguage = Locale(language).getDisplayLanguage(Locale.getDefault())

                        // Some locales return lowercase display names, so the first character is
                        // title-cased using the default locale.
                        displayLanguage.replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        }
                    } else {
                        // Fallback text comes from the Media3 UI string resources when there is
                        // neither a label nor a recognised language.
                        context.getString(R.string.exo_track_unknown)
                    }
                )
            }
        }

        return builder
    }

    /** Checks whether some available locale has [language] as its language code. */
    private fun isAvailableLocale(language: String?): Boolean {
        // Scans every installed locale on each call, comparing language codes.
        val code = language?.let { Locale(it).language }
        // Returns on the first locale whose language matches. A null language leaves code null,
        // which never equals a locale's language string, so the method returns false.
        Locale.getAvailableLocales().forEach { locale ->
            if (locale.language == code)
                return true
        }

        return false
    }

    /**
     * Copies every field except the track type, the overridden flag and the resource id, which
     * have no Format counterpart here.
     */
    private fun toExoFormat(): Format {
        return Format.Builder()
            .setId(id)
            .setContainerMimeType(containerMimeType)
            .setSampleMimeType(sampleMimeType)
            .setWidth(width)
            .setHeight(height)
            .setFrameRate(frameRate)
            .setChannelCount(channelCount)
            .setSampleRate(sampleRate)
            .setAverageBitrate(bitrate)
            .setLabel(label)
            .setLanguage(language)
            .setRoleFlags(roleFlags)
            .build()
    }

    @Throws(ExoPlaybackException::class)
    override fun isFormatHandled(context: Context): Boolean? {
        // Stays null for text and any other track type, so those callers get null rather than a
        // yes or no answer.
        var formatSupport: Int? = null

        when (trackTypeFormat) {
            C.TRACK_TYPE_VIDEO -> {
                // A new renderer is created on every call, and supportsFormat is declared to throw
                // ExoPlaybackException, which propagates to the caller.
                formatSupport = MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT).supportsFormat(toExoFormat())
            }

            C.TRACK_TYPE_AUDIO -> {
                formatSupport = MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT).supportsFormat(toExoFormat())
            }
        }

        return formatSupport?.let {
            // getFormatSupport keeps only the format-support bits of the capability flags, so the
            // result is true only for FORMAT_HANDLED and false for levels such as exceeding
            // capabilities.
            RendererCapabilities.getFormatSupport(it) == C.FORMAT_HANDLED
        }
    }

    /**
     * Exposes the private bitrate field under the interface's property name.
     */
    override val bitRate: Int get() = bitrate

    override val trackType: Int get() = trackTypeFormat

    override fun describeContents() = 0

    /**
     * The write order here must mirror the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(trackTypeFormat)
        out.writeString(id)
        out.writeString(containerMimeType)
        out.writeString(sampleMimeType)
        out.writeInt(width)
        out.writeInt(height)
        out.writeFloat(frameRate)
        out.writeInt(channelCount)
        out.writeInt(sampleRate)
        out.writeInt(bitrate)
        out.writeString(label)
        out.writeString(language)
        out.writeInt(roleFlags)
        // The boolean is written as 1 or 0 because it is read back with readInt.
        out.writeInt(if (isOverriddenFormat) 1 else 0)
        out.writeInt(resourceStringId)
    }
}
