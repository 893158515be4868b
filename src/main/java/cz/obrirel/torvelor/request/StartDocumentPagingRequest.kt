/*
 * Supplies paging parameters for requests that continue after the last loaded document: an item id
 * and item dates, each placed after a fixed query fragment.
 */
package cz.obrirel.torvelor.request

import android.content.Context

abstract class StartDocumentPagingRequest<T>(context: Context) : BasicPagingRequest<T>(context) {

    companion object {
        const val LAST_ITEM_ID_PARAM = "&loadingNextItems=1&pageItemIds="
        const val LAST_ITEM_DATE_PARAM = "&pageItemDates="
    }

    abstract var lastItemId: Int

    abstract var lastItemDates: String?

    override val pagingParam get() = LAST_ITEM_ID_PARAM

    override fun getPagingParam2() = LAST_ITEM_DATE_PARAM

    /**
     * Integer.MIN_VALUE means no page has been read yet, so the id value stays empty.
     */
    override val pagingValue get() = if (lastItemId != Integer.MIN_VALUE) lastItemId.toString() else ""

    override fun getPagingValue2() = lastItemDates ?: ""
}
