/*
 * Native-ad variant of the overlay that replaces setUp. It binds the time bar, a mute button
 * initialised from isMuted, and a learn-more button with its own text and text size, all using the
 * inherited click handling. It does not assign the counter, countdown, fullscreen button or top
 * container, so the inherited code acts on those only if they already hold views.
 */
package cz.obrirel.exo2.widget.bind

import android.util.TypedValue
import android.view.View
import cz.obrirel.exo2.R
import cz.obrirel.exo2.widget.Exo2AdButton
import cz.obrirel.exo2.widget.Exo2BgFgFxTextView
import cz.obrirel.exo2.widget.WidgetUtils

class Exo2NativeAdOverlayBinding(initializer: ViewHierarchyBinding.AdOverlayViewGroupInitializer) :
    Exo2AdOverlayBinding(initializer) {

    override fun setUp(view: View, isMuted: Boolean) {
        root = view
        timeBarView = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_bar)
        advertisementMute = WidgetUtils.findViewOrEx<Exo2BgFgFxTextView>(view, R.id.exo2_ad_overlay_mute)
        advertisementMute?.setOnClickListener(this)
        // Runs after the mute button is found, so the button's activated state reflects the
        // starting mute state.
        setMuted(isMuted)

        advertisementLearnMore =
            WidgetUtils.findViewOrEx<Exo2AdButton>(view, R.id.exo2_ad_overlay_advertisement_more)
        advertisementLearnMore?.setOnClickListener(this)
        advertisementLearnMore?.setText(root?.resources?.getString(R.string.exo2_advertisement_learn_intrest) ?: "")
        // The size is given in pixels because the dimension is already resolved with
        // getDimensionPixelSize.
        advertisementLearnMore?.setTextSize(TypedValue.COMPLEX_UNIT_PX, advertisementLearnMore?.context?.resources?.getDimensionPixelSize(R.dimen.exo2_ad_overlay_advertisement_more_text_size)?.toFloat()!!)
    }
}
