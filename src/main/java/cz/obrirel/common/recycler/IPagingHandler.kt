/*
 * Declares the single callback that paging handlers run to request another page.
 */
package cz.obrirel.common.recycler

interface IPagingHandler {
    fun onNextPage()
}
