/*
 * Gathers the contracts between the player and its ad overlay: attaching to a view hierarchy,
 * mute, skip-offset and position updates, and the initializer that supplies the click listener
 * along with the VAST and fullscreen state.
 */
package cz.obrirel.exo2.widget.bind

import android.view.View
import cz.obrirel.exo2.iface.AdActionHandler

object ViewHierarchyBinding {

    interface Binding {
        fun bind(view: View?, isMuted: Boolean)

        fun getView(): View?
    }

    interface AdOverlayViewGroupBinding : Binding   {
        fun setMuted(isMuted: Boolean)
        fun skipAfter(skipAfterMs: Long)
        fun update(adGroupIndex: Int, adIndexInAdGroup: Int, adGroupCount: Int)
    }

    /**
     * The overlay binding holds this only through a weak reference.
     */
    interface AdOverlayViewGroupInitializer{
        val listener : AdOverlayViewGroupClickListener
        fun isVastHolder(): Boolean
        fun isFullscreen(): Boolean
    }

    interface AdOverlayViewGroupClickListener : AdActionHandler {
        /**
         * isMute is true when sound should be off. The overlay sends the inverse of the mute
         * button's activated state.
         */
        fun onMuteClick(isMute: Boolean)
        fun onFullscreenClick(fullscreen: Boolean)
    }
}
