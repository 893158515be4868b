/*
 * Drives the overlay shown over a playing ad. bind finds the overlay frame in a player view and
 * then either setUp caches its child views and makes this object their click listener, or cleanUp
 * drops the cached references. After that the player calls skipAfter and update to record the skip
 * offset and the ad's place in its group. onProgressUpdate moves the time bar and turns the
 * countdown into an enabled skip button once the skip offset or the ad's end is reached. Clicks go
 * to the listener of a weakly held initializer, and fullscreenHandler switches the icon, time bar
 * and top container between two sets of dimensions.
 */
package cz.obrirel.exo2.widget.bind

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.widget.Exo2AdButton
import cz.obrirel.exo2.widget.Exo2BgFgFxTextView
import cz.obrirel.exo2.widget.Exo2TimeBarView
import cz.obrirel.exo2.widget.WidgetUtils
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * One instance serves as both the binding and the click listener, so every setOnClickListener call
 * in setUp points back to onClick here.
 */
open class Exo2AdOverlayBinding(initializer: ViewHierarchyBinding.AdOverlayViewGroupInitializer) : View.OnClickListener,
    ViewHierarchyBinding.AdOverlayViewGroupBinding {

    /**
     * Held weakly, so this binding does not keep the initializer alive. Once the initializer is
     * collected, getListener returns null and clicks are dropped.
     */
    val initializer: WeakReference<ViewHierarchyBinding.AdOverlayViewGroupInitializer> =
        WeakReference(initializer)

    // Long.MIN_VALUE means no skip offset was set
    private var skipAfterMs: Long = Long.MIN_VALUE

    /**
     * Both indices stay -1 from bind until update runs. While either one is -1, isAdvertisement
     * asks the initializer instead.
     */
    private var adGroupIndex: Int = DEFAULT_INDEX
    private var adIndexInAdGroup: Int = DEFAULT_INDEX

    // Unset position
    var positionMs: Long = SznExo2.Consts.TIME_UNSET

    /**
     * Null until setUp runs on a found frame. It also supplies the resources for the counter and
     * countdown texts, so those texts are not set while it is null.
     */
    var root: View? = null
    var timeBarView: Exo2TimeBarView? = null
    var advertisementCount: TextView? = null
    var advertisementCountDown: Exo2AdButton? = null
    var advertisementLearnMore: Exo2AdButton? = null
    var advertisementFullscreen: Exo2BgFgFxTextView? = null
    var advertisementMute: Exo2BgFgFxTextView? = null
    var advertisementTopContainer: View? = null


    /**
     * Clears only the root, time bar, counter and countdown. The learn-more, fullscreen, mute and
     * top-container references keep whatever was last assigned to them.
     */
    private fun cleanUp() {
        root = null
        timeBarView = null
        advertisementCount = null
        advertisementCountDown = null
    }

    override fun getView(): View? = root

    /**
     * Per-ad state is reset before the lookup, so a rebind never carries a previous ad's skip
     * offset or indices. A null view, or one without the overlay frame, leads to cleanUp instead
     * of setUp.
     */
    override fun bind(view: View?, isMuted: Boolean) {
        skipAfterMs = Long.MIN_VALUE
        adGroupIndex = DEFAULT_INDEX
        adIndexInAdGroup = DEFAULT_INDEX
        view?.findViewById<View>(R.id.exo2_ad_overlay_frame)?.run {
            setUp(this, isMuted)
        } ?: cleanUp()
    }

    override fun skipAfter(skipAfterMs: Long) {
        this.skipAfterMs = skipAfterMs
    }



    /**
     * Example: index 0 in a group of 3 passes 1 and 3 as format arguments, so the text shows a
     * one-based position. The plural quantity, however, comes from the zero-based index.
     */
    override fun update(adGroupIndex: Int, adIndexInAdGroup: Int, adGroupCount: Int) {
        this.adGroupIndex = adGroupIndex
        this.adIndexInAdGroup = adIndexInAdGroup
        advertisementCount?.text = root?.resources?.getQuantityString(
            R.plurals.exo2_advertisement_count_plurals, adIndexInAdGroup, adIndexInAdGroup + 1, adGroupCount
        )
    }

    private fun getListener() = initializer.get()?.listener

    /**
     * Known indices always count as an ad. Otherwise the initializer's isVastHolder decides, and
     * the answer is false once the initializer has been collected.
     */
    private fun isAdvertisement(): Boolean {
        return if (adGroupIndex == DEFAULT_INDEX || adIndexInAdGroup == DEFAULT_INDEX) {
            initializer.get()?.isVastHolder() ?: false
        } else true
    }

    private fun adOverlayFullscreenClick(view: View, listener: ViewHierarchyBinding.AdOverlayViewGroupClickListener, binding: Exo2AdOverlayBinding) {
        view.isActivated = !view.isActivated
        listener.onFullscreenClick(view.isActivated)
        binding.fullscreenHandler(view.isActivated)
    }

    /**
     * Activated means sound on, so the listener gets the inverse as isMute. setMuted uses the same
     * mapping.
     */
    private fun adOverlayMuteClick(view: View, listener: ViewHierarchyBinding.AdOverlayViewGroupClickListener) {
        view.isActivated = !view.isActivated
        listener.onMuteClick(!view.isActivated)
    }

    /**
     * For fullscreen and mute, a missing listener returns while the arguments are evaluated,
     * before the toggle happens, so the view's activated state stays unchanged.
     */
    override fun onClick(view: View?) {
        if (!isAdvertisement()) return
        if (view == null) return
        when (view.id) {
            R.id.exo2_ad_overlay_time_fullscreen -> {
                adOverlayFullscreenClick(
                    view,
                    getListener() ?: return,
                    this
                )
            }
            R.id.exo2_ad_overlay_mute -> adOverlayMuteClick(
                view,
                getListener() ?: return
            )
            // Learn-more and countdown clicks pass the clicked view's context to the
            // AdActionHandler methods that the listener inherits.
            R.id.exo2_ad_overlay_advertisement_more -> getListener()?.run { clickAd(view.context) }
            R.id.exo2_ad_overlay_advertisement_countdown -> getListener()?.run { skipAd(view.context) }
        }
    }


    /**
     * Returns at once outside an ad, so positionMs keeps its last value in that case.
     */
    fun onProgressUpdate(position: Long, buffered: Long, duration: Long) {
        if (!isAdvertisement()) return

        timeBarView?.setPosition(position)
        timeBarView?.setBufferedPosition(buffered)
        timeBarView?.setDuration(duration)


        advertisementCountDown?.let {
            val noSkipOffset = skipAfterMs == Long.MIN_VALUE
            // Without a skip offset the countdown runs to the ad's end; with one it runs to
            // skipAfterMs. Example: skipAfterMs 5000 at position 3400 gives rest 1600, which
            // rounds to 2 seconds.
            val rest = if (noSkipOffset)
                duration - position
            else
                skipAfterMs - position

            // Negative rest is clamped to 0 before rounding. A rest of 400 ms rounds to 0 and
            // shows the plain skip label, yet the button stays disabled until rest itself reaches
            // 0.
            val restRound = (max(SznExo2.Consts.ZERO_L, rest) / 1000.0).roundToInt()
            val resources = root?.resources
            val label: String? =
                if (restRound > 0) resources?.getString(R.string.exo2_advertisement_skip_after_rest, restRound.toString()) else
                    resources?.getString(R.string.exo2_advertisement_skip)
            it.setText(label ?: "")
            it.isEnabled = rest <= SznExo2.Consts.ZERO_L
            // The progress total is the same target that rest was measured against.
            it.setProgress(position, if (noSkipOffset) duration else skipAfterMs)

        }
        positionMs = position
    }

    fun fullscreenHandler(fullscreen: Boolean) {
        advertisementFullscreen?.run {
            iconUpdate(
                fullscreen,
                this
            )
        }
        // Based on the fullscreen button's visibility: while it is not GONE, the time bar gets an
        // end margin of the 56dp or 46dp dimension, and otherwise 0dp.
        val isAdvertisementLearnMoreVisible = advertisementFullscreen?.visibility != View.GONE
        val timeBarPaddingHorizontal = if (fullscreen) R.dimen.exo2_24dp else R.dimen.exo2_16dp
        val timeMarBarMarginBottom = if (fullscreen) R.dimen.exo2_12dp else R.dimen.exo2_2dp
        val timeMarBarMarginEnd =
            if (fullscreen) when (isAdvertisementLearnMoreVisible) {
                true -> R.dimen.exo2_56dp
                else -> R.dimen.exo2_0dp
            } else when (isAdvertisementLearnMoreVisible) {
                true -> R.dimen.exo2_46dp
                else -> R.dimen.exo2_0dp
            }
        // Passes resource ids, which timeBarFullscreen resolves to pixels using the time bar's
        // resources.
        timeBarFullscreen(
            this,
            timeBarPaddingHorizontal,
            timeMarBarMarginBottom,
            timeMarBarMarginEnd
        )
        advertisementTopContainer?.let {
            topContainerFullscreen(
                fullscreen,
                it
            )
        }
        advertisementCountDown?.invalidate()
    }

    /**
     * The edge dimension and the icon's size and margins switch together. Width and height use the
     * same dimension, so the icon stays square.
     */
    private fun iconUpdate(fullscreen: Boolean, view: Exo2BgFgFxTextView) {
        val resources = view.resources
        view.updateEdgesDimens(
            0,
            if (fullscreen) R.dimen.exo2_icon_edge_fg_fullscreen_on else R.dimen.exo2_icon_edge_fg_fullscreen_off
        )
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.apply {
            width =
                resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off)
            height =
                resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off)
            marginEnd =
                resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_12dp else R.dimen.exo2_6dp)
            bottomMargin =
                resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_6dp else R.dimen.exo2_2dp)
        }
        view.layoutParams = lp
    }


   /**
    * Returns early when there is no time bar or its params carry no margins. Only horizontal
    * padding is set, and vertical padding becomes 0.
    */
   private fun timeBarFullscreen(
        binding: Exo2AdOverlayBinding,
        padding: Int,
        bottomMargin: Int,
        marginEnd: Int,
    ) {
        val timeBar = binding.timeBarView ?: return
        val lp = (timeBar.layoutParams as? ViewGroup.MarginLayoutParams) ?: return
        val resources = timeBar.resources

        timeBar.setPadding(
            resources.getDimensionPixelSize(padding), 0,
            resources.getDimensionPixelSize(padding), 0
        )
        lp.marginEnd = resources.getDimensionPixelSize(marginEnd)
        lp.bottomMargin = resources.getDimensionPixelSize(bottomMargin)
        // Reassigning layoutParams makes the view request a new layout with the changed margins.
        timeBar.layoutParams = lp
    }

     private fun topContainerFullscreen(fullscreen: Boolean, view: View) {
        val lp = (view.layoutParams as? ViewGroup.MarginLayoutParams)
        lp?.apply {
            topMargin =
                view.resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_20dp else R.dimen.exo2_9dp)
            marginEnd =
                view.resources.getDimensionPixelSize(if (fullscreen) R.dimen.exo2_24dp else R.dimen.exo2_16dp)
        }
        view.layoutParams = lp
    }

    /**
     * Activated means not muted, which matches the inversion in adOverlayMuteClick.
     */
    override fun setMuted(isMuted: Boolean){
        advertisementMute?.isActivated = !isMuted
    }


    /**
     * isMuted is not used here, because the base overlay does not look up the mute button. The
     * root frame also gets this listener, but its id matches no branch in onClick.
     */
    open fun setUp(view: View, isMuted: Boolean) {
        root = view
        timeBarView = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_bar)
        advertisementCount = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_count)
        advertisementCountDown = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_countdown)
        advertisementLearnMore = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_more)
        advertisementFullscreen = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_fullscreen)
        advertisementTopContainer = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_top_container)
        view.setOnClickListener(this)
        advertisementFullscreen?.setOnClickListener(this)
        advertisementCountDown?.setOnClickListener(this)
        advertisementLearnMore?.setOnClickListener(this)
        advertisementLearnMore?.setText(root?.resources?.getString(R.string.exo2_advertisement_learn_more) ?: "")
        // Starts from the initializer's fullscreen state, or false once the initializer is gone,
        // and applies the matching layout straight away.
        advertisementFullscreen?.isActivated = initializer.get()?.isFullscreen() ?: false
        fullscreenHandler(advertisementFullscreen?.isActivated ?: false)
    }

    companion object {
        private const val DEFAULT_INDEX = -1
        private val TAG = "Exo2AdOverlayBinding"
    }
}
