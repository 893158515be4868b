/*
 * Shows a poll by deferring binding to a coroutine in the hosting activity's lifecycle scope. Vote
 * outcomes become toasts, and a login request is passed to the click listener together with the
 * poll and the chosen answer.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculePollBinding
import cz.obrirel.torvelor.widget.TorvelorToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class TorvelorPollMoleculeViewHolder(
    binding: ItemMoleculePollBinding
) : PollMoleculeViewHolder(binding.root), IClickableViewHolder {

    /**
     * The listener is held weakly, so this holder does not keep it alive. Once the listener is
     * collected, clickListener reads null and logins are dropped.
     */
    private var clickListenerRef: WeakReference<IClickableViewholderListener>? = null
    override var clickListener: IClickableViewholderListener?
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference(value)
        }

    override fun bind(item: PollMolecule) {
        // Without an AppCompatActivity host there is no lifecycle scope, so the poll is left
        // unbound.
        val lifecycleOwner = itemView.getActivity() as? AppCompatActivity ?: return
        val scope = lifecycleOwner.lifecycleScope
        var boundPoll: PollMolecule? = null
        var isBound = false
        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled along with
        // that scope when the activity is destroyed.
        scope.launch {
            // binds the poll only while the hosting activity is still alive
            if (isBound || lifecycleOwner.isDestroyed) return@launch
            boundPoll = item
            isBound = true
            super@TorvelorPollMoleculeViewHolder.bind(boundPoll ?: item)
        }
    }

    override fun onVoteSuccess() {
        // Each vote outcome hook shows its own string resource as a toast.
        TorvelorToast.showText(itemView.context, itemView.context.getString(R.string.poll_success), 1)
    }

    override fun onVoteFailure() {
        TorvelorToast.showText(itemView.context, itemView.context.getString(R.string.poll_error), 1)
    }

    override fun onAlreadyVoted() {
        TorvelorToast.showText(itemView.context, itemView.context.getString(R.string.poll_already_voted), 1)
    }

    override fun onNetworkFailure() {
        TorvelorToast.showText(itemView.context, itemView.context.getString(R.string.poll_no_connection), 1)
    }

    /**
     * The holder does not log in itself; it hands the poll and answer to the listener, so login
     * only happens if the host has been set as clickListener.
     */
    override fun login(poll: PollMolecule, answer: Answer) {
        clickListener?.onHolderClick(this, poll, answer)
    }
}
