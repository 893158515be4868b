/*
 * Binds a streamed post container: it shows the title and update time, toggles the divider from a
 * LiveData flag, and, when bound as nested, lists the post's molecules in an inner RecyclerView
 * through OnlineAdapter. linkParentAdapter creates the inner adapter, and bind feeds it the post,
 * so linkParentAdapter must run first for nested content to appear. OnlineAdapter reads
 * currentPost, which bind sets, and registers this holder with the parent adapter as a multi-video
 * holder when its first non-recyclable child is created. The player lookups at the end read the
 * inner adapter's holder maps and return empty results while no adapter exists.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.R
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IMultiVideoViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

/**
 * Streamovaný post (parent obalující monekuly)
 */
abstract class OnlinePostViewHolder(itemView: View, bindAsNested: Boolean) :
    BaseViewHolder<OnlinePostContainer>(itemView), INestedMoleculesHolder, IVirtualGalleryOpen.IGalleryListener, IMultiVideoViewHolder {

    //region views
    val title: TextView = itemView.findViewById(R.id.title)
    val publicationTime: TextView = itemView.findViewById(R.id.publication_time)
    val divider: View = itemView.findViewById(R.id.online_divider)
    /**
     * Nullable because the layout may lack this view, so every use goes through a safe call.
     */
    val recycler: RecyclerView? = itemView.findViewById(R.id.online_recycler)
    //endregion

    var currentPost: Post? = null
    override var bindAsNested : Boolean = bindAsNested
    override var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>,IMoleculesContainer>? = null
    override var virtualGalleryListener: IVirtualGalleryOpen? = null
    private var dividerItem: OnlinePostContainer? = null
    /**
     * These two fields remember the LiveData and the observer from the last bind, so the next bind
     * can detach exactly that pair.
     */
    private var dividerObserver: Observer<Boolean>? = null

    override fun bind(
        item: OnlinePostContainer
    ) {
        // Set on every bind; the title is shown only when non-empty and hidden otherwise.
        publicationTime.text = getFormattedDate(item.post.dateOfLastUpdate)
        if (!item.post.title.isNullOrEmpty()) {
            title.text = item.post.title
            title.setVisible(true)
        } else {
            title.text = null
            title.setVisible(false)
        }
        dividerObserver?.let { obs -> dividerItem?.showDivider?.removeObserver(obs) }
        (item.vmRef.get() as OnlineContentViewModel?)?.lifecycleOwner?.get()?.let {
            // The observer of the previously bound item is removed above, so a recycled holder
            // follows only the current item.
            val observer = Observer<Boolean> { show ->
                divider.setVisible(show)
            }
            // Observing with the view model's lifecycle owner lets LiveData drop the observer when
            // that owner is destroyed; with no view model or owner, nothing is observed and the
            // divider keeps its last visibility.
            item.showDivider.observe(it, observer)
            dividerItem = item
            dividerObserver = observer
        }
        if (bindAsNested){
            currentPost = item.post
            adapter?.setData(item.post)
            val layoutManager = LinearLayoutManager(itemView.context)
            recycler?.layoutManager = layoutManager
            recycler?.adapter = adapter
            recycler?.setVisible(true)
        } else {
            // Dropping the adapter makes the player getters below return empty lists or null until
            // linkParentAdapter builds a new one.
            adapter = null
            recycler?.setVisible(false)
        }
    }

    override val layout: Int get() {
        return R.layout.item_online_post
    }

    abstract fun getFormattedDate(date: String?): String

    override fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
        // The inner adapter is built once per holder and reused across binds, unless a non-nested
        // bind has cleared it.
        if (adapter == null) {
            adapter = OnlineAdapter(parentAdapter) as BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>
        }
        super<INestedMoleculesHolder>.linkParentAdapter(parentAdapter)
    }

    open inner class OnlineAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) : BaseMoleculeAdapter<BaseContentViewHolder<IBaseContent>,InfoboxMolecule>(
        parentAdapter.viewHolderFactory,
        parentAdapter.getAdvertVisibilityScrollListener()
    ) {

        override var lifecycleOwner: WeakReference<LifecycleOwner>? =  WeakReference(null)
        val parentAdapter : BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer> = parentAdapter
        /**
         * Flips to true only once, so each OnlineAdapter registers the outer holder with the
         * parent at most once.
         */
        var containsNonRecyclables: Boolean = false

        override fun onBindViewHolder(holder: BaseContentViewHolder<IBaseContent>, position: Int) {
            super.onBindVideo(holder, position)
            // currentPost is set only by a nested bind, so the inner list must not bind children
            // before that; otherwise the non-null assertion throws.
            val post = currentPost!!
            // The adapter position indexes the post's molecules directly, so position 2 binds the
            // third molecule.
            holder.bind(post.molecules[position] as IBaseContent, false, true)
        }

        //region multivideo holders
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentViewHolder<IBaseContent> {
            val holder = super.onCreateViewHolder(parent, viewType)
            (holder as? IVirtualGalleryOpen.IGalleryListener)?.virtualGalleryListener = virtualGalleryListener
            if (holder is INonRecyclableHolder && !containsNonRecyclables){
                containsNonRecyclables = true
                // register this holder with the parent adapter only once
                parentAdapter.addMultiVideoViewHolder(this@OnlinePostViewHolder, absoluteAdapterPosition)
            }
            return holder
        }
        //endregion
    }

    //region multiVideoHolders handling
    override val playersHolders: MutableList<IVideoPlayerViewHolder>
        get() = adapter?.playerHolders?.values?.filterIsInstance<IVideoPlayerViewHolder>()?.toMutableList() ?: mutableListOf()

    override val externalPLayersHolders: MutableList<IExternalPlayerViewHolder>
        get() = adapter?.playerHolders?.values?.filterIsInstance<IExternalPlayerViewHolder>()?.toMutableList() ?: mutableListOf()

    override fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder?{
        return adapter?.playerHolders?.get(key) as? IVideoPlayerViewHolder
    }

    /**
     * Unlike getPlayerHolder, this looks in nonRecyclableHolders rather than playerHolders.
     */
    override fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder?{
        return adapter?.nonRecyclableHolders?.get(key) as? IExternalPlayerViewHolder
    }
    //endregion
}
