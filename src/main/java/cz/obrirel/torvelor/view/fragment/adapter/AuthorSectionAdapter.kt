/*
 * Renders the viewmodel's current author list, whose elements are WrapContent wrappers holding
 * either an Author or a shimmer placeholder model. A view holder factory maps each wrapped item to
 * a view type and builds the holder. Binding unwraps the content and passes it on only when it
 * matches the holder kind. The same list backs the shimmer interface, and the viewmodel is held
 * weakly, so once it is gone the adapter reports zero items.
 */
package cz.obrirel.torvelor.view.fragment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.recycler.TorvelorAuthorSectionViewHolderFactory
import cz.obrirel.torvelor.recycler.holder.TorvelorAuthorSectionViewHolder
import cz.obrirel.torvelor.viewmodel.TorvelorAuthorSectionViewmodel
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Author section adapter
 */
class AuthorSectionAdapter(vm: TorvelorAuthorSectionViewmodel) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IShimmerAdapter {

    // ============================== Members ============================

    /**
     * Viewmodel
     */
    private val viewModelRef : WeakReference<TorvelorAuthorSectionViewmodel> = WeakReference(vm)

    /**
     * View holder factory
     */
    private val viewHolderFactory = TorvelorAuthorSectionViewHolderFactory()

    override val adapterForShimmer: RecyclerView.Adapter<*> get() = this

    override val dataSetForShimmer: MutableList<*>?
        get() = viewModelRef.get()?.authors?.value

    /**
     * Example: a list of 6 wrappers gives 6, and a missing viewmodel or list gives 0.
     */
    override fun getItemCount(): Int  = viewModelRef.get()?.authors?.value?.size ?: 0

    /**
     * getOrNull turns an out-of-range position into null, while a non-null element that isn't a
     * WrapContent makes the cast throw.
     */
    private fun wrapContentAt(position : Int) = viewModelRef.get()?.authors?.value?.getOrNull(position) as WrapContent<*>?

    init {
        setHasStableIds(false)
    }

    /**
     * The factory receives the wrapper, which may be null, together with the position.
     */
    override fun getItemViewType(position: Int): Int = viewHolderFactory.getItemViewtype(wrapContentAt(position), position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TorvelorAuthorSectionViewHolder -> {
                // If the content is missing or of another type, the holder is left as it was last
                // bound.
                val author =  wrapContentAt(position)?.content as? Author

                author?.let {
                    holder.bind(it)
                }
            }
            is ShimmerViewholder -> {
                val model = wrapContentAt(position)?.content as? ShimmerLayoutModel
                model?.let {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = viewHolderFactory.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType)
        if (holder is IFontScalableViewHolder) {
            // A fresh weak reference to the viewmodel's lifecycle owner, which points to nothing
            // if the viewmodel or owner is gone.
            holder.owner = WeakReference<LifecycleOwner>(viewModelRef.get()?.lifecycleOwner?.get())
        }
        return holder
    }

    override fun shimmerContainer(): Int = R.layout.shimmer_layout_holder

    override fun shimmerLayout(): Int = 0
}
