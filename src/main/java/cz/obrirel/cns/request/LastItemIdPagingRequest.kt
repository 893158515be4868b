/*
 * Pages requests by the id of the last item loaded, which subclasses keep in lastItemId.
 */
package cz.obrirel.cns.request

import android.content.Context
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class LastItemIdPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context), IPagingRequest {

    abstract var lastItemId: Int

    override val pagingParam get() = LAST_ITEM_ID_PARAM

    /**
     * Int.MIN_VALUE means no item yet and gives an empty value; 42 gives "42".
     */
    override val pagingValue: String get() =
        if (lastItemId == Int.MIN_VALUE) ""
        else "$lastItemId"

    companion object {
        const val LAST_ITEM_ID_PARAM = "&lastItemId="
    }

}
