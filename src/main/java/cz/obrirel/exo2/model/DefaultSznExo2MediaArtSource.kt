package cz.obrirel.exo2.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.MediaArtSource
import java.io.Serializable

/**
 * A default implementation of [MediaArtSource] interface.
 *
 * @param mediaArtworkUri A URI linking to the media artwork image.
 * @param mediaArtworkUrl A URL linking to the media artwork image
 * @param mediaArtwork A function returning [Bitmap] of the media artwork image.
 *
 * @constructor Creates a new instance.
 */
data class DefaultSznExo2MediaArtSource(
    override val mediaArtworkUri: Uri?,
    override val mediaArtworkUrl: Uri?,
    private val mediaArtwork: ((listener: ImageListener) -> Bitmap?)?,
) : MediaArtSource {

    /** @suppress */
    override fun describeContents() = 0
    

    /**
     * Every field starts as null, so build() with no setters gives a source with no URI, no URL
     * and no artwork function.
     */
    class Builder {
        private var mediaArtworkUri: Uri? = null
        private var mediaArtworkUrl: Uri? = null
        private var mediaArtwork: ((listener: ImageListener) -> Bitmap?)? = null

        /**
         * Sets image URI to required [Builder] instance.
         *
         * @param mediaArtworkUri A URI linking to the media artwork image.
         * @return required [Builder] instance.
         */
        fun setMediaArtworkUri(mediaArtworkUri: Uri?) = apply {
            this.mediaArtworkUri = mediaArtworkUri
        }

        /**
         * Sets image URL to required [Builder] instance.
         *
         * @param mediaArtworkUrl A URL linking to the media artwork image
         * @return required [Builder] instance.
         */
        fun setMediaArtworkUrl(mediaArtworkUrl: Uri?) = apply {
            this.mediaArtworkUrl = mediaArtworkUrl
        }

        /**
         * Sets a Bitmap getter function to required [Builder] instance.
         *
         * @param mediaArtwork A function returning [Bitmap] of the media artwork image.
         * @return required [Builder] instance.
         */
        fun setMediaArtwork(mediaArtwork: ((listener: ImageListener) -> Bitmap?)?) = apply {
            this.mediaArtwork = mediaArtwork
        }

        /**
         * Builds a new instance of [DefaultSznExo2MediaArtSource].
         *
         * @return a new instance of [DefaultSznExo2MediaArtSource].
         */
        fun build(): MediaArtSource {
            return DefaultSznExo2MediaArtSource(
                mediaArtworkUri = mediaArtworkUri,
                mediaArtworkUrl = mediaArtworkUrl,
                mediaArtwork = mediaArtwork,
            )
        }
    }

    /**
     * Returns null when no artwork function was set; otherwise the function decides whether it
     * answers now or later through the listener.
     */
    override fun getMediaArtwork(imageListener: ImageListener?): Bitmap? {
        return imageListener?.let { mediaArtwork?.invoke(it) }
    }

    /**
     * Lets callers check for a bitmap function without invoking it.
     */
    override fun hasMediaArtworkListener() = mediaArtwork != null

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order URI, URL, function must match the positional arguments in
        // createFromParcel.
        out.writeParcelable(mediaArtworkUri, flags)
        out.writeParcelable(mediaArtworkUrl, flags)
        // The cast fails with ClassCastException when the function is not Serializable, so
        // parceling works only for a null or serializable lambda.
        out.writeSerializable(mediaArtwork as Serializable?)
    }

    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2MediaArtSource> =
            object : Parcelable.Creator<DefaultSznExo2MediaArtSource> {
                override fun createFromParcel(parcel: Parcel): DefaultSznExo2MediaArtSource {
                    // The arguments are positional; the first two parcelables map to
                    // mediaArtworkUri and then mediaArtworkUrl, in write order.
                    return DefaultSznExo2MediaArtSource(
                        parcel.readParcelable(DefaultSznExo2MediaArtSource::class.java.classLoader),
                        parcel.readParcelable(DefaultSznExo2MediaArtSource::class.java.classLoader),
                        parcel.readSerializable() as ((listener: ImageListener) -> Bitmap?)?
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<DefaultSznExo2MediaArtSource>(size)
            }
    }
}
