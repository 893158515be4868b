package app.ui.callbacks

import android.graphics.Bitmap
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener

class ImageDeliveryTask(private val listener: ImageListener, private val bitmap: Bitmap, private val kind: Int) : Runnable {
    /**
     * Kind 0 calls the listener directly; every other kind goes through
     * SznExo2.Images.deliverImage.
     */
    override fun run() = when (kind) {
        0 -> listener.onImage(bitmap)
        else -> SznExo2.Images.deliverImage(listener, bitmap)
    }
}
