/*
 * A RecyclerView row that shows a gallery of videos: one shared player area on top and a
 * horizontal strip of thumbnails below it. bind stores the molecule, loads its first medium into
 * the player, sets up the login-restriction overlay and builds a nested adapter whose thumbnails
 * report clicks back to this holder through IMediaClick. A thumbnail click, or the end of the
 * current video reported through PlayerListener, goes through onMediaClicked. That method expands
 * the player wrap, rebinds the player and overlay, restarts playback through the PlayerManager and
 * updates the counter and lastSelectedPosition. The factory lets subclasses supply their own
 * thumbnail holder type T, and the adapter measures the tallest title and subtitle once so all
 * thumbnails share equal text heights.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.graphics.Point
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.widget.Exo2PlayerView

open class VideoGalleryMoleculeViewHolder<T : VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder>(
    itemView: View,
    val factory: VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolderFactory<T> =
        VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolderFactory()
) : BaseContentViewHolder<VideoGalleryMolecule>(itemView), IVideoPlayerViewHolder,
    ILoginRestrictedVideoHolder,
    IMediaClick,
    PlayerListener {
    override var playerManager: PlayerManager? = null
    override var media: Media? = null

    private val restrictedVideoDurationView = itemView.findViewById<TextView>(R.id.fake_duration)
    private val restrictedVideoFakeProgressView = itemView.findViewById<View>(R.id.fake_progress)
    private val restrictedVideoLoginButtonView = itemView.findViewById<TextView>(R.id.login)
    private val restrictedVideoTextView = itemView.findViewById<TextView>(R.id.label)
    private val restrictedOverlayView = itemView.findViewById<ViewGroup>(R.id.loginRestrict)
    override val restrictedVideoDuration
        get() = restrictedVideoDurationView
    override val restrictedVideoFakeProgress
        get() = restrictedVideoFakeProgressView
    override val restrictedVideoLoginButton
        get() = restrictedVideoLoginButtonView
    override val restrictedVideoText
        get() = restrictedVideoTextView
    override val restrictedOverlay
        get() = restrictedOverlayView
    private val videoDurationView = itemView.findViewById<TextView>(R.id.media_duration)
    override val videoDuration
        get() = videoDurationView

    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer = itemView.findViewById<ViewGroup>(R.id.playerInclude)
    var titleView: TextView? = itemView.findViewById(R.id.videogalleryTitle)
    var counterView: TextView? = itemView.findViewById(R.id.videogalleryCounter)
    var mediaRecycler: RecyclerView? = itemView.findViewById(R.id.videogalleryContent)
    var playerWrap: ViewGroup? = itemView.findViewById(R.id.playerWrap)
    var currentItem: VideoGalleryMolecule? = null
    /**
     * Index in currentItem.medias of the video now in the player; bind resets it to 0 and
     * onContentFinish reads it to pick the next video.
     */
    var lastSelectedPosition: Int = 0
    /**
     * Stays null until the player first goes fullscreen; onMediaClicked then restores this height
     * on the wrap.
     */
    private var playerWrapHeight: Int? = null

    /**
     * currentItem must be set before getCountText runs, because the counter is computed from
     * currentItem.medias; the listener is registered last so onContentFinish can advance the
     * gallery.
     */
    override fun bind(item: VideoGalleryMolecule) {
        currentItem = item
        lastSelectedPosition = 0
        val media = item.medias.firstOrNull()?.medium
        bindVideoPlayer(media)
        bindLoginRestrictedOverlay(playerContainer, item, media)
        titleView?.text = item.title
        counterView?.text = getCountText(media)
        mediaRecycler?.adapter = getMediaAdapter(item.medias, item.docUid)
        mediaRecycler?.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Only forces the wrap visible; without the flag its visibility is left as it was until a
        // thumbnail is clicked.
        if (item.forceExpanded) {
            playerWrap?.visibility = View.VISIBLE
        }
        playerManager?.playback?.listenersHolder?.registerListener(this)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_video_gallery
    }

    /**
     * Builds "position/total" from the first medium whose uid matches, e.g. a match at index 1 of
     * 3 medias gives "2/3"; a null or unmatched media makes indexOfFirst return -1, giving "0/3".
     */
    open fun getCountText(media: cz.obrirel.cns.model.Media?): String = "${(currentItem?.medias?.indexOfFirst {
        media != null && it.medium.uid == media.uid
    } ?: 0) + 1}/${currentItem?.medias?.size ?: 0}"


    /**
     * The default createMediaVH casts the base holder to T, so a subclass that narrows T must
     * override it or the cast fails at use.
     */
    open class VideoGalleryMediaViewHolderFactory<T : VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder> {
        open fun createMediaVH(parent: ViewGroup, viewType: Int, clickListener: IMediaClick, docUid: String?): T =
            @Suppress("UNCHECKED_CAST")
            VideoGalleryMediaViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_molecule_video_gallery_medium, parent, false),
                clickListener,
                docUid
            ) as T
    }

    /**
     * Thumbnail in the horizontal strip; the docUid is handed to the image caching callback.
     */
    open class VideoGalleryMediaViewHolder(itemView: View,
                                  val clickListener: IMediaClick,
                                  val docUid: String?) :
        BaseViewHolder<VideoGalleryItem>(itemView) {
        val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
        val videoTitle: TextView? = itemView.findViewById(R.id.media_title)
        val videoImage: ImageView? = itemView.findViewById(R.id.media_image)
        val videoSubtitle: TextView? = itemView.findViewById(R.id.media_source)

        override val layout: Int
            get() = R.layout.item_molecule_video_gallery_medium

        @Suppress("DEPRECATION")
        override fun bind(item: VideoGalleryItem) {
            bindImage(item.medium)

            // Falls back to the medium's own title when the gallery item has no name.
            val name = if (!item.name.isEmpty()) item.name else item.medium.mediaTitle
            val mediaSubtitle = item.medium.generateMediaSubtitle(itemView.context)
            videoTitle?.text = Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT)
            videoSubtitle?.text = Html.fromHtml(mediaSubtitle, Html.FROM_HTML_MODE_COMPACT)
            // Only a positive duration is formatted; otherwise the text is set to null, which
            // clears any value left from a recycled binding.
            videoDuration?.text = item.medium.video?.duration?.takeIf { it > 0 }?.let {
                with(CommonUtil) { it.toLong().formatMediaLengthToString() }
            }
            // Forwards the medium to the outer holder, which then switches the player to it.
            itemView.setOnClickListener { clickListener.onMediaClicked(item.medium) }
        }

        open fun bindImage(media: cz.obrirel.cns.model.Media) {
            // Without an image view nothing is loaded.
            val image = videoImage ?: return
            // Shown again first because an earlier failed load on this recycled view hid it
            // through failAction.
            image.visible = true
            val trim = media.trims?.get(Trims.TrimType.DEFAULT)

            // The Glide bitmap request is wrapped with a caching callback keyed by docUid, media
            // and trim type; on failure the thumbnail is hidden and on success nothing extra
            // happens.
            CnsUtil.cachingListener(
                Glide.with(image.context).asBitmap()
                    .load(media.resizeDisplayMaxWidth(image.context, trim)),
                GlideDbCachingCallback(
                    image.context,
                    docUid,
                    media,
                    Trims.TrimType.get(trim?.trimType),
                    failAction = { videoImage?.visible = false },
                    successAction = {})
            ).into(image)
        }
    }

    open class VideoGalleryContentAdapter<T : VideoGalleryMediaViewHolder>(
        val data: List<VideoGalleryItem>,
        val clickListener: IMediaClick,
        val docUid: String?,
        val factory: VideoGalleryMediaViewHolderFactory<T>
    ) : RecyclerView.Adapter<T>() {

        /**
         * Zero means the maximum has not been measured yet.
         */
        private var maxTitleHeight = 0
        private var maxSubtitleHeight = 0

        companion object {
            /**
             * Puts the text into the given view, measures it at most as wide as the
             * video_gallery_item_width dimension with unlimited height, reads the height and
             * clears the text again; returns 0 when the view is null.
             */
            private fun measureTextHeight(context: Context, htmlText: String, textView: TextView?): Int {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)

                val width = context.resources.getDimensionPixelSize(R.dimen.video_gallery_item_width)
                textView?.setText(htmlText, TextView.BufferType.SPANNABLE)
                val expandWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                val expandHeight =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                textView?.measure(expandWidth, expandHeight)
                val textHeight = textView?.measuredHeight
                textView?.text = null
                return textHeight ?: 0
            }
        }

        /**
         * Every item uses the same layout, so there is a single view type.
         */
        override fun getItemViewType(position: Int) = R.layout.item_molecule_video_gallery_medium

        override fun getItemCount() = data.size

        /**
         * Heights are applied after bind so every thumbnail in the strip gets the same title and
         * subtitle height and the cards line up.
         */
        override fun onBindViewHolder(holder: T, position: Int) {
            holder.bind(data[position])
            holder.videoTitle?.setHeight(maxTitleHeight)
            holder.videoSubtitle?.setHeight(maxSubtitleHeight)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
            val holder = factory.createMediaVH(parent, viewType, clickListener, docUid)

            // measuring max text heights ..
            if (maxTitleHeight == 0 || maxSubtitleHeight == 0) {
                data.forEach {
                    var title = it.name
                    if (title.isEmpty()) {
                        title = it.medium.mediaTitle.orEmpty()
                    }
                    val titleHeight = measureTextHeight(parent.context, title, holder.videoTitle)
                    val subtitle = it.medium.generateMediaSubtitle(parent.context)
                    val subtitleHeight = measureTextHeight(parent.context, subtitle, holder.videoSubtitle)

                    // Keeps the running maximum, e.g. title heights 40, 80 and 60 leave
                    // maxTitleHeight at 80.
                    if (titleHeight > maxTitleHeight) maxTitleHeight = titleHeight
                    if (subtitleHeight > maxSubtitleHeight) maxSubtitleHeight = subtitleHeight
                }
            }
            return holder
        }
    }

    override fun loginSourceComponent(): String {
        return "video_gallery_molecule"
    }

    open fun getMediaAdapter(data: List<VideoGalleryItem>, docUid: String?): VideoGalleryContentAdapter<T> =
        VideoGalleryContentAdapter(data, this, docUid, factory)

    /**
     * Acts only when the playback that finished is the one in this holder's player, checked by
     * equal mediaLink and tag.
     */
    override fun onContentFinish(hit: Hit) {
        val playerMedia = playerMedia ?: return
        val playbackMedia = playerManager?.playback?.currentMedia ?: return
        if (playerMedia.mediaLink == playbackMedia.mediaLink && playerMedia.tag == playbackMedia.tag) {
            val medias = currentItem?.medias ?: return
            // Index of the last medium; with 3 medias pos is 2, so positions 0 and 1 advance to 1
            // and 2 while position 2 stops there.
            val pos = medias.size - 1

            if (lastSelectedPosition in 0 until pos) {
                onMediaClicked(medias[lastSelectedPosition + 1].medium)
            }
        }
    }

    /**
     * Saves the wrap height when entering fullscreen so the next click can restore it.
     */
    override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        super.onFullscreenChanged(playbackAttached, fullscreen)
        if (fullscreen) {
            playerWrapHeight = playerWrap?.height ?: 0
        }
    }

    override fun onMediaClicked(media: cz.obrirel.cns.model.Media) {

        // A restricted video cannot play, so if fullscreen is showing it is closed and the overlay
        // is shown inline instead.
        val fullscreenShown = playerManager?.fullscreenView?.visible == true
        val loginRestricted = loginRestrictOverlayNeccessity(media)
        val forceFullscreenExit = loginRestricted && fullscreenShown

        if (forceFullscreenExit) {
            playerManager?.hideFullScreen()
        }

        /**
         * Expanding, if needed ..
         */
        playerWrap?.visibility = View.VISIBLE
        // Restores the height saved by onFullscreenChanged, if there is one.
        playerWrapHeight?.also {
            playerWrap?.lpheight = it
        }

        /**
         * Bind click on video
         */
        bindLoginRestrictedOverlay(playerContainer, currentItem, media)
        // The media!! calls below rely on bindVideoPlayer having set media; they throw if it is
        // still null.
        bindVideoPlayer(media)
        // Hides the duration label once a medium has been picked from the strip.
        videoDuration?.visibility = View.GONE

        /**
         * Attaching player to video
         */
        playerManager?.playback?.stop()

        if (!loginRestricted) {
            // If the fullscreen view's player is not the current playback widget, playback is
            // requested into this holder's view; otherwise the playback is moved back to the
            // inline view and the new media is set from position 0 and played.
            if (playerManager?.fullscreenView?.exoPlayerView != playerManager?.playback?.playerWidget) {
                playerManager?.requestPlayback(this@VideoGalleryMoleculeViewHolder.media!!, exoPlayerView)
            } else {
                playerManager?.playback?.withView(exoPlayerView)
                playerManager?.playback?.setMedia(this@VideoGalleryMoleculeViewHolder.media!!, 0)
                playerManager?.playback?.play()
            }
            // Reopens fullscreen with this holder when it was showing before the click.
            if (fullscreenShown) {
                playerManager?.showFullscreen(this)
            }

            playerManager?.playback?.seekTo(0)
        }

        /**
         * Changing counter value
         */
        counterView?.text = getCountText(media)
        // Becomes -1 when the medium is not in the list, and then onContentFinish does not
        // advance.
        lastSelectedPosition = currentItem?.medias?.indexOfFirst { it.medium.uid == media.uid } ?: 0
    }
}
