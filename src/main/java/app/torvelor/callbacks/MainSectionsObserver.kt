/*
 * Observer of the section list that keeps the pager on the tracked section when the list changes.
 * When a section id is tracked, its new index goes into the shared lastSectionPos. The observer
 * then hides the shimmer, refreshes and moves the pager, notifies the page listener, and moves the
 * tab layout to that position.
 */
package app.torvelor.callbacks

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import cz.obrirel.cns.model.Section
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.model.VirtualSection
import cz.obrirel.torvelor.view.activity.MainActivity
import kotlin.jvm.internal.Ref

class MainSectionsObserver(
        private val sectionToObserve: Ref.ObjectRef<*>,
        private val activity: MainActivity,
        private val lastSectionPos: Ref.IntRef,
        private val pagerListener: ViewPager.OnPageChangeListener,
        private val params: AppBarLayout.LayoutParams?
) : Observer<List<Section>?> {

    override fun onChanged(list: List<Section>?) {
        if (sectionToObserve.element != null) {
            // The tracked value is compared as a String with each section's id, or with the text
            // of a VirtualSection's stable fake uid, and a null list throws here. A match at index
            // 3 stores 3, while a match at 0 or no match (-1) keeps the old position.
            val newListPos = list!!.indexOfFirst { section ->
                with(activity) {
                    (sectionToObserve.element as String).equals(
                            if (section is VirtualSection) {
                                section.getStableFakeUid().toString()
                            } else section.id
                    )
                }
            }
            if (newListPos > 0) {
                lastSectionPos.element = newListPos
            }

        }
        // seznamy nastaveny do adapteru => skryti shimmeru a zobrazeni ViewPageru
        activity.view?.shimmer?.setVisible(false)
        activity.view?.viewPager?.run {
            adapter?.notifyDataSetChanged()
            setCurrentItem(lastSectionPos.element, false)
            pagerListener.onPageSelected(lastSectionPos.element)
        }

        // Only on the first position is the search view given MainActivityPostTask mode 1, which
        // restores the last search or the history.
        if (lastSectionPos.element == 0) {
            activity.view?.searchView?.post(MainActivityPostTask(params, activity, 1))
        }
        activity.binding.tabLayout.moveToTab(lastSectionPos.element)
    }
}
