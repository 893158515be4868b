/*
 * Binds a VAST video advert to a list item view and drives its playback from scroll and visibility
 * callbacks. On bind it keeps the first model of the ad, hides the view when there is none, and
 * otherwise sets the mark and label and hands the converted media to bindVideoPlayer. Fully
 * visible requests playback, partially visible prepares or pauses, and detaching pauses, all
 * through advertPlayerManager. Each playback call does nothing while media is null. Subclasses
 * assign their views in initViews, which init calls before it adjusts the player's layout
 * transition.
 */
package cz.obrirel.ads.ui.holder

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertMarkImageView
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.ads.ui.widget.ViewUtils
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * Base implementation of Advert VAST view holder that may be used for representation of video ads. Holder provides
 * the ad [media] and [exoAdvertPlayerView] that may be used to play the prepared media.
 */
abstract class VastAdvertViewHolder(parent: ViewGroup) : BaseAdvertViewHolder<NativeVastModel>(parent),
    IAdvertVideoPlayerViewHolder, IAdvertScrollListener {
    // properties.
    override var advertContainerView: View? = null
    override var advertPlayerManager: AdvertPlayerManager? = null
    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null
    override var media: Media? = null

    // private properties.
    private var vastModel: NativeVastModel? = null

    // IAdvertVideoPlayerViewHolder properties.
    override var playerContainer: ViewGroup? = null
    override var exoAdvertPlayerView: Exo2PlayerView? = null

    // views.
    var advertMark: AdvertMarkImageView? = null
    var adTagView: TextView? = null

    // IAdvertScrollListener properties.
    override val advertNestedScrollListeners: MutableList<IAdvertScrollListener> = mutableListOf()

    // -------------------------------------------------------------------------------------------------------------
    // [BaseAdvertViewHolder] overridden methods
    // -------------------------------------------------------------------------------------------------------------

    override fun bind(reqWidth: Int, ads: NativeAd<NativeVastModel>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)

        // Only the first model is used; an empty nativeAds list gives null, which hides the view
        // below.
        vastModel = ads.nativeAds.firstOrNull()

        if (vastModel == null) {
            // advert is not prepared.
            view?.visibility = View.GONE
        } else {
            // advert is loaded and ready.
            view?.setOnClickListener(null)
            // The mark gets the whole NativeAd, not just the first model.
            advertMark?.setNativeAd(ads)
            adTagView?.text = view?.resources?.getString(R.string.advert_label)

            // vastModel is a mutable property, so let supplies a stable non-null copy;
            // with(ViewUtils) brings the toMedia extension into scope.
            bindVideoPlayer(vastModel?.let { with(ViewUtils) { it.toMedia() } })
        }
    }

    override fun init(view: View) {
        // This must run first so exoAdvertPlayerView is assigned before its layout transition is
        // read; if it is still null, the transition step is skipped.
        initViews(view)

        (exoAdvertPlayerView?.playerView as? PlayerView)?.layoutTransition?.apply {
            // enable and disable UN/HIDE action should not affect parent player views.
            setAnimateParentHierarchy(false)
        }
    }

    /**
     * Subclasses look up and assign the view fields here, such as exoAdvertPlayerView, advertMark
     * and adTagView.
     */
    abstract fun initViews(view: View)

    // -------------------------------------------------------------------------------------------------------------
    // [IAdvertScrollListener] overridden methods
    // -------------------------------------------------------------------------------------------------------------

    override fun onAdvertViewAttachedToWindow() {
        super.onAdvertViewAttachedToWindow()
    }

    override fun onAdvertViewDetachedFromWindow() {
        pauseAdPlayback()
    }

    override fun onAdvertCompletelyVisible() = requestAdPlayback()

    override fun onAdvertPartiallyVisible() {
        val video = media
        val exoView = exoAdvertPlayerView

        // The explicit == false means a missing manager gives null and takes the pause branch. For
        // example, with media and view set and the manager reporting true, it pauses instead of
        // preparing.
        if (video != null && exoView != null
            && advertPlayerManager?.isPreparedMediaAndWidget(video, exoView) == false
        ) {
            prepareAdPlayback()
        } else {
            pauseAdPlayback()
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------------------------------------------

    fun requestAdPlayback() {
        // Without media nothing happens; exoAdvertPlayerView is passed even when null.
        val video = media ?: return
        advertPlayerManager?.requestPlayback(video, exoAdvertPlayerView)
    }

    fun prepareAdPlayback() {
        val video = media ?: return
        advertPlayerManager?.preparePlayback(video, exoAdvertPlayerView)
    }

    fun pauseAdPlayback() {
        val video = media ?: return
        advertPlayerManager?.pausePlayback(video)
    }

    fun stopAdPlayback() {
        val video = media ?: return
        advertPlayerManager?.stopPlayback(video)
    }
}
