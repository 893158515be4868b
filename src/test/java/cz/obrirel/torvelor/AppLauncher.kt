package cz.obrirel.torvelor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.common.like.LikeMutationRequest
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.cmp.Cmp
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.view.activity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer
import stubs.cmp.CmpServer
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer

/**
 * The program's start (`mvn -Prun test`): Robolectric creates TorvelorApplication from the manifest,
 * the content API, the ad server and the smaller services point at the stand-ins on this machine
 * (the stats hit collector and SID server already from TestTorvelorApplication.onCreate),
 * MainActivity is launched, and what the screen holds is printed: the section tabs, the texts
 * shown and the view tree.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val server = ContentApiServer(File("stubs/contentapi-data"))
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        val ads = AdServer()
        ads.start()
        AdRequest.backend = ads.adsUrl
        val services = TestTorvelorApplication.services
        LikeQueryRequest.beUrl = services.likesUrl
        LikeMutationRequest.beUrl = services.likesUrl
        DiscussionCountRequest.beUrl = services.discussionUrl
        cz.obrirel.killswitch.BuildConfig.KILLSWITCH_HOSTNAME = services.killswitchUrl
        androidx.appcompat.widget.s_2.endpoint = services.feedbackUrl
        val signIn = SignInServer().apply { start() }
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        server.userOfToken = signIn::accountOf
        val cmp = CmpServer().apply { start() }
        Cmp.CMP_BE_URL = cmp.pageUrl
        cz.obrirel.cmp.request.BaseAuthRequest.backend = cmp.backendUrl
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val root = activity.window.decorView
            println("=== started ${application().javaClass.name} / ${activity.javaClass.name}")
            val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
            if (tabs != null) {
                println("=== tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)?.text.toString() })
            }
            println("=== texts on screen:")
            texts(root).forEach { println("  $it") }
            println("=== stand-ins: SIDs handed out ${services.sids}, hit batches received ${services.hits.size}, ad tracking hits ${ads.hits.keys}")
            println("=== view tree:")
            print(root, 0)
        } finally {
            signIn.stop()
            cmp.stop()
            server.stop()
            ads.stop()
            services.stop()
        }
    }

    private fun application() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility == View.GONE) return
        val id = if (view.id != View.NO_ID) runCatching { " id=" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth + 1) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
