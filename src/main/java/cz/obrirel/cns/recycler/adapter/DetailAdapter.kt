/*
 * Turns a DocumentDetail into a recycler list of header, molecules and footer, and binds that list
 * to view holders from the shared factory. Each created holder receives this adapter as its
 * virtual-gallery listener and the owner's lifecycle, so gallery opens and lifecycle-aware views
 * route back here. Payload updates and reused non-recyclable views refresh the text-to-speech
 * highlight on the header and infobox holders. When speech finishes or stops, the adapter reports
 * a statistics hit using the uid and title of the first header in the data.
 */
package cz.obrirel.cns.recycler.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.R
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.holder.BlurContentViewHolder
import cz.obrirel.cns.recycler.holder.DocumentDetailHeaderViewHolder
import cz.obrirel.cns.recycler.holder.InfoboxMoleculeViewHolder
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.viewmodel.WrapContent
import java.lang.ref.WeakReference

open class DetailAdapter(
    owner: LifecycleOwner,
    viewHolderFactory: IViewHolderFactory,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null
) : BaseMoleculeAdapter<BaseViewHolder<Any>, DocumentDetail>(viewHolderFactory, advertVisibilityScrollListener),
    IVirtualGalleryOpen, IShimmerAdapter {

    /**
     * Held weakly so the adapter does not keep the owner alive; once it is collected, new holders
     * get a null lifecycle.
     */
    override var lifecycleOwner: WeakReference<LifecycleOwner>? = WeakReference(owner)

    /**
     * Updated only by getContent, so it holds the last container that was turned into content.
     */
    var currentDetail : DocumentDetail? = null

    override fun getContent(moleculeContainer: DocumentDetail): List<IBaseContent> {
        currentDetail = moleculeContainer
        return getDocumentDetailContent(moleculeContainer, mutableListOf())
    }

    /**
     * Advert and video binding always run first, even when the item itself is then skipped. A
     * WrapContent item is bound only when it wraps a ShimmerLayoutModel; any other wrapped value,
     * or a null item, leaves the holder unbound.
     */
    @CallSuper
    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        super.onAdvertBindViewHolder(holder, position)
        super.onBindVideo(holder, position)

        val data = data[position]
        val content = if (data is WrapContent<*>) (data.content as? ShimmerLayoutModel) else data
        if (data is WrapContent<*>) content ?: return
        holder.bind(content ?: return)
    }

    override val adapterForShimmer: RecyclerView.Adapter<*>
        get() = this

    override val dataSetForShimmer: MutableList<*>?
        get() = data

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        (viewHolder as? IVirtualGalleryOpen.IGalleryListener)?.virtualGalleryListener = this
        viewHolder.lifecycle = lifecycleOwner?.get()?.lifecycle
        return viewHolder
    }

    /**
     * The order is fixed: the header sits at index 0 and the footer is last. Callers pass a list
     * that is filled in place and then returned.
     */
    open fun getDocumentDetailContent(documentDetail: DocumentDetail, list: MutableList<IBaseContent>): List<IBaseContent> {
        list.add(DocumentDetailHeader(documentDetail))
        list.addAll(documentDetail.moleculesWithWrappedContents)
        list.add(DocumentDetailFooter(documentDetail))
        return list
    }

    /**
     * Media are gathered from every container in the current data, in list order, so the gallery
     * shows them in document order.
     */
    override fun getMediaForVirtualGallery(): List<Media> = data.filterIsInstance<IGalleryMediaContainer>().flatMap { it.galleryMedias }

    override fun onVirtualGalleryOpen(context: Context, media: Media, type: Trims.TrimType?) {
        super.onVirtualGalleryOpen(context, media, type)
    }

    override fun shimmerContainer() = R.layout.shimmer_layout_holder
    override fun shimmerLayout() = 0

    /**
     * Only a type 0 payload that hits a header holder over a header item updates the highlight;
     * every other combination goes to the base handler.
     */
    override fun handlePayloads(holder: BaseViewHolder<Any>, position: Int, payload: PayloadModel) {
        val item = data.getWrapped(position)
        when {
            payload.type == 0 && holder is DocumentDetailHeaderViewHolder && item is DocumentDetailHeader -> {
                @Suppress("UNCHECKED_CAST")
                (holder as? ITtsViewHolder<DocumentDetailHeader>)?.apply {
                    updateHighlight(item)
                }
            }

            else -> super.handlePayloads(holder, position, payload)
        }
    }

    /**
     * Swaps the item at position for a holder of the blurred bitmap, so that row rebinds with the
     * blurred image.
     */
    fun onBlurredBitmapViewHolder(position: Int, blurredBitmap: Bitmap) {
        changeItem(position,
            BlurContentViewHolder.BlurContentDataHolder(blurredBitmap)
        )
    }

    /**
     * Reused views are not rebound, so the speech highlight is refreshed here. The header branch
     * casts the item to DocumentDetailHeader and throws if it is something else.
     */
    @CallSuper
    override fun onNonRecyclableViewReused(holder: BaseViewHolder<*>?, position: Int) {
        when (holder) {
            is DocumentDetailHeaderViewHolder -> {
                val item = data[position] as DocumentDetailHeader
                @Suppress("UNCHECKED_CAST")
                (holder as? ITtsViewHolder<DocumentDetailHeader>)?.apply {
                    updateHighlight(item)
                }
            }
            is InfoboxMoleculeViewHolder -> {
                // Infobox items may arrive wrapped, so the wrapper is unwrapped before the cast.
                val item = (if (data[position] is IWrappedContent<*>)
                    (data[position] as IWrappedContent<*>).content
                else
                    data[position]) as InfoboxMolecule
                holder.updateHighlight(item)
            }
            else -> super.onNonRecyclableViewReused(holder, position)
        }
    }

    /**
     * Finishing always reports 100 percent. Without a header in the data, uid and title are sent
     * as empty strings.
     */
    override fun onTTSFinished(ttsInstance: CnsTextToSpeech, initiatorUid: String?) {
        val documentDetail = data.filterIsInstance<DocumentDetailHeader>().firstOrNull()?.documentDetail
        val uid = documentDetail?.uid?.toString().orEmpty()
        val title = documentDetail?.title.orEmpty()

        CnsStatUtilImpl.hitTtsDetailStopped(uid, title, 100)
        super.onTTSFinished(ttsInstance, initiatorUid)
    }

    override fun onTTSStopped(ttsInstance: CnsTextToSpeech) {
        val documentDetail = data.filterIsInstance<DocumentDetailHeader>().firstOrNull()?.documentDetail
        // Only a partial read is reported. For example, 0.42 becomes 42; 0 and 1 are skipped, and
        // toInt truncates, so 0.999 becomes 99.
        if (ttsInstance.ttsPercentage > 0 && ttsInstance.ttsPercentage < 1) {
            val uid = documentDetail?.uid?.toString().orEmpty()
            val title = documentDetail?.title.orEmpty()
            CnsStatUtilImpl.hitTtsDetailStopped(uid, title, (ttsInstance.ttsPercentage * 100).toInt())
        }
        super.onTTSStopped(ttsInstance)
    }
}
