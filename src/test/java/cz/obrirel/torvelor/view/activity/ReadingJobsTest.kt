/*
 * Each test starts MainActivity against the stub content server and moves through it as a reader
 * would: it finds views by their shown text, taps their nearest clickable ancestor, and builds
 * each next activity from the intent the previous screen recorded. Setup swaps the app's default
 * OkHttp client for a copy with an interceptor that counts article requests and can hold back
 * media requests; restore puts the original back, so later tests run on the unchanged client.
 * find, texts and click skip views that are not shown, and idle and idleUntil pump the main
 * looper.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.util.TorvelorUtil
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.adserver.AdServer
import stubs.contentapi.ContentApiServer

/**
 * Reading jobs from the start: the reader taps the cards, tabs and names of the main screen and of
 * the screens they open, as MainActivity and DetailActivity hand them on.
 */
@RunWith(RobolectricTestRunner::class)
class ReadingJobsTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    /**
     * A getter, so every use fetches the current test's application.
     */
    private val context get() = ApplicationProvider.getApplicationContext<TorvelorApplication>()
    private var appClient: OkHttpClient? = null
    /**
     * Incremented on OkHttp's threads by the interceptor, hence an atomic counter that the test
     * thread can reset and read.
     */
    private val articleRequests = AtomicInteger()
    /** Makes the home page's carousel photos slow to come, so the home page is still loading for a while. */
    private var slowPhotos = false

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(context).put(Prefs.ONBOARDING, false)
        // The app's own client is kept so restore can reinstate it.
        appClient = BaseRequest.defaultClient
        BaseRequest.clients[BaseRequest.DEFAULT_CLIENT] = appClient!!.newBuilder().addInterceptor { chain ->
            if ("/documents/articles/" in chain.request().url.encodedPath) articleRequests.incrementAndGet()
            // While slowPhotos is set, every path ending in /media is held for two seconds before
            // it proceeds.
            if (slowPhotos && chain.request().url.encodedPath.endsWith("/media")) Thread.sleep(2000)
            chain.proceed(chain.request())
        }.build()
    }

    @After
    fun restore() {
        // Null only if setup stopped before the client was kept.
        appClient?.let { BaseRequest.clients[BaseRequest.DEFAULT_CLIENT] = it }
        server.stop()
    }

    /**
     * A top story tapped while the home page still loads opens its article once, and back returns
     * to the list with its uid; an unknown article shows the error.
     */
    @Test
    fun j3_aTappedStoryOpensItsArticleAndAnUnknownOneShowsTheError() {
        slowPhotos = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var home: RecyclerView? = null
        // Neither the recycler nor its first row may exist yet; runCatching turns a failed lookup
        // into null, and the loop continues until row 0 has a click listener.
        idleUntil { home = runCatching { main.sectionVM.timelineRecyclerView(1) }.getOrNull(); home?.findViewHolderForAdapterPosition(0)?.itemView?.hasOnClickListeners() == true }
        // The slow photos make sure the tap happens before the home page has finished loading.
        assertTrue(main.homepageVM.homePageLoadedLD.value != true)
        home!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = startedActivities(main)
        // Exactly one started activity, so the tap opened the article only once.
        assertEquals(1, opened.size)

        // the first detail's one-time swipe hint has been seen (see AppStart)
        Prefs.getInstance(context).put(Prefs.DETAIL_ANIMATION_PLAYED, true)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, opened[0]).setup().get()
        // The home page is left to finish loading before the article's text is checked.
        idleUntil { main.homepageVM.homePageLoadedLD.value == true }
        idleUntil { "Zastupitelstvo ve čtvrtek schválilo rozpočet na příští rok." in texts(detail.window.decorView) }
        assertTrue("Zastupitelé schválili rozpočet města" in texts(detail.window.decorView))
        detail.onBackPressed()
        assertTrue(detail.isFinishing)
        // 101 is the uid handed back to the list; 0 is the default when the extra is absent.
        assertEquals(101, shadowOf(detail).resultIntent.getIntExtra(DetailActivity.REQUEST_RESULT_DOCUMENT_UID, 0))

        val unknown = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "999")
        val missing = Robolectric.buildActivity(DetailActivity::class.java, unknown).setup().get()
        // Reset after setup, so only requests made in the next two seconds count toward the limit
        // of two.
        articleRequests.set(0)
        idle(2000)
        // The retry button being shown means the error screen is up.
        assertTrue(missing.findViewById<View>(R.id.error_screen_retry).isShown)
        assertTrue("${articleRequests.get()} requests", articleRequests.get() <= 2)
    }

    /** A live article opened from its section lists its posts. */
    @Test
    fun j4_aLiveArticleShowsItsPosts() {
        val main = startOnSection("Stalo se")
        val detail = open(main, "Sčítání hlasů online")
        idleUntil { "Vede opoziční koalice." in texts(detail.window.decorView) }
        assertTrue("Pořadí prvních dvou stran se nemění." in texts(detail.window.decorView))
    }

    /** The authors tab lists the staff; an author's name opens their articles, which open in turn. */
    @Test
    fun j6_theAuthorsTabOpensAnAuthorsArticles() {
        val main = startOnSection("Autoři")
        idleUntil { "Petr Svoboda" in texts(main.window.decorView) }
        // A name the authors tab must not list.
        assertFalse("Karel Dvořák" in texts(main.window.decorView))
        click(main, "Jana Nováková")
        // single() fails if the tap started no activity or more than one.
        val timeline = Robolectric.buildActivity(AuthorTimelineActivity::class.java, startedActivities(main).single()).setup().get()
        idleUntil { "Zastupitelé schválili rozpočet města" in texts(timeline.window.decorView) }
        click(timeline, "Zastupitelé schválili rozpočet města")
        // Only the started class is checked; the detail is not built.
        assertEquals(DetailActivity::class.java.name, startedActivities(timeline).single().component!!.className)
    }

    /** With writing to editors open, an author's name asks for a login, then opens the ask-editor screen. */
    @Test
    fun j7_anAuthorsNameAsksForLoginThenOpensAskTheEditor() {
        TorvelorUtil.getDevTools(context).unlockInSettings()
        val detail = open(startOnSection("Domov"), "Zastupitelé schválili rozpočet města")
        idleUntil { "Jana Nováková" in texts(detail.window.decorView) }
        click(detail, "Jana Nováková")
        // Logged out, the tap shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // Setting the user LiveData signs a reader in without the login flow; the idle lets
        // observers react.
        SznUserProvider.getInstance(context).userLD.value = SznUserProfile("reader@mail.example", 42, null)
        idle(300)
        click(detail, "Jana Nováková")
        assertEquals(AskEditorActivity::class.java.name, startedActivities(detail).single().component!!.className)
    }

    /** The Svět timeline shows the served native ad as its third row. */
    @Test
    fun j34_aTimelineShowsItsAd() {
        val ads = AdServer()
        ads.start()
        // The previous ad backend is kept so finally restores it even when an assertion fails.
        val backend = AdRequest.backend
        AdRequest.backend = ads.adsUrl
        try {
            val main = startOnSection("Svět")
            val world = main.sectionVM.timelineRecyclerView(main.binding.viewPager.currentItem)!!
            // Waits for at least four items, so index 2 exists with a row after it.
            idleUntil { world.adapter!!.itemCount >= 4 }
            // Index 2 is the third row; the adapter reports the ad layout's resource id as its
            // view type.
            assertEquals(R.layout.item_ad_layout, world.adapter!!.getItemViewType(2))
        } finally {
            AdRequest.backend = backend
            ads.stop()
        }
    }

    /** The home page's offline banner stays hidden online; with the server down it tells when the stored copy was made. */
    @Test
    fun j17_theHomePageStoredOfflineShowsWhenItWasStored() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { first.get().homepageVM.homePageLoadedLD.value == true }
        assertFalse(homePage(first.get()).any { it.startsWith("Offline copy from") })
        // The first activity is destroyed before the server stops, so the second start can only
        // use the stored copy.
        first.pause().stop().destroy()

        server.stop()
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { offline.homepageVM.homePageLoadedLD.value == true }
        val banner = homePage(offline).single { it.startsWith("Offline copy from") }
        // The banner text doubles as the failure message, so a bad timestamp shows in the report.
        assertFalse(banner, banner.contains("1970"))
    }

    /** The texts of the home page (the pager's page of the home page section). */
    private fun homePage(main: MainActivity): List<String> =
        texts(generateSequence(main.sectionVM.timelineRecyclerView(1) as View) { it.parent as? View }.first { it.id == R.id.detailRoot })

    /**
     * Waits for the sections, switches the pager without animation to the section with that name,
     * then idles 1.5 s so the page can load before it is read.
     */
    private fun startOnSection(name: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { !main.sectionVM.sections.value.isNullOrEmpty() }
        main.binding.viewPager.setCurrentItem(main.sectionVM.sections.value!!.indexOfFirst { it.name == name }, false)
        idle(1500)
        return main
    }

    /**
     * Waits until the title is shown, taps it, and builds the one DetailActivity the tap started.
     */
    private fun open(main: Activity, title: String): DetailActivity {
        idleUntil { title in texts(main.window.decorView) }
        click(main, title)
        return Robolectric.buildActivity(DetailActivity::class.java, startedActivities(main).single()).setup().get()
    }

    /** Taps the view that shows [text], as a finger lands on it: its nearest clickable ancestor takes the tap. */
    private fun click(activity: Activity, text: String) {
        // Starts at the first shown TextView with that trimmed text and climbs parents until one
        // has a click listener; a missing text, or no clickable ancestor, throws at the !!.
        var view: View? = find(activity.window.decorView, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // Lets the click's posted work, such as starting an activity, run before returning.
        idle(300)
    }

    /** The activities the screen started, the system's permission prompt left out. */
    private fun startedActivities(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component != null }.toList()

    /**
     * Depth-first, first match wins; hidden subtrees are skipped, and spaces and commas at both
     * ends are trimmed, so "Name," matches "Name".
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().trim(' ', ',') == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Trims and skips exactly as find does, so a text is in this list exactly when find would
     * locate it.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim(' ', ','))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike idleUntil, always waits the full time and skips the final idle.
     */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns at the 15 s deadline without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
