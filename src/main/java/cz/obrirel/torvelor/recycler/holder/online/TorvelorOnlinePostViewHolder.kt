/*
 * Online post holder that formats post dates with TorvelorDateFormatter, passing true as the third
 * argument. A null date or a null formatter result becomes an empty string.
 */
package cz.obrirel.torvelor.recycler.holder.online

import cz.obrirel.cns.recycler.holder.OnlinePostViewHolder
import cz.obrirel.torvelor.databinding.ItemOnlinePostBinding
import cz.obrirel.torvelor.util.TorvelorDateFormatter

class TorvelorOnlinePostViewHolder(
    binding: ItemOnlinePostBinding,
    bindAsNested: Boolean
) : OnlinePostViewHolder(binding.root, bindAsNested) {

    override fun getFormattedDate(date: String?): String {
        return if (date != null) {
            TorvelorDateFormatter.getFormattedDateTime(
                itemView.context, date, true
            ) ?: ""
        } else ""
    }
}
