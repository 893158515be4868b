/*
 * Click listener for the main screen's controls, where mode picks the action: bookmarks, settings,
 * the logo, or the media playlist for any other mode. Bookmarks and settings are started for a
 * result, so MainActivity receives their outcome under that request code.
 */
package app.torvelor.callbacks

import android.content.Intent
import android.view.View
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorMigrationUtil
import cz.obrirel.torvelor.view.activity.BookmarkActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.view.activity.SettingsActivity

class MainClickListener(private val activity: MainActivity, private val mode: Int) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Bookmarks open only while the migration flag enables BookmarkActivity; otherwise
                // the click does nothing.
                if (TorvelorMigrationUtil.isBookmarkActivityEnabled) {
                    activity.startActivityForResult(Intent(activity, BookmarkActivity::class.java), 10102)
                }
            }
            1 -> {
                activity.startActivityForResult(Intent(activity, SettingsActivity::class.java),
                        10201)
                TorvelorStatUtil.hitSettingsClick()
            }
            2 -> {
                TorvelorStatUtil.hitLogoClick()
                // Finds the timeline list of the pager's current section and posts
                // ViewActionRunnable mode 2 to it; if that page has no list, nothing is posted.
                val rv = activity.sectionVM.timelineRecyclerView(activity.binding.viewPager.currentItem)
                rv?.post(ViewActionRunnable(rv, 2))
            }
            else -> MediaActivity.startActivity(activity, MediaActivity.StartingPoint.PLAYLIST)
        }
    }
}
