/*
 * Shows an infobox molecule as a title and, when bound as nested, an inner RecyclerView filled by
 * its own adapter, which is built from the parent adapter's view-holder factory. linkParentAdapter
 * creates that inner adapter once and has to run before bind for the nested list to get any data;
 * bind then passes the molecule to the adapter and attaches a fresh LinearLayoutManager. Video and
 * external-player lookups are answered from the inner adapter's holder maps. The inner adapter
 * registers this holder with the parent adapter the first time it creates a non-recyclable child.
 * Text-to-speech highlighting colours the title and sends a highlight payload to every inner item.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.R
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IMultiVideoViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

/**
 * The constructor's bindAsNested is copied into a mutable property, so the choice between nested
 * list and title-only rendering is read afresh on each bind.
 */
open class InfoboxMoleculeViewHolder(
    itemView: View,
    bindAsNested: Boolean
) : BaseContentViewHolder<InfoboxMolecule>(itemView),
    INestedMoleculesHolder,
    IMultiVideoViewHolder,
    IVirtualGalleryOpen.IGalleryListener,
    ITtsViewHolder<InfoboxMolecule> {

    /**
     * View "Infobox"
     */
    val recycler: RecyclerView? =
        itemView.findViewById(R.id.infobox_recycler)

    /**
     * View pro Infobox název
     */
    val title: TextView =
        itemView.findViewById(R.id.infobox_title)

    /**
     * Passed to each inner child that is a gallery listener at the moment the inner adapter
     * creates it, so children created earlier keep the old value.
     */
    override var virtualGalleryListener: IVirtualGalleryOpen? = null

    /**
     * Poslední navázaný Infobox.
     */
    var currentInfobox: InfoboxMolecule? = null

    /**
     * Adaptér nastavený pro Infobox.
     */
    override var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>? = null

    /**
     * Určuje, zda se data Infoboxu navazují do vnořeného seznamu.
     */
    override var bindAsNested: Boolean = bindAsNested

    /**
     * Only the title's visibility is set here, from a non-empty name; the title text is written by
     * bindNonHighlighted and updateHighlight.
     */
    override fun bind(item: InfoboxMolecule) {
        bindTTSState(item)

        val showName = !item.name.isNullOrEmpty()
        title.setVisible(showName)
        // If linkParentAdapter has not run yet, adapter is null: nothing is set and the recycler
        // is shown with no adapter.
        if (bindAsNested) {
            currentInfobox = item
            adapter?.setData(item)
            // A new layout manager is created on every bind and replaces the previous one.
            val linearLayoutManager = LinearLayoutManager(itemView.context)
            recycler?.layoutManager = linearLayoutManager
            recycler?.adapter = adapter
            recycler?.setVisible(true)
        } else {
            // Dropping the adapter makes every player lookup return null or an empty list, and
            // lets the next linkParentAdapter call build a new one.
            adapter = null
            recycler?.setVisible(false)
        }
    }

    /**
     * Nastaví [BaseMoleculeAdapter] pro [InfoboxMolecule].
     *
     * @param parentAdapter [BaseMoleculeAdapter] základního adaptéru.
     */
    override fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
        // The inner adapter is built only once and reused across rebinds, unless a non-nested bind
        // has cleared it in the meantime.
        if (this.adapter == null) {
            adapter = createInfoboxAdapter(parentAdapter)
        }
        // Runs the INestedMoleculesHolder default after the adapter exists, so that step can
        // already see it.
        super<INestedMoleculesHolder>.linkParentAdapter(parentAdapter)
    }

    /**
     * Vytváří dědící [BaseMoleculeAdapter] pro nestedovaná data.
     *
     * @param parentAdapter [BaseMoleculeAdapter] základního adaptéru.
     * @return [BaseMoleculeAdapter] pro nestedovaná data.
     */
    open fun createInfoboxAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>)
            : BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer> {
        // Open so subclasses can supply their own adapter; the generic types are forced with an
        // unchecked cast.
        return InfoboxAdapter(parentAdapter) as BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>
    }

    /**
     * Recomputed on every read from the adapter's playerHolders values, keeping only video
     * players; the result is a new list, and it is empty when there is no adapter.
     */
    override val playersHolders: MutableList<IVideoPlayerViewHolder>
        get() = adapter?.playerHolders?.values
            ?.filterIsInstance<IVideoPlayerViewHolder>()
            ?.toMutableList()
            ?: mutableListOf()

    /**
     * Filters the same playerHolders map for external players, unlike getExternalPLayerHolder,
     * which reads nonRecyclableHolders.
     */
    override val externalPLayersHolders: MutableList<IExternalPlayerViewHolder>
        get() = adapter?.playerHolders?.values
            ?.filterIsInstance<IExternalPlayerViewHolder>()
            ?.toMutableList()
            ?: mutableListOf()

    /**
     * Vrací výchozí layout.
     *
     * @return výchozí layout
     */
    override val layout: Int get() {
        return R.layout.item_molecule_infobox
    }

    /**
     * Poskytuje [IVideoPlayerViewHolder] podle předaného klíče.
     *
     * @param key klíč, podle kterého se hledá IVideoPlayerViewHolder
     * @return [IVideoPlayerViewHolder] z adaptéru Infoboxu.
     */
    override fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder? {
        // Returns null when there is no adapter, the key is absent, or the stored holder is not a
        // video player.
        return adapter?.playerHolders?.get(key) as? IVideoPlayerViewHolder
    }

    override fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder? {
        return adapter?.nonRecyclableHolders?.get(key) as? IExternalPlayerViewHolder
    }


    override fun bindHighlighted(molecule: InfoboxMolecule) {
        updateHighlight(molecule)
    }

    override fun bindNonHighlighted(molecule: InfoboxMolecule) {
        // Writes the plain name with no colour spans; a null name clears the title.
        title.text = molecule.name
    }

    override fun getColorForHighlight(): Int =
        ContextCompat.getColor(itemView.context, R.color.tts_highlight)



    override fun bindTTSState(molecule: InfoboxMolecule) {
        super<ITtsViewHolder>.bindTTSState(molecule)
    }

    override fun updateHighlight(molecule: InfoboxMolecule) {

        // Int.MIN_VALUE marks that no text-to-speech position is set on the molecule.
        val hasHighlight = molecule.lastIndexByTTS != Int.MIN_VALUE

        // The whole name is coloured: for the name "Tip", both the bounded span and the set span
        // cover indices 0 to 3.
        val description = if (hasHighlight && molecule.name != null) {
            SpannableString(molecule.name).also {
                val foregroundSpan = BoundedForegroundColorSpan(getColorForHighlight(), 0, it.length)
                it.setSpan(foregroundSpan, 0, it.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            molecule.name
        }
        title.text = description

        // Rebinds every inner item with a PayloadModel carrying the highlight flag; with 4 items,
        // positions 0 to 3 are notified. Nothing happens without an adapter.
        adapter?.notifyItemRangeChanged(0, adapter!!.itemCount, PayloadModel(0, hasHighlight))
    }


    override fun getHighlightedText(molecule: InfoboxMolecule): CharSequence? {
        return super<ITtsViewHolder>.getHighlightedText(molecule)
    }

    /**
     * Zajišťuje propsání dat a stavu [InfoboxMoleculeViewHolder]
     *
     * @param data                    [InfoboxMolecule]
     * @param isInfoboxContent        [Boolean] reprezentující stav, zdali jsme JIŽ v Infoboxu
     * @param isOnlineContent         [Boolean] reprezentující online stav obsahu.
     */
    override fun bind(data: InfoboxMolecule, isInfoboxContent: Boolean, isOnlineContent: Boolean) {
        // Inner items are always bound with isInfoboxContent set to true, so an infobox placed
        // inside another infobox ends here with an exception.
        if (isInfoboxContent) {
            throw IllegalArgumentException("Infobox cannot be nested into another Infobox!")
        } else super.bind(data, isInfoboxContent, isOnlineContent)
    }

    /**
     * Adaptér pro nestedovaný obsah [IBaseContent].
     *
     * @param parentAdapter [BaseMoleculeAdapter] základního adaptéru.
     */
    open inner class InfoboxAdapter(
        val parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>
    ) : BaseMoleculeAdapter<BaseContentViewHolder<IBaseContent>, InfoboxMolecule>(
        parentAdapter.viewHolderFactory,
        parentAdapter.getAdvertVisibilityScrollListener()
    ) {

        /**
         * Starts as a weak reference holding no owner.
         */
        override var lifecycleOwner: WeakReference<LifecycleOwner>? = WeakReference(null)


        /**
         * [Boolean] určující, zda byl již vytvořen neopakovatelný viewholder.
         */
        var containsNonRecyclables = false

        override fun onBindViewHolder(
            holder: BaseContentViewHolder<IBaseContent>,
            position: Int
        ) {
            // Video setup for the position runs before the child is bound.
            super.onBindVideo(holder, position)
            // Children get true for isInfoboxContent and the outer holder's online state.
            holder.bind(data[position], true, this@InfoboxMoleculeViewHolder.isOnlineContent)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseContentViewHolder<IBaseContent> {
            val baseHolder =
                super.onCreateViewHolder(parent, viewType) as BaseContentViewHolder<IBaseContent>

            (baseHolder as? IVirtualGalleryOpen.IGalleryListener)?.apply { virtualGalleryListener = this@InfoboxMoleculeViewHolder.virtualGalleryListener }

            // pokud je příchozí Holder neopakovatelný a žádný takový ještě nebyl vytvořen, tak
            if ((baseHolder as? INonRecyclableHolder) != null && !containsNonRecyclables) {
                // The flag limits registration to the first non-recyclable child this adapter
                // creates. The outer holder's absoluteAdapterPosition is taken at that moment.
                containsNonRecyclables = true
                // zaregistruj tento Infobox v rodičovském adaptéru jako MultiVideoViewHolder
                parentAdapter.addMultiVideoViewHolder(
                    this@InfoboxMoleculeViewHolder,
                    absoluteAdapterPosition
                )
            }
            return baseHolder
        }
    }
}
