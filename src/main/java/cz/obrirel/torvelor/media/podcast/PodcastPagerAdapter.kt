/*
 * Supplies the pages and tab titles for the podcast ViewPager without creating any views.
 * instantiateItem returns a view already inside the pager, found by id, and destroyItem leaves it
 * in place, so pages are only looked up.
 */
package cz.obrirel.torvelor.media.podcast

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cz.obrirel.torvelor.R

class PodcastPagerAdapter(context: Context): PagerAdapter() {

    companion object {
        /**
         * Page indexes; only PODCAST_ALL_POSITION maps to a view id in instantiateItem.
         */
        const val PODCAST_ALL_POSITION = 0
        const val PODCAST_DOWNLOADED_POSITION = 1
        const val PODCAST_HISTORY_POSITION = 2
    }

    private val titles = listOf(
        context.getString(R.string.podcast_all),
        context.getString(R.string.podcast_downloaded),
        context.getString(R.string.podcast_history)
    )

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an equality check is enough.
        return view == obj
    }

    override fun getCount(): Int {
        // ViewPager requests only positions below this count, so with 1 only the all-podcasts page
        // is instantiated and titled.
        return 1
    }

    override fun instantiateItem(vg: ViewGroup, position: Int): Any {
        return vg.findViewById<View>(
            when (position) {
                PODCAST_ALL_POSITION -> R.id.podcast_all_include
                else -> 0
            }
        )
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // do nothing
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
