/*
 * Runs a deferred view action chosen by kind on a target of the matching type: a relayout of a
 * pager, a pager2 or a scroll view, a smooth scroll of a list to its top, showing the main error
 * screen, or fetching a fragment's detail again.
 */
package app.torvelor.callbacks

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment

class ViewActionRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ViewPager2).requestLayout()
            1 -> (target as ViewPager).requestLayout()
            2 -> (target as RecyclerView).smoothScrollToPosition(0)
            // If the view or its error screen is null, nothing is shown.
            3 -> (target as MainActivity).view?.errorScreen?.setVisible(true)
            4 -> (target as NestedScrollView).requestLayout()
            else -> (target as DetailFragment).fetchDetail()
        }
    }
}
