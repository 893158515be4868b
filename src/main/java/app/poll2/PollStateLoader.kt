/*
 * Looks up the signed-in user's stored vote for one poll in the view holder's database, then
 * passes it, with the account, to bindPollMolecule on the main thread. The entity is written into
 * a shared Ref holder, so the caller and bindPollMolecule read the same looked-up value.
 */
package app.poll2

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.offline.db.PollEntity
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.common.user.SznUserProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PollStateLoader(
    private val activity: AppCompatActivity,
    private val pollRef: Ref.ObjectRef<PollEntity?>,
    private val viewHolder: PollMoleculeViewHolder,
    private val molecule: PollMolecule,
    private val votedFlag: Ref.BooleanRef
) {
    // Looks up the stored vote of the signed-in user, then binds the poll on the main thread.
    suspend fun load() {
        val app = activity.application
        val userManager = SznUserProvider.getInstance(app).manager
        val defaultAccount = userManager.getDefaultAccount()
        // With no default account the database lookup is skipped, so the entity is null and
        // bindPollMolecule receives a null account.
        val newPollEntity = defaultAccount?.let { acc ->
            viewHolder.dbDao.getPoll(molecule.uid.toString(), acc.userId)
        }
        // This is set before the switch to Main, so pollRef already holds the fresh value when
        // bindPollMolecule runs.
        pollRef.element = newPollEntity
        withContext(Dispatchers.Main) {
            bindPollMolecule(votedFlag, pollRef, molecule, viewHolder, activity, defaultAccount)
        }
    }
}
