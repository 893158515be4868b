/*
 * Customizes the video gallery molecule. It adds spacing between thumbnails, applies an expanded
 * style, outlines the selected thumbnail, and grows a hidden player when a thumbnail is first
 * clicked. bind styles the root and configures the media list. getMediaAdapter builds the adapter
 * and seeds its initBind flag from forceExpanded. onMediaClicked refreshes thumbnails, passing the
 * clicked index as a payload. The adapter's onBindViewHolder then uses that payload, initBind and
 * lastSelectedPosition to decide which holders show their outline.
 */
package cz.obrirel.torvelor.recycler.holder

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.recycler.holder.IMediaClick
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculeVideoGalleryBinding

class TorvelorVideoGalleryMoleculeViewHolder(
    val binding: ItemMoleculeVideoGalleryBinding
) : VideoGalleryMoleculeViewHolder<TorvelorVideoGalleryMoleculeViewHolder.TorvelorVideoGalleryMediaViewHolder>(binding.root) {

    override fun bind(item: VideoGalleryMolecule) {
        super.bind(item)
        mediaRecycler?.let {
            for (i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            it.addItemDecoration(MediaMarginItemDecoration())
            // A limit of zero means holders with the view type key equal to this layout id are not
            // kept in the recycled pool for reuse.
            it.recycledViewPool.setMaxRecycledViews(
                R.layout.item_molecule_video_gallery_medium,
                0
            )
        }
        // Both branches set the background and padding, because a reused holder must drop the
        // style of its previous item. Expanded uses 16 on the sides, 24 on top and 32 on the
        // bottom (key lines).
        item.forceExpanded.also {
            if (it) {
                val res = binding.root.context.resources
                binding.videogalleryRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.infobox_molecule_background
                    )
                )
                val light = res.getDimensionPixelSize(R.dimen.key_line_16)
                val medium = res.getDimensionPixelSize(R.dimen.key_line_24)
                val massive = res.getDimensionPixelSize(R.dimen.key_line_32)
                binding.videogalleryRoot.setPadding(light, medium, light, massive)
            } else {
                binding.videogalleryRoot.setBackgroundColor(Color.TRANSPARENT)
                binding.videogalleryRoot.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun getMediaAdapter(
        data: List<VideoGalleryItem>,
        docUid: String?
    ): VideoGalleryMoleculeViewHolder.VideoGalleryContentAdapter<TorvelorVideoGalleryMediaViewHolder> {
        return TorvelorVideoGalleryContentAdapter(
            data,
            this,
            docUid,
            TorvelorVideoGalleryMediaViewHolderFactory()
        ).also {
            // The first thumbnail starts outlined only for force-expanded items; with no current
            // item it defaults to false.
            it.initBind = currentItem?.forceExpanded ?: false
        }
    }

    override fun onMediaClicked(media: Media) {
        var hidePlayer = false
        // A GONE wrapper means the player is not shown yet. The container is detached and the
        // height set to 0, so the animation below can grow it from nothing.
        if (playerWrap?.visibility == View.GONE) {
            hidePlayer = true
            playerWrap?.removeView(playerContainer)
            playerWrap?.lpheight = 0
        }

        // indexOfFirst gives -1 when no media matches the uid. 0 is used only when there is no
        // current item or its medias list is null.
        val itemIndex = currentItem?.let {
            it.medias?.indexOfFirst { item ->
                item.medium.uid == media.uid
            }
        } ?: 0
        // The first refresh rebinds the previously selected thumbnail. After super.onMediaClicked,
        // the adapter's lastSelectedPosition is synced and initBind cleared, so position 0 is no
        // longer forced. The second refresh then rebinds the thumbnail now selected.
        mediaRecycler?.adapter?.notifyItemChanged(lastSelectedPosition, itemIndex)
        super.onMediaClicked(media)
        (mediaRecycler?.adapter as? TorvelorVideoGalleryContentAdapter)?.apply {
            this.lastSelectedPosition = this@TorvelorVideoGalleryMoleculeViewHolder.lastSelectedPosition
            initBind = false
        }
        mediaRecycler?.adapter?.notifyItemChanged(lastSelectedPosition, itemIndex)
        if (hidePlayer) {
            // Integer math gives a 16:9 height. For a width of 1080, 1080 / 16 = 67 and 67 * 9 =
            // 603 pixels.
            val fullHeight = itemView.width / 16 * 9
            val anim = ValueAnimator.ofInt(0, fullHeight)
            anim.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                playerWrap?.lpheight = value
            }
            anim.apply {
                interpolator = LinearInterpolator()
                duration = 350
                start()
            }
        }
    }

    class MediaMarginItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // For 3 items, item 0 gets only a right margin, item 1 gets both, and item 2 gets only
            // a left margin. With no adapter the last index is -1, so every view gets a right
            // margin.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = parent.context.resources
                    .getDimensionPixelSize(R.dimen.key_line_6)
            }

            if (parent.getChildAdapterPosition(view) != parent.adapter.let {
                    (it?.itemCount ?: 0) - 1
                }) {
                outRect.right = parent.context.resources
                    .getDimensionPixelSize(R.dimen.key_line_6)
            }
        }
    }

    class TorvelorVideoGalleryContentAdapter(
        data: List<VideoGalleryItem>,
        clickListener: IMediaClick,
        docUid: String?,
        factory: TorvelorVideoGalleryMediaViewHolderFactory
    ) : VideoGalleryMoleculeViewHolder.VideoGalleryContentAdapter<TorvelorVideoGalleryMediaViewHolder>(
        data,
        clickListener,
        docUid,
        factory
    ) {

        var lastSelectedPosition: Int? = null
        var initBind = true

        override fun onBindViewHolder(
            holder: TorvelorVideoGalleryMediaViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            super.onBindViewHolder(holder, position, payloads)
            // The outline shows when the clicked index passed as a payload equals this position,
            // on the initial bind of position 0, or at the stored selection. For example, with
            // lastSelectedPosition 2 and initBind false, only position 2 is outlined on a plain
            // rebind.
            val showOutline = payloads.contains(position) ||
                    (initBind && position == 0) || position == lastSelectedPosition

            holder.bind(data[position], showOutline)
        }
    }

    open class TorvelorVideoGalleryMediaViewHolder(
        itemView: View,
        clickListener: IMediaClick,
        docUid: String?
    ) : VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder(itemView, clickListener, docUid) {

        /**
         * The outline view is looked up as nullable, so a layout without it just skips the
         * visibility toggle.
         */
        val outline: ImageView? = itemView.findViewById(R.id.media_image_outline)

        fun bind(item: VideoGalleryItem, showOutline: Boolean) {
            super.bind(item)
            outline?.visibility = if (showOutline) View.VISIBLE else View.GONE
        }
    }

    open class TorvelorVideoGalleryMediaViewHolderFactory :
        VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolderFactory<TorvelorVideoGalleryMediaViewHolder>() {
        override fun createMediaVH(
            parent: ViewGroup,
            viewType: Int,
            clickListener: IMediaClick,
            docUid: String?
        ): TorvelorVideoGalleryMediaViewHolder {
            // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
            return TorvelorVideoGalleryMediaViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_molecule_video_gallery_medium, parent, false),
                clickListener, docUid
            )
        }
    }
}
