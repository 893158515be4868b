/*
 * Runnable posted to a view that does one of three main-screen tasks chosen by mode, with first
 * and second cast to the types that mode expects. Mode 0 takes a section list and the activity,
 * reloads data when the list is null or empty, and returns to the home tab. Mode 1 takes app-bar
 * layout params and the activity, and restores the last search or the history;
 * MainSectionsObserver posts it this way. Any other mode takes a tab icon layout and a tab, and
 * pads the tab strip. Arguments of the wrong type for the mode throw ClassCastException.
 */
package app.torvelor.callbacks

import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Section
import cz.obrirel.common.util.kexts.setPaddingLeft
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import cz.obrirel.torvelor.widget.TabIconLayout

class MainActivityPostTask(
        private val first: Any?,
        private val second: Any?,
        private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = first as List<Section>?
                val activity = second as MainActivity
                // zadne sekce => nacist znovu
                if (list.isNullOrEmpty()) {
                    activity.run {
                        sectionVM.fetch(this, this)
                        homepageVM.fetchMainPage(this)
                    }
                }
                activity.view?.errorScreen?.setVisible(false)

                activity.run {
                    binding.tabLayout.moveToTab(homeTab)
                    // A pager that has no pages yet shows the shimmer placeholder, and
                    // MainSectionsObserver hides it again once sections arrive.
                    if (sectionVM.pagerAdapt.count == 0) {
                        view?.shimmer?.setVisible(true)
                    }
                }
            }
            1 -> {
                val params = first as AppBarLayout.LayoutParams?
                val activity = second as MainActivity

                // Zero scroll flags keep the app bar fixed instead of scrolling with content; null
                // params leave the flags alone.
                params?.scrollFlags = 0
                val pagerAdapt = activity.sectionVM.pagerAdapt

                // The query is read from SectionPagerAdapter's companion. A non-empty query is put
                // back into the search view without submitting it and searched again; a null or
                // empty one shows the history.
                val query = SectionViewmodel.SectionPagerAdapter.lastSearchQuery
                if (query.isNullOrEmpty()) {
                    pagerAdapt.showHistory()
                } else {
                    activity.view?.searchView?.setQuery(query, false)
                    pagerAdapt.showSearches()
                    pagerAdapt.performSearch(activity, query, false)
                }
            }
            else -> {
                val view = first as TabIconLayout
                val tab = second as TabLayout.Tab

                // The parent of the tab view gets the key_line_12 dimension in pixels as left
                // padding, and a parent that is not a ViewGroup is skipped.
                val defaultHorizontalPadding = view.resources.getDimensionPixelSize(R.dimen.key_line_12)
                (tab.view.parent as? ViewGroup)?.setPaddingLeft(defaultHorizontalPadding)
            }
        }
    }
}
