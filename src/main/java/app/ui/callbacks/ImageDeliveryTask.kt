package app.ui.callbacks

import android.graphics.Bitmap
import cz.obrirel.exo2.iface.ImageListener

class ImageDeliveryTask(private val listener: ImageListener, private val bitmap: Bitmap, private val kind: Int) : Runnable {
    /**
     * Every kind hands the bitmap to the listener.
     */
    override fun run() = when (kind) {
        0 -> listener.onImage(bitmap)
        else -> listener.onImage(bitmap)
    }
}
