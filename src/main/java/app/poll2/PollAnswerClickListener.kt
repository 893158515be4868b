/*
 * Click listener for one poll answer row. It reads the shared BooleanRef at click time, so a lock
 * set after the listener was created still takes effect.
 */
package app.poll2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.common.util.CommonUtil
import kotlin.jvm.internal.Ref

// Votes for the answer when logged in, otherwise starts login; ignored once voting is locked.
class PollAnswerClickListener(
    private val votingLocked: Ref.BooleanRef,
    private val activity: AppCompatActivity,
    private val user: SznUser?,
    private val holder: PollMoleculeViewHolder,
    private val poll: PollMolecule,
    private val answer: Answer
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!votingLocked.element) {
            if (CommonUtil.isNetworkAvailable(activity)) {
                if (user != null) holder.vote(poll, answer) else holder.login(poll, answer)
            } else {
                // Without network, neither vote nor login runs. The failure callback is posted to
                // the main looper, so it runs on the UI thread.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post { holder.onNetworkFailure() }
            }
        }
    }
}
