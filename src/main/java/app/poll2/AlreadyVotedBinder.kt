/*
 * Rebinds the poll view holder to its molecule, then switches it into the already-voted state.
 */
package app.poll2

import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder

class AlreadyVotedBinder(private val viewHolder: PollMoleculeViewHolder, private val molecule: PollMolecule) {
    suspend fun bind() {
        viewHolder.bind(molecule)
        viewHolder.onAlreadyVoted()
    }
}
