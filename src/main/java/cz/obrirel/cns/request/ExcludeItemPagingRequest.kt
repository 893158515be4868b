/*
 * Pages requests by excluding already-seen items, which subclasses keep in excludeItems.
 */
package cz.obrirel.cns.request

import android.content.Context
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class ExcludeItemPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context), IPagingRequest {

    abstract var excludeItems: List<String>

    override val pagingParam get() = LAST_ITEM_ID_PARAM

    /**
     * For example ["a","b"] gives "a,b"; an empty list gives an empty string.
     */
    override val pagingValue: String get() = excludeItems.joinToString(separator = ",")

    companion object {
        const val LAST_ITEM_ID_PARAM = "&excludedItems="
    }

}
