/*
 * Drives a full playlist session through the UI against the servers AppStart starts. The reader
 * logs in from the playlist button, adds three episodes from a show, removes one in edit mode and
 * drags one by its handle; a fresh MediaActivity then confirms the order. A MediaBrowserCompat
 * next binds to the same MediaService. browse subscribes to a node, waits for its children and
 * unsubscribes, walking from the root to Library, Playlist and Recently unfinished. The tall
 * screen qualifier gives the rows room, so lists are read without scrolling.
 */
package cz.obrirel.torvelor.media

import android.content.ComponentName
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The playlist asks for a login; logged in, the reader adds episodes from a show, removes one
 * in edit mode and drags another to the top, and the playlist opens again in that order.
 * A media browser client then finds that playlist, and the episode the reader left unfinished,
 * in the library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PlaylistTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun aLoggedInReaderAddsRemovesAndReordersThePlaylist() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        app.idleUntil { main.homepageVM.homePageLoadedLD.value == true }
        // Before login, the playlist button opens a MediaActivity that shows the login screen.
        val login = openPlaylist(main)
        app.idleUntil { login.findViewById<View>(R.id.login_button)?.isShown == true }
        login.findViewById<View>(R.id.login_button).performClick()
        // The click starts the sign-in for a result; logIn completes it and delivers the result
        // back to this activity.
        app.logIn(login, "jana.dvorakova@posta.example", "jaro2024")
        // login_screen being hidden shows that the activity has taken the login result.
        app.idleUntil { login.findViewById<View>(R.id.login_screen)?.isShown == false }
        login.finish()

        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // first throws if no tab has that title.
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)?.text == "Podcasty" })!!.view.performClick()
        // This is a lambda because the fragment's view may not exist yet; it is looked up again on
        // each poll.
        val podcasts = { main.supportFragmentManager.findFragmentByTag("podcast_fragment")?.view }
        app.idleUntil { podcasts()?.let { views(it).any { v -> v.id == R.id.series_title } } == true }
        AppStart.tap(views(podcasts()!!).first { it.id == R.id.series_title && (it as TextView).text == "Ranní briefing" })
        val show = Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, app.started(main)).setup().get()
        app.idleUntil { row(show.window.decorView, "Rozpočet města") != null }
        for (title in listOf("Nová přehrada", "Rozpočet města", "Summit v Bruselu")) {
            // Each add waits until its button reads selected before the next, so the episodes
            // reach the playlist in the listed order.
            row(show.window.decorView, title)!!.findViewById<View>(R.id.episode_playlist_add).performClick()
            app.idleUntil { row(show.window.decorView, title)!!.findViewById<View>(R.id.episode_playlist_add).isSelected }
        }
        show.finish()

        val media = openPlaylist(main)
        val list = { media.findViewById<RecyclerView>(R.id.playlist_recycler) }
        app.idleUntil { list()?.childCount == 3 }
        assertEquals(listOf("Nová přehrada", "Rozpočet města", "Summit v Bruselu"), titles(list()))

        // edit mode: the second row selected and removed
        media.findViewById<View>(R.id.edit_button).performClick()
        app.idleUntil { media.findViewById<View>(R.id.action_playlist_remove)?.isShown == true }
        // In edit mode a row click selects the row, and playlistVM.selectedItems counts it.
        list().getChildAt(1).performClick()
        app.idleUntil { media.playlistVM.selectedItems.value?.size == 1 }
        media.findViewById<View>(R.id.action_playlist_remove).performClick()
        app.idleUntil { list().childCount == 2 }
        assertEquals(listOf("Nová přehrada", "Summit v Bruselu"), titles(list()))

        // the last row dragged by its handle above the first (ten steps over the rows' distance and 16 px more)
        val handle = list().getChildAt(1).findViewById<View>(R.id.move)
        // The coordinates are relative to the RecyclerView, as dispatchTouchEvent on it expects.
        // They are the handle's window position minus the list's, plus half the handle's size for
        // its centre.
        val at = IntArray(2).also(handle::getLocationInWindow)
        val origin = IntArray(2).also(list()::getLocationInWindow)
        val x = (at[0] - origin[0] + handle.width / 2).toFloat()
        var y = (at[1] - origin[1] + handle.height / 2).toFloat()
        // All events share one downTime so they form one gesture, while eventTime follows the
        // clock.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        // The step is the rows' vertical distance plus 16 px, split into ten moves. For example,
        // rows 72 px apart give steps of 8.8 px, 88 px upward in total, which ends above the first
        // row.
        val step = (list().getChildAt(1).top - list().getChildAt(0).top + 16) / 10f
        touch(MotionEvent.ACTION_DOWN)
        repeat(10) { y -= step; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        // The order is checked in a new MediaActivity, so it must have been saved and not only
        // shown.
        media.finish()
        val again = openPlaylist(main)
        app.idleUntil { again.findViewById<RecyclerView>(R.id.playlist_recycler)?.let(::titles) == listOf("Summit v Bruselu", "Nová přehrada") }
        assertEquals(listOf("Summit v Bruselu", "Nová přehrada"), titles(again.findViewById(R.id.playlist_recycler)))

        // A media browser client's library
        val context = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        val component = ComponentName(context, MediaService::class.java)
        // The running MediaService comes from the main screen's binding, so the browser sees the
        // state the UI changed.
        val service = main.serviceConnection.mediaBinder!!.getMediaService()!!
        // onBind with the browser service action returns the MediaBrowserServiceCompat binder. It
        // replaces the binder TestTorvelorApplication registered for this component.
        shadowOf(context).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // This maps the process's uid to the app's package, so the service's check of the caller's
        // package accepts the browser.
        shadowOf(context.packageManager).setPackagesForUid(Process.myUid(), context.packageName)
        var connected = false
        val browser = MediaBrowserCompat(context, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() { connected = true }
        }, null)
        browser.connect()
        app.idleUntil { connected }
        // Library is found by title among the root's children; first throws if it is absent.
        val library = browse(browser, browse(browser, browser.root).first { it.description.title == "Library" }.mediaId!!)
        val playlist = browse(browser, library.first { it.description.title == "Playlist" }.mediaId!!)
        assertEquals(listOf("Summit v Bruselu", "Nová přehrada"), playlist.map { it.description.title.toString() })
        val unfinished = browse(browser, library.first { it.description.title == "Recently unfinished" }.mediaId!!)
        assertEquals(listOf("Summit v Bruselu"), unfinished.map { it.description.title.toString() })
    }

    /** What the main screen's playlist button opens. */
    private fun openPlaylist(main: MainActivity): MediaActivity {
        main.findViewById<View>(R.id.ic_playlist).performClick()
        return Robolectric.buildActivity(MediaActivity::class.java, app.started(main)).setup().get()
    }

    private fun browse(browser: MediaBrowserCompat, id: String): List<MediaBrowserCompat.MediaItem> {
        // Children arrive through the callback on the main looper, which idleUntil runs.
        // Unsubscribing afterwards stops further callbacks into this local.
        var loaded: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) { loaded = children }
        })
        app.idleUntil { loaded != null }
        browser.unsubscribe(id)
        // orEmpty gives an empty list when the wait ends without any children.
        return loaded.orEmpty()
    }

    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.podcast_title).text.toString() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun row(root: View, title: String): View? =
        views(root).firstOrNull { it.parent is RecyclerView && AppStart.find(it, title) != null }
}
