/*
 * Singleton bitmap callback whose invocation deliberately does nothing.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap

internal object BitmapIgnoreAction : (Bitmap) -> (Unit) {
    override fun invoke(bitmap: Bitmap) {
        // no-op
    }
}
