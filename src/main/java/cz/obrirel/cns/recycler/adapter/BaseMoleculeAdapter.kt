/*
 * Feeds a RecyclerView from one flat list, data, which item counts, view types, TTS and advert
 * lookups all read. It merges advert, video and text-to-speech behaviour that the implemented
 * interfaces supply as defaults. A molecule container is flattened into that list by getContent
 * and setData. Items may be wrapped: view types and the TTS dataset use the inner content, while
 * payload handling unwraps only OnlineWrapContent. View holders come from viewHolderFactory and
 * get their lifecycle, nested-parent and font-scaling links on creation. Most overrides only
 * forward to one chosen interface default.
 */
package cz.obrirel.cns.recycler.adapter

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.recycler.holder.INestedMoleculesHolder
import cz.obrirel.cns.recycler.holder.InfoboxMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.cns.video.IVideoAdapter
import cz.obrirel.cns.video.IVideoHandlingScreen
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.tts.ITtsViewHolder
import java.lang.ref.WeakReference

abstract class BaseMoleculeAdapter<T : BaseViewHolder<*>, U : IMoleculesContainer>(
    var viewHolderFactory: IViewHolderFactory,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener?
) :
    RecyclerView.Adapter<T>(), IAdvertVideoAdapter, IVideoAdapter<T>, ITtsEnabledAdapter {

    /**
     * Kept nullable, but getAdvertVisibilityScrollListener dereferences it with !!, so a null
     * passed to the constructor fails with a NullPointerException on first use.
     */
    private val advertListener = advertVisibilityScrollListener

    override fun getAdvertVisibilityScrollListener(): AdvertVisibilityScrollListener = advertListener!!

    override var advertVideoAdapterProperties: IAdvertVideoAdapter.AdvertVideoAdapterConfig? = null
    override var ttsScrollListener: ITtsEnabledAdapter.ITTSScrollListener? = null
    override var overrideTtsDataset: List<Any>? = null
    override var ttsIndexOverride: Int? = null
    /**
     * Held weakly, so the adapter does not keep the manager or the screen alive.
     */
    override var playerManager: WeakReference<PlayerManager>? = null
    override var videoHandlingScreen: WeakReference<IVideoHandlingScreen<*>>? = null
    /**
     * Both maps are keyed by content item, so equal items share one entry.
     */
    override var playerHolders: HashMap<IBaseContent, T> = hashMapOf()
    override var nonRecyclableHolders: HashMap<IBaseContent, T> = hashMapOf()

    /**
     * Recomputed on every read. Wrapped entries are replaced by their inner content and other
     * entries pass through, so positions match data one to one.
     */
    override val ttsDataset: List<Any>
        get() = data.map { if (it is IWrappedContent<*>) it.content else it }

    override val data: MutableList<IBaseContent> = arrayListOf()

    /**
     * A full bind is routed to the advert interface's default; onBindVideo is the way to reach the
     * video default.
     */
    override fun onBindViewHolder(holder: T, position: Int) {
        super<IAdvertVideoAdapter>.onAdvertBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: T, position: Int, payloads: MutableList<Any>) {
        // With no payloads, RecyclerView expects a full rebind. Otherwise only PayloadModel
        // entries are handled, in order, and any other payload object is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // handle every payload model
        payloads.filterIsInstance<PayloadModel>()
            .forEach { payload ->
                handlePayloads(holder, position, payload)
            }
    }

    /**
     * Uses equals-based indexOf, so it returns the first equal item's position, or -1 when the
     * molecule is absent.
     */
    fun getMoleculeDatasetPosition(molecule: BaseMolecule) = data.indexOf(molecule)

    /**
     * Returns -1 both when the molecule wraps nothing and when its first wrapped item is not in
     * data.
     */
    fun getMoleculeContentFirstDatasetPosition(molecule: BaseContentWrappingMolecule) =
        molecule.wrappedContent.firstOrNull()?.let { data.indexOf(it) } ?: -1

    fun getMoleculeContentLastDatasetPosition(molecule: BaseContentWrappingMolecule) =
        molecule.wrappedContent.lastOrNull()?.let { data.indexOf(it) } ?: -1

    /**
     * The item is unwrapped only from OnlineWrapContent, so other IWrappedContent entries reach
     * the type checks still wrapped. Type 0 refreshes an infobox highlight in place, or fully
     * rebinds a TTS holder. Type 5 casts the payload to Answer and records the vote. Other types
     * do nothing.
     */
    open fun handlePayloads(holder: T, position: Int, payload: PayloadModel) {
        val item = data.getWrapped(position)

        when (payload.type) {
            0 -> {
                if (holder is InfoboxMoleculeViewHolder && item is InfoboxMolecule) {
                    holder.updateHighlight(item as InfoboxMolecule)
                } else {
                    if (holder is ITtsViewHolder<*>) {
                        onBindViewHolder(holder, position)
                    }
                }
            }
            5 -> {
                if (holder is PollMoleculeViewHolder && item is PollMolecule) {
                    holder.vote(item, payload.payload as Answer)
                }
            }
            else -> {}
        }
    }

    open fun setData(moleculeContainer: U, vh: IViewHolderFactory) {
        // The factory is swapped before the rebind, so getItemViewType and onCreateViewHolder use
        // the new one.
        viewHolderFactory = vh
        setData(moleculeContainer)
    }

    open fun setData(moleculeContainer: U) {
        setData(getContent(moleculeContainer))
    }

    open fun getContent(moleculeContainer: U) = moleculeContainer.moleculesWithWrappedContents

    open fun setData(content: List<IBaseContent>) {
        data.clear()
        data.addAll(content)
        // onNewDataSet runs after the list is replaced and before notifyDataSetChanged, so the
        // video hook sees the new items before any rebind is requested.
        onNewDataSet()
        notifyDataSetChanged()
    }

    /**
     * Position must lie within 0..data.size. Example: with 3 items, inserting 2 at position 1
     * places them at 1 and 2, shifts the old items 1 and 2 to 3 and 4, and notifies the range
     * start 1, count 2.
     */
    fun addData(position: Int, d: Collection<IBaseContent>) {
        data.addAll(position, d)
        notifyItemRangeInserted(position, d.size)
    }

    /**
     * Replaces the entry in place. Position must be an existing index, and the list size stays the
     * same.
     */
    fun changeItem(position: Int, item: IBaseContent) {
        data.removeAt(position)
        data.add(position, item)
        notifyItemChanged(position)
    }

    fun List<IBaseContent>.getWrapped(index: Int): IBaseContent {
        // Only OnlineWrapContent is unwrapped; a null inner content falls back to the wrapper
        // itself.
        return (this[index] as? OnlineWrapContent<*>)?.content ?: this[index]
    }

    override fun advertAdapterDataset(): List<Any> = data

    override fun getItemCount(): Int = data.count()

    override fun getItemViewType(position: Int): Int {
        // Wrapped entries are typed by their inner content, and the adapter position is passed
        // along to the factory.
        val content = if (data[position] is IWrappedContent<*>) viewHolderFactory.getItemViewtype(
            (data[position] as IWrappedContent<*>).content,
            position
        ) else viewHolderFactory.getItemViewtype(data[position], position)

        return content
    }

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        // The factory result is cast unchecked. Nested holders are linked to this adapter only
        // when bindAsNested is set. The lifecycle and the font-scaling owner come from
        // lifecycleOwner and become null when lifecycleOwner or its target is null.
        val viewHolder = viewHolderFactory.createViewHolderByType(parent, viewType) as BaseViewHolder<IBaseContent>

        if (viewHolder is INestedMoleculesHolder && viewHolder.bindAsNested) {
            viewHolder.linkParentAdapter(this as BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>)
        }
        viewHolder.lifecycle = lifecycleOwner?.get()?.lifecycle
        (viewHolder as? IFontScalableViewHolder)?.apply { owner = WeakReference(lifecycleOwner?.get()) }

        return viewHolder as T
    }

    override fun onViewAttachedToWindow(holder: T) {
        // Runs RecyclerView's bookkeeping first, then advert visibility handling, then the
        // holder's own hook; detach follows the same order.
        super.onViewAttachedToWindow(holder)
        onAdvertViewAttachedToWindow(holder)
        if (holder is IAttachableViewHolder) {
            holder.onViewAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)
        onAdvertViewDetachedFromWindow(holder)
        if (holder is IAttachableViewHolder) {
            holder.onViewDetachedFromWindow()
        }
    }

    override fun resetTTSState() {
        // Each TTS callback below only forwards to the ITtsEnabledAdapter default, naming that
        // interface explicitly.
        super<ITtsEnabledAdapter>.resetTTSState()
    }

    override fun onTTSPartDone(
        speech: CnsTextToSpeech,
        ttsId: String,
        partId: String?,
        position: Int,
        highlights: List<Pair<String, String>>
    ) {
        super<ITtsEnabledAdapter>.onTTSPartDone(speech, ttsId, partId, position, highlights)
    }

    override fun onTTSPartStart(speech: CnsTextToSpeech, ttsId: String, partId: String?, position: Int) {
        super<ITtsEnabledAdapter>.onTTSPartStart(speech, ttsId, partId, position)
    }

    override fun onTTSReady(speech: CnsTextToSpeech) {
        super<ITtsEnabledAdapter>.onTTSReady(speech)
    }

    override fun onTTSStopped(speech: CnsTextToSpeech) {
        super<ITtsEnabledAdapter>.onTTSStopped(speech)
    }

    override fun onTTSPaused() {
        super<ITtsEnabledAdapter>.onTTSPaused()
    }

    override fun onTTSResumed() {
        super<ITtsEnabledAdapter>.onTTSResumed()
    }

    override fun onTTSBusy() {
        super<ITtsEnabledAdapter>.onTTSBusy()
    }

    override fun onTTSPartError(speech: CnsTextToSpeech, ttsId: String?, partId: String?, errorCode: Int) {
        super<ITtsEnabledAdapter>.onTTSPartError(speech, ttsId, partId, errorCode)
    }

    override fun onTTSFailed(errorCode: Int) {
        super<ITtsEnabledAdapter>.onTTSFailed(errorCode)
    }

    override fun onTTSFinished(speech: CnsTextToSpeech, ttsId: String?) {
        super<ITtsEnabledAdapter>.onTTSFinished(speech, ttsId)
    }

    override fun highlightAfterTTS(text: String, partText: String?, index: Int, highlights: List<Pair<String, String>>) {
        super<ITtsEnabledAdapter>.highlightAfterTTS(text, partText, index, highlights)
    }

    override fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The advert callbacks here forward to the IAdvertVideoAdapter defaults; the video ones
        // further down go to IVideoAdapter.
        super<IAdvertVideoAdapter>.onAdvertViewAttachedToWindow(holder)
    }

    override fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super<IAdvertVideoAdapter>.onAdvertViewDetachedFromWindow(holder)
    }

    override fun clear() {
        super<IAdvertVideoAdapter>.clear()
    }

    override fun removeHolder(holder: RecyclerView.ViewHolder) {
        super<IAdvertVideoAdapter>.removeHolder(holder)
    }

    override fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super<IAdvertVideoAdapter>.onAdvertBindViewHolder(holder, position)
    }

    override fun onAdvertNonRecyclableViewReused(holder: RecyclerView.ViewHolder?, position: Int) {
        super<IAdvertVideoAdapter>.onAdvertNonRecyclableViewReused(holder, position)
    }

    override fun addMultiVideoViewHolder(holder: T, position: Int) {
        super<IVideoAdapter>.addMultiVideoViewHolder(holder, position)
    }

    /**
     * A separate entry point for the IVideoAdapter bind, because onBindViewHolder goes to the
     * advert default.
     */
    fun onBindVideo(holder: T, position: Int) {
        super<IVideoAdapter>.onBindViewHolder(holder, position)
    }

    override fun onNewDataSet() {
        super<IVideoAdapter>.onNewDataSet()
    }

    override fun onNonRecyclableViewReused(holder: BaseViewHolder<*>?, position: Int) {
        // For a reused video holder that has both media and a player manager, the cached playback
        // position is pushed to the view only when this holder is not the active player. The
        // playing view's position is left untouched, and the method does nothing when media or the
        // manager is null.
        if (holder is IVideoPlayerViewHolder) {
            val media = holder.media
            media?.let {
                holder.playerManager?.let { playerManager ->
                    val viewHolderPosition = playerManager.getCachedPlaybackPositionForMedia(it)
                    if (!(playerManager.isActivePlayer(holder))) {
                        holder.exoPlayerView.setViewPlaybackPosition(viewHolderPosition)
                    }
                }
            }
        }
    }

    override fun setPlayerManager(manager: PlayerManager?) {
        super<IVideoAdapter>.setPlayerManager(manager)
    }

    override fun setVideoHandlingScreen(screen: IVideoHandlingScreen<*>) {
        super<IVideoAdapter>.setVideoHandlingScreen(screen)
    }
}
