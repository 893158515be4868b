/*
 * Lets a RecyclerView.ViewHolder reach its hosting IAdsActivity through its item view, or null.
 */
package cz.obrirel.cns.ads

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.getActivity

interface IAdsViewHolder {

    fun getActivity(): IAdsActivity? =
        this.let {
            (it as? RecyclerView.ViewHolder)?.itemView?.getActivity() as? IAdsActivity
        }

}
