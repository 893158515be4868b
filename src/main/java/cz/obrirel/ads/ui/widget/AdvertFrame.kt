package cz.obrirel.ads.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.holder.VastAdvertViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerWrapper
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import kotlin.math.min

/**
 * Main holder for advertisement views. To show an [Ad], place [AdvertFrame] into your layout xml
 * and call [load] function with your [Ad], native or other.
 *
 * Check desired types in [AdType]
 */
class AdvertFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    IAdvertScrollListener,
    IAdvertVideoPlayerWrapper {

    /**
     * Click listener for handling corresponding clicking events.
     */
    private var clickListener: IAdClickListener? = null

    /**
     * Set this if you load native ads and you want them to show in [AdvertFrame].
     */
    private var nativeAdLayoutFactory: NativeAdvertLayoutFactory? = null

    /**
     * View holder of the loaded native ad.
     */
    var nativeViewHolder: BaseAdvertViewHolder<*>? = null
    /**
     * Initialises advertContainerView to this, so container lookups resolve to the frame itself by
     * default.
     */
    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null
    override val advertNestedScrollListeners = arrayListOf<IAdvertScrollListener>()
    override val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
        get() = nativeViewHolder as? IAdvertVideoPlayerViewHolder
    override var advertContainerView: View? = this

    fun setNativeAdLayoutFactory(nativeFactory: NativeAdvertLayoutFactory) {
        nativeAdLayoutFactory = nativeFactory
    }

    /**
     * Loads delivered [Ad] into [AdvertFrame]. New ad is automatically shown after load,
     * meaning, you don't need to modify visibility of [AdvertFrame]
     */
    fun load(
        ad: Ad,
        reqWidthDp: Int,
        advertPlayerManager: AdvertPlayerManager?,
        clickListener: IAdClickListener
    ) {
        // Named arguments are needed here because this overload's parameter order differs from the
        // five-argument load.
        load(
            ad = ad,
            reqWidthDp = reqWidthDp,
            clickListener = clickListener,
            advertPlayerManager = advertPlayerManager,
            webViewBackgroundColor = Color.TRANSPARENT
        )
    }

    /**
     * Loads delivered [Ad] into [AdvertFrame]. New ad is automatically shown after load,
     * meaning, you don't need to modify visibility of [AdvertFrame]
     */
    fun load(
        ad: Ad,
        reqWidthDp: Int,
        clickListener: IAdClickListener
    ) {
        load(ad, reqWidthDp, clickListener, null, Color.TRANSPARENT)
    }

    /**
     * Loads delivered [Ad] into [AdvertFrame]. New ad is automatically shown after load,
     * meaning, you don't need to modify visibility of [AdvertFrame]
     */
    fun load(
        ad: Ad,
        reqWidthDp: Int,
        clickListener: IAdClickListener,
        advertPlayerManager: AdvertPlayerManager?,
        webViewBackgroundColor: Int
    ) {
        this.clickListener = clickListener
        // Native ads need a layout factory; without one the call does nothing and no view is
        // added.
        if (ad.type?.isNative == true) {
            nativeAdLayoutFactory?.let {
                // Once a VAST holder is attached, later native loads return early so the running
                // video holder is not replaced.
                val nativeViewHolder = nativeViewHolder as? VastAdvertViewHolder
                if (nativeViewHolder != null) {
                    // keep the already loaded VAST view holder
                    return
                }
                val viewHolder = ViewUtils.initNative(
                    factory = it,
                    parent = this,
                    reqWidth = reqWidthDp,
                    ad = ad,
                    clickListener = clickListener
                )
                if (viewHolder != null) {
                    this.nativeViewHolder = viewHolder
                    (viewHolder as? IAdvertScrollListener)?.linkParentAdvertScrollListener(this)
                    // The new ad's view replaces the views of an earlier load.
                    removeAllViews()
                    viewHolder.view?.let { addView(it, LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )) }
                    // This runs after nativeViewHolder is assigned, because videoPlayerViewHolder
                    // is derived from it.
                    videoPlayerViewHolder?.advertPlayerManager = advertPlayerManager
                }
            }
        } else {
            val view = ViewUtils.init(context, reqWidthDp, ad, clickListener)
            if (view != null) {
                // default w & h
                val matchParentWidth = LayoutParams.MATCH_PARENT
                val wrapContentHeight = LayoutParams.WRAP_CONTENT

                val layout = inflate(getContext(), R.layout.advert_layout, null)
                val layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                val frameLayout: ViewGroup = layout.findViewById<ViewGroup>(R.id.container)!!

                view.setBackgroundColor(webViewBackgroundColor)

                // A missing size becomes 0. A responsive ad with width 0 then keeps a wrap-content
                // height, as its aspect ratio is unknown.
                val adWidthDp = ad.width ?: 0
                val adHeightDp = ad.height ?: 0
                val adWidth = ViewUtils.convertDpToPx(context, adWidthDp)
                val adHeight = ViewUtils.convertDpToPx(context, adHeightDp)
                val requestedAdWidth = ViewUtils.convertDpToPx(context, reqWidthDp)

                val isSklik111 = ad.dsp == AdDsp.SKLIK && ad.width == 111 && ad.height == 111

                // This uses the whole physical screen width, not the width of the parent view.
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels

                // the width is limited to the screen width
                var width = matchParentWidth
                var height = wrapContentHeight
                if (!isSklik111 && (ad.responsive
                        || adWidth > requestedAdWidth)
                ) {
                    // The height keeps the aspect ratio at the requested width. For example, a
                    // 300x250 ad at a requested 150 gives a height of 125.
                    height = if (adWidth > 0) adHeight * requestedAdWidth / adWidth else wrapContentHeight
                    width = min(requestedAdWidth, screenWidth)
                } else if (!isSklik111) {
                    // non-responsive ad or already small enough with native w & h
                    width = adWidth
                    height = adHeight
                } else {
                    // The fluid SKLIK 111 ad gets a constrained width and a wrap-content height.
                    width = min(requestedAdWidth, screenWidth)
                }

                frameLayout.addView(view, LinearLayout.LayoutParams(width, height))
                // The new ad's layout replaces the views and native holder of an earlier load.
                removeAllViews()
                nativeViewHolder = null
                addView(layout, layoutParams)
            } else {
                // could not display ad
            }
        }
    }

}
