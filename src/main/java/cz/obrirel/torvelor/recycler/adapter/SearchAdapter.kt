/*
 * Shows the search view model's list of wrapped items in a RecyclerView, reading that list through
 * a weak reference on every count, type and bind call, so the adapter keeps no copy of its own.
 * Shimmer placeholders are appended to the same live list and later removed from it, and each
 * change is reported with a matching insert or remove notification. Binding hands the content to
 * the holder, then selectPosition can start a visited-state coroutine and mark the selected row. A
 * payload of type 1 reruns only that selection step. Once the view model is gone, every list read
 * yields null and the adapter reports zero items.
 */
package cz.obrirel.torvelor.recycler.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.recycler.TorvelorSearchViewHolderFactory
import cz.obrirel.torvelor.search.SearchViewmodel

import app.visited.VisitedLoadCoroutine
import app.dispatch.DispatchRunnable

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchAdapter(
    vm: SearchViewmodel,
    val highlightSelectedPos: Boolean = false,
    val markVisitedPos: Boolean = false,
) : BaseAdapter(), IShimmerAdapter {

    private val viewHolderFactory = TorvelorSearchViewHolderFactory()

    /**
     * NO_POSITION means no row is highlighted; otherwise the row whose adapter position equals
     * this value is selected when highlightSelectedPos is on. Changing it here sends no
     * notification.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    /**
     * Held weakly so the adapter does not keep the view model alive; every read goes through get()
     * and copes with null.
     */
    private val viewModelRef: WeakReference<SearchViewmodel> = WeakReference(vm)

    override val adapterForShimmer: RecyclerView.Adapter<*>
        get() = this


    override val dataSetForShimmer: MutableList<WrapContent<*>>?
        get() = viewModelRef.get()?.docs?.value

    override fun shimmerLayout(): Int {
        return R.layout.shimmer_small_layout
    }

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    override fun showShimmer(count: Int) {
        showShimmer(shimmerLayout(), count)
    }

    override fun showShimmer(layoutRes: Int, count: Int) {
        viewModelRef.get()?.docs?.value?.let {
            // Placeholders go after the existing items: with 5 items and count 2, the wrappers get
            // 5 and 6 and the range starting at 5 with length 2 is notified.
            val listStart = it.size
            for (i in 0 until count) {
                it.add(
                    WrapContent(
                        ShimmerLayoutModel(layoutRes),
                        shimmerContainer(),
                        listStart + i
                    )
                )
            }
            notifyItemRangeInserted(listStart, count)
        }
    }

    override fun hideShimmer() {
        viewModelRef.get()?.docs?.value?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val wrapContent = iterator.next()
                val model = wrapContent.content as? ShimmerLayoutModel
                // A row counts as a placeholder if its content is a ShimmerLayoutModel using the
                // default shimmer layout, or if its wrapper uses the shimmer container, so
                // placeholders added with another layoutRes still match through the container.
                if ((model?.layout == shimmerLayout()) || wrapContent.layout == shimmerContainer()) {
                    // The index is taken before removal so the notification carries the position
                    // the row had.
                    val index = it.indexOf(wrapContent)
                    iterator.remove()
                    notifyItemRemoved(index)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder = viewHolderFactory.createViewHolderByType<BaseViewHolder<Any>>(parent, viewType)

        // Font-scalable holders get a weak reference to the view model's lifecycle owner, which
        // may hold null once the view model or owner is gone.
        if (holder is IFontScalableViewHolder) {
            holder.owner = WeakReference(
                viewModelRef.get()?.lifecycleOwner?.get()
            )
        }

        return holder
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        // Attach and detach are forwarded in pairs so font-scalable holders know when their view
        // is on screen.
        if (holder is IFontScalableView) {
            holder.attached()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is IFontScalableView) {
            holder.detached()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // Non-document content is still bound but passes null to selectPosition, so only documents
        // get visited marking, while highlighting applies to every row.
        viewModelRef.get()?.docs?.value?.get(position)?.content?.let {
            val isDocument = it is Document
            holder.bind(it)
            selectPosition(holder, if (isDocument) it as Document else null)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Any>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val model = payloads.find {
                it is PayloadModel
            } as? PayloadModel

            // Only type 1 payloads are handled, and they refresh the selection and visited state
            // without rebinding the content; other payload types do nothing here.
            model?.takeIf {
                it.type == 1
            }?.let {

                val isVisited =
                    viewModelRef.get()?.docs?.value?.get(position)?.content as? Document
                selectPosition(holder, isVisited)
            }
        }
    }

    fun selectPosition(holder: BaseViewHolder<*>, isVisited: Document?) {
        // The visited state is loaded in a coroutine, and only for documents when markVisitedPos
        // is set.
        if (markVisitedPos && isVisited != null) GlobalScope.launch(block = VisitedLoadCoroutine(holder, isVisited))
        if (highlightSelectedPos) {
            if (selectedPosition == RecyclerView.NO_POSITION) {
                holder.itemView.isSelected = false
            } else {
                // Compared with the holder's adapter position at bind time, so the flag follows
                // the current layout rather than the position at creation.
                holder.itemView.isSelected = selectedPosition == holder.adapterPosition

                if (holder.itemView.isSelected)
                    // A DispatchRunnable built from the holder, this adapter and 27 is posted on
                    // the selected row's view to run after 2500 ms.
                    holder.itemView.postDelayed(
                        DispatchRunnable(holder, this, 27),
                        2500
                    )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull lets an out-of-range position pass null to the factory instead of throwing.
        val content = viewModelRef.get()?.docs?.value?.getOrNull(position)
        return viewHolderFactory.getItemViewtype(content, position)
    }

    override fun getItemCount(): Int {
        return viewModelRef.get()?.docs?.value?.size ?: 0
    }

    /**
     * Returns the position of a document by its uid, or NO_POSITION if it is not present
     */
    fun getDocumentPosition(docUid: Int): Int {
        viewModelRef.get()?.docs?.value?.let {
            it.forEachIndexed { index, wrapContent ->
                val content = wrapContent.content as? Document
                // Rows that are not documents give a null uid and never match; the first matching
                // index is returned.
                if (content?.uid == docUid)
                    return index
            }
        }
        return RecyclerView.NO_POSITION
    }
}
