/*
 * Fetches a podcast molecule's embed data on the caller's context, then switches to the main
 * thread to refresh the holder's loading state.
 */
package cz.obrirel.cns.recycler.holder

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.molecule.PodcastMolecule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PodcastEmbedLoader(
    val molecule: PodcastMolecule,
    val activity: AppCompatActivity,
    val holder: IPodcastMoleculeViewHolder
) {
    suspend fun load() {
        // When embedData is null the fetch is skipped, but the holder is still updated.
        molecule.embedData?.fetch(activity)

        withContext(Dispatchers.Main) {
            holder.updateLoadingState(molecule)
        }
    }
}
