/*
 * Opens the stored url as a web page in the holder's item view context when clicked; every kind
 * value makes the same call.
 */
package home

import android.view.View
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoDoubleViewHolder

class PromoLinkClickListener(val holder: TorvelorPromoDoubleViewHolder, val url: String, val kind: Int) : View.OnClickListener {
   override fun onClick(v: View?) {
      when (kind) {
         0 -> CnsUtil.showWebPage(holder.itemView.context, url)
         else -> CnsUtil.showWebPage(holder.itemView.context, url)
      }
   }
}
