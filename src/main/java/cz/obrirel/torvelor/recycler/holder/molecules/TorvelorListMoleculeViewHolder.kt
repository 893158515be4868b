package cz.obrirel.torvelor.recycler.holder.molecules

import cz.obrirel.cns.databinding.ItemMoleculeListBinding
import cz.obrirel.cns.recycler.holder.ListMoleculeViewHolder

/**
 * List molecule of the article detail in the app's look; the list rendering is the shared one.
 */
class TorvelorListMoleculeViewHolder(
    val binding: ItemMoleculeListBinding
) : ListMoleculeViewHolder(binding.root)
