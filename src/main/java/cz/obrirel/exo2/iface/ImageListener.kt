package cz.obrirel.exo2.iface

import android.graphics.Bitmap

/**
 * Listener for getting final image from [MediaArtSource]
 */
interface ImageListener {
    /**
     * Bitmap may be null even on success, so receivers must check it.
     */
    fun onImage(bitmap: Bitmap?)

    /**
     * The exception may be null.
     */
    fun onError(ex: Exception?)
}
