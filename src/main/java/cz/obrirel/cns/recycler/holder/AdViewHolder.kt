/*
 * Shows a native advert inside a list row, using the row's own view as the container for one
 * AdvertFrame that the holder keeps across binds. The frame can also be swapped in from outside
 * through the setter, and bind works with whatever frame is held. Bind clears old views unless the
 * advert is VAST and checks that it has an activity, a context and a sized advert. It then reuses
 * or creates the frame, reports the advert as served and launches AdvertLoadAction in the
 * activity's lifecycle scope. Last, it attaches the frame and shows the container; on any failed
 * check it hides the row.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import app.poll2.AdvertLoadAction
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cz.obrirel.ads.ui.holder.IAdvertFrameViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertFrame
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory
import cz.obrirel.ads.ui.widget.ViewUtils
import cz.obrirel.cns.ads.IAdsViewHolder
import cz.obrirel.cns.model.AdModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import kotlinx.coroutines.launch

class AdViewHolder(
    private val layoutRes: Int,
    itemView: View,
    val factory: NativeAdvertLayoutFactory?,
    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener?,
) : BaseViewHolder<AdModel>(itemView), IAdvertFrameViewHolder, IAdsViewHolder {

    /**
     * Last item passed to bind, kept even when the row ends up hidden.
     */
    var model: AdModel? = null
    private var advertFrame: AdvertFrame? = null
    /**
     * Starts as the row view itself, the same view that adsContainer casts to a ViewGroup.
     */
    override var advertContainerView: View? = itemView
    override val advertNestedScrollListeners: MutableList<IAdvertScrollListener> = ArrayList()
    override var advertPlayerManager: AdvertPlayerManager? = null

    override fun setAdvertFrame(frame: AdvertFrame?) {
        advertFrame = frame
    }

    override fun getAdvertFrame(): AdvertFrame? = advertFrame

    val adsContainer: ViewGroup?
        get() = itemView as? ViewGroup

    override val layout: Int get() {
        return layoutRes
    }

    override fun bind(item: AdModel) {
        model = item

        // A null advert also clears here, because ad?.isVast() then gives null, not true. Only
        // VAST adverts keep their views, which lets the attached-frame check below leave them
        // running.
        if ((adsContainer?.childCount ?: 0) > 0) {
            val ad = item.ad
            if (ad?.isVast() != true) {
                adsContainer?.removeAllViews()
            }
        }
        val ad = item.ad
        val activity = getActivity()
        val ctx = activity?.getContext()
        // A missing width counts as 0, so an advert with width null or 0 hides the row, just as a
        // missing activity or advert does.
        if (activity != null && ctx != null && ad != null && (ad.width ?: 0) > 0) {
            // A holder whose frame is still attached (kept for VAST) returns here, so the running
            // player is not reloaded; a detached frame is re-added and loaded with the new advert.
            if (advertFrame?.parent != null) return

            // A detached frame still holds the previous advert's views, so it is emptied before
            // the new advert is loaded into it.
            val frame = advertFrame?.apply {
                removeAllViews()
                nativeViewHolder = null
            } ?: AdvertFrame(ctx).also {
                advertFrame = it
                it.linkParentAdvertScrollListener(this@AdViewHolder)
                factory?.let { advertFactory -> it.setNativeAdLayoutFactory(advertFactory) }
            }

            // The served flag stops repeat tracking when the same advert object is bound again
            // after recycling.
            if (!ad.isAlreadyTrackServed) {
                ad.trackServed(null)
            }

            // requireWidth is in pixels, and the load action is given the width in dp.
            val advertWidthDp = ViewUtils.convertPxToDp(ctx, item.requireWidth.toFloat())

            (activity as LifecycleOwner).lifecycleScope.launch(block = AdvertLoadAction(frame, ad, advertWidthDp, this@AdViewHolder, activity))

            // The container may have been set GONE by an earlier bind, so attaching the frame also
            // makes it visible again.
            if (frame.parent == null) {
                adsContainer?.addView(frame)
                adsContainer?.visibility = View.VISIBLE
            }
        } else adsContainer?.visibility = View.GONE
        // Runs on both the shown and the hidden path.
        adsContainer?.invalidate()
    }
}
