/*
 * Appends the ad to the end of the viewmodel's data list, sets the divider entry before it to
 * short and notifies the adapter; a null ad does nothing and returns null.
 */
package homepage

import cz.obrirel.cns.model.AdModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import cz.obrirel.torvelor.widget.TorvelorHomepageItemDivider

class AddAdSuspendLambda(val viewmodel: TorvelorMainPageViewmodel,val ad:AdModel?) {

    fun invokeSuspend(): Unit? {
        return ad?.let {
            // The size before the add is the ad's index, so with 5 items the ad lands at 5 and
            // divider entry 4 changes.
            val adPosition: Int = viewmodel.data.value?.size ?: 0
            viewmodel.data.value?.add(WrapContent(it, R.layout.item_ad_layout, adPosition))
            // the divider above the ad belongs to the item before it
            viewmodel.dividerList[adPosition - 1] = TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.SHORT
            viewmodel.adapter.notifyItemInserted(viewmodel.data.value!!.size - 1)
        }
    }
}
