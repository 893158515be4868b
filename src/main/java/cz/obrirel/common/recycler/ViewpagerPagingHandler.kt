/*
 * Asks the paging view model for the next page whenever ViewPager2 selects a page close to the end
 * of its adapter.
 */
package cz.obrirel.common.recycler

import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.common.viewmodel.IPagingViewModel

open class ViewpagerPagingHandler(pvm: IPagingViewModel, pgr: ViewPager2) : ViewPager2.OnPageChangeCallback(), IPagingHandler {
    private val pagingViewModel = pvm
    private val viewPager = pgr

    override fun onNextPage() {
        pagingViewModel.onLoadNext()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        viewPager.adapter?.let {
            // Fewer than 8 pages remain: with 20 items, selecting any position from 13 to 19 loads
            // more. Without an adapter nothing happens.
            if (it.itemCount - position < 8) {
                onNextPage()
            }
        }
    }
}
