/*
 * Pages requests by a numeric offset that subclasses keep and the paging value renders as text.
 */
package cz.obrirel.cns.request

import android.content.Context
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class OffsetPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context), IPagingRequest {

    abstract var offset: Int

    override val pagingParam get() = OFFSET_PARAM

    /**
     * For example offset 20 yields "20" after "&offset=".
     */
    override val pagingValue: String get() = "$offset"

    companion object {
        const val OFFSET_PARAM = "&offset="
    }

}
