package cz.obrirel.cns.recycler.holder

import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder

/**
 * An interface providing the view holder container of nested media handling capabilities, it usually
 * requires a nested [BaseMoleculeAdapter] in its [ViewHolder].
 */
interface INestedMoleculesHolder {

    /**
     * @see INestedMoleculesHolder for more-details
     * adapter instance of adapter, which is used for binding of items that are contained inside for example G-Cell
     */
    var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>?

    /**
     * function linking parent adapter with this adapter
     * @param parentAdapter adapter from which are context and other data linked
     */
    fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
        // Does nothing while the nested adapter is null, so it must be assigned before linking.
        adapter?.apply {
            // Copies the parent's shared listeners and managers so nested items scroll, play and
            // observe with the same instances.
            ttsScrollListener = parentAdapter.ttsScrollListener
            lifecycleOwner = parentAdapter.lifecycleOwner
            playerManager = parentAdapter.playerManager
            videoHandlingScreen = parentAdapter.videoHandlingScreen
        }
    }

    /**
     * If this view holder uses its adapter to bind nested molecules then this should return true.
     */
    val bindAsNested: Boolean
}
