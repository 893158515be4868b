/*
 * Adapts the timeline data of a weakly held TimelineViewmodel, where each item is wrapped in
 * WrapContent, to a RecyclerView whose holders come from a factory. It forwards attach, detach and
 * bind events to the advert video handling and to holders that support font scaling or attachment.
 * A full bind dispatches on the item's content type. Partial updates arrive as PayloadModel: type
 * 0 toggles the TTS highlight through Document.lastIndexByTTS, type 1 reapplies the selection and
 * visited state, and other types go to an open overload. resetTTSState closes the loop by clearing
 * highlights and sending type 0 payloads.
 */
package cz.obrirel.cns.recycler.adapter

import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.cns.offline.db.VisitedDatabase
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.recycler.holder.TtsEnabledDocumentViewHolder
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.viewmodel.WrapContent

import java.lang.ref.WeakReference

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Timeline adapter whose view holders come from [viewHolderFactory].
 * Also handles TTS highlighting, shimmer and advert video holders.
 */
open class TimelineAdapter(
        vm: TimelineViewmodel,
        val viewHolderFactory: IViewHolderFactory,
        private val advertListener: AdvertVisibilityScrollListener,
        val highlightSelectedPos: Boolean = false,
        val markVisitedPos: Boolean = false
) : BaseAdapter(), ITtsEnabledAdapter, IShimmerAdapter, IAdvertVideoAdapter {

    companion object {
        /**
         * Milliseconds the selected row stays selected before the posted runnable clears it and
         * resets selectedPosition.
         */
        const val HIGHLIGHT_DURATION = 2500L
    }

    override var lifecycleOwner: WeakReference<LifecycleOwner>? = vm.lifecycleOwner
    override fun getAdvertVisibilityScrollListener() = advertListener
    override var ttsScrollListener: ITtsEnabledAdapter.ITTSScrollListener? = null
    /**
     * Starts empty, so ttsDataset is empty until a caller assigns a list.
     */
    override var overrideTtsDataset: List<Any>? = emptyList()
    override var ttsIndexOverride: Int? = 0
    override var advertVideoAdapterProperties: IAdvertVideoAdapter.AdvertVideoAdapterConfig? = null
    /**
     * Held weakly, so every data read below yields null, zero or an early return once the view
     * model is collected.
     */
    private val viewModelRef = WeakReference(vm)

    /**
     * -1 means no selection; any other value is compared with a holder's absoluteAdapterPosition,
     * and only when highlightSelectedPos is set.
     */
    var selectedPosition = -1

    val vm: WeakReference<TimelineViewmodel>
        get() = viewModelRef

    override val adapterForShimmer: RecyclerView.Adapter<*>
        get() = this
    /**
     * Null when the view model is gone or its live data has no value yet.
     */
    override val dataSetForShimmer: MutableList<*>?
        get() = viewModelRef.get()?.dataLive?.value

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    override fun shimmerLayout(): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any>
            = viewHolderFactory.createViewHolderByType<BaseViewHolder<Any>>(parent, viewType).apply {
        if (this is IFontScalableViewHolder) {
            // The reference is built at creation time, so if the view model is already collected
            // the holder gets a reference to null.
            this.owner = WeakReference(viewModelRef.get()?.lifecycleOwner?.get())
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        // A holder implementing both interfaces receives both the font-scaling and the attach
        // callbacks.
        onAdvertViewAttachedToWindow(holder)
        if (holder is IFontScalableView) holder.attached()
        if (holder is IAttachableViewHolder) holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        onAdvertViewDetachedFromWindow(holder)
        if (holder is IFontScalableView) holder.detached()
        if (holder is IAttachableViewHolder) holder.onViewDetachedFromWindow()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        onAdvertBindViewHolder(holder, position)
        // Advert binding has already run, so with no view model or no data the holder keeps its
        // previous content.
        val vm = viewModelRef.get() ?: return
        val vmData = vm.getData() ?: return

        // The cast is unchecked: an item that is not WrapContent throws, and the position must lie
        // within the data.
        val item = (vmData[position] as WrapContent<*>)
        when (val data = item.content) {
            is Document -> {
                if (holder is BaseDocumentViewHolder) {
                    holder.bind(data, viewModelRef.get())
                } else {
                    holder.bind(data)
                }
            }

            else -> {
                // Null content leaves the holder unbound.
                data?.let { holder.bind(it) }
            }
        }

        // Selection and visited state are reapplied on every full bind; non-Document items pass
        // null, so only the highlight branch can run.
        selectPosition(holder, item.content as? Document)
    }

    /**
     * Fallback for payload types other than 0 and 1; it rebinds fully unless a subclass overrides
     * it.
     */
    open fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int, payload: PayloadModel) {
        this.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int, payloads: List<Any>) {
        // An empty payload list requests a full rebind.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position)
            return
        }
        // Payloads that are not PayloadModel are dropped, so a list holding only such payloads
        // leaves the holder untouched.
        payloads
                .filterIsInstance<PayloadModel>()
                .forEach { payload ->
                    val item = viewModelRef.get()?.getData()?.get(position) as? WrapContent<*>
                    val document = item?.content as? Document

                    when (payload.type) {
                        0 -> {
                            if (document != null) {
                                (payload.payload as? Boolean)?.let { highlight ->
                                    document.lastIndexByTTS = if (highlight) 0 else Int.MIN_VALUE
                                }
                                // TTS holders refresh the highlight in place and go on to the next
                                // payload; other holders, or a missing document, get a full
                                // rebind.
                                if (holder is TtsEnabledDocumentViewHolder) {
                                    holder.updateHighlight(document)
                                    return@forEach
                                }
                            }
                            this.onBindViewHolder(holder, position)
                        }
                        // Reapplies visited and selected state without rebinding content.
                        1 -> selectPosition(holder, document)
                        else -> this.onBindViewHolder(holder, position, payload)
                    }
                }
    }

    override fun getItemCount(): Int {
        val vm = viewModelRef.get()
        return vm?.getData()?.size ?: 0
    }

    override val ttsDataset: List<IReadableByTTS>?
        get() = overrideTtsDataset?.filterIsInstance<IReadableByTTS>()?.filter { it.TTSParts.isNotEmpty() }

    override fun highlightAfterTTS(finishedText: String, initiatorId: String?, partIndex: Int, allText: List<Pair<String, String>>) {
        // Only the first part triggers highlighting, and the index passed on is replaced by
        // ttsIndexOverride when that is non-null.
        if (partIndex != 0) return
        super.highlightAfterTTS(finishedText, initiatorId, ttsIndexOverride ?: partIndex, allText)
    }

    override fun getAdvertPlayersHolders(): Map<Any?, List<IBaseAdvertVideoViewHolder>> =
        super.getAdvertPlayersHolders()

    override fun onAdvertNonRecyclableViewReused(holder: RecyclerView.ViewHolder?, position: Int) = super.onAdvertNonRecyclableViewReused(holder, position)

    override fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = super.onAdvertBindViewHolder(holder, position)

    override fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) = super.onAdvertViewAttachedToWindow(holder)

    override fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = super.onAdvertViewDetachedFromWindow(holder)

    override fun clear() = super.clear()

    override fun removeHolder(holder: RecyclerView.ViewHolder) = super.removeHolder(holder)

    override fun advertAdapterDataset(): List<Any> {
        // Empty when the view model is gone, so advert handling sees no items.
        return viewModelRef.get()?.getData() ?: emptyList()
    }

    override fun getItemViewType(position: Int): Int {
        @Suppress("UNCHECKED_CAST")
        val item = viewModelRef.get()?.getData()?.getOrNull(position) as WrapContent<Document>?
        return viewHolderFactory.getItemViewtype(item, position)
    }

    open fun markHolderUnvisited(holder: BaseViewHolder<Any>) {
        holder.itemView.alpha = 1F
    }

    open fun markHolderVisited(holder: BaseViewHolder<Any>) {
        // Dims the row to the visited_item_alpha resource; markHolderUnvisited restores full
        // opacity.
        holder.itemView.alpha = ResourcesCompat.getFloat(holder.itemView.resources, R.dimen.visited_item_alpha)
    }

    open fun selectPosition(holder: BaseViewHolder<Any>, document: Document?) {
        //mark news as visited
        if (markVisitedPos && document != null) {
            // The lookup by document uid and the current user id runs on IO within the view
            // model's scope, and the alpha change is applied on Main.
            viewModelRef.get()?.launch(Dispatchers.IO) {
                val context = holder.itemView.context
                val visited = VisitedDatabase.getInstance(context).visitedDao()
                    .wasVisited(document.uid, SznUserProvider.getInstance(context).getUserId())
                withContext(Dispatchers.Main) {
                    if (visited) markHolderVisited(holder) else markHolderUnvisited(holder)
                }
            }
        }

        //highlight news
        if (highlightSelectedPos) {
            // With selectedPosition 5, the holder at position 5 becomes selected, and after 2500
            // ms it is deselected and selectedPosition returns to -1, so later binds do not select
            // it again.
            when (selectedPosition) {
                -1 -> {
                    holder.itemView.isSelected = false
                }

                holder.absoluteAdapterPosition -> {
                    holder.itemView.isSelected = true
                    holder.itemView.postDelayed(
                            {
                                holder.itemView.isSelected = false
                                selectedPosition = -1
                            },
                            HIGHLIGHT_DURATION)
                }

                else -> holder.itemView.isSelected = false
            }
        }
    }

    override fun resetTTSState() {
        val vm = viewModelRef.get() ?: return
        vm.documents?.forEach { doc ->
            val document = doc.content
            // Only documents that are still highlighted are reset and notified, so other rows are
            // not redrawn. The type 0 false payload then clears the holder's highlight through the
            // partial bind.
            if (document.lastIndexByTTS != Int.MIN_VALUE) {
                document.lastIndexByTTS = Int.MIN_VALUE
                notifyItemChanged(vm.getDocumentPosition(document.uid),
                        PayloadModel(
                                0,
                                payload = false
                        ))
            }
        }
    }
}
