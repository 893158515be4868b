/*
 * On each global layout pass of the tree this listener is registered with, it copies the
 * container's current height to the holder's restricted overlay; it does nothing while the holder
 * has no overlay.
 */
package app.poll2

import android.view.ViewGroup
import android.view.ViewTreeObserver
import cz.obrirel.cns.recycler.holder.ILoginRestrictedVideoHolder
import cz.obrirel.common.util.kexts.setLpheight

// Keeps the restricted overlay as tall as the observed container.
class RestrictedOverlayLayoutListener(
    private val holder: ILoginRestrictedVideoHolder,
    private val container: ViewGroup
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val restrictedOverlay = holder.restrictedOverlay
        if (restrictedOverlay != null) {
            restrictedOverlay.setLpheight(container.height)
        }
    }
}
