package cz.obrirel.exo2.iface

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable

/**
 * Interface for getting [MediaArt] object.
 */
interface MediaArtSource : Parcelable {

    /**
     * @return local uri for art object or `null`
     */
    val mediaArtworkUri: Uri?

    /**
     * @return [Uri] in remote source (url) or `null`
     */
    val mediaArtworkUrl: Uri?

    /**
     * Get `Bitmap` object for [mediaArtworkUri] or [mediaArtworkUrl].
     * When fetched then download and decode to [Bitmap] and post by [ImageListener].
     *
     * @return `null` from first call, and `Bitmap` 2+ call.
     */
    fun getMediaArtwork(imageListener: ImageListener?): Bitmap?

    /**
     * @return `true` if this media art source has `ImageListener`
     */
    fun hasMediaArtworkListener(): Boolean
}
