package cz.obrirel.torvelor.view.activity

import android.database.Cursor
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import consent.coroutines.WebViewBridge
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.CmpWebView
import cz.obrirel.cmp.R as CmpR
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.stats.SznStats
import cz.obrirel.torvelor.TestTorvelorApplication
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import java.net.URL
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
import stubs.cmp.CmpServer
import stubs.contentapi.ContentApiServer

/**
 * J35: a logged-out reader gets a visitor id (SID) and then the consent dialog; agreeing stores the
 * consent for that SID and the app's consent provider shares it with the sibling apps.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    private val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val cmp = CmpServer()

    @Before
    fun pointTheAppAtTheLocalServers() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        cmp.start()
        Cmp.CMP_BE_URL = cmp.pageUrl
        cz.obrirel.cmp.request.BaseAuthRequest.backend = cmp.backendUrl
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServers() {
        cmp.stop()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The consent dialog the app prepared (Cmp keeps its provider to itself). */
    private fun dialog(): AlertDialog? =
        (Cmp.javaClass.getDeclaredField("provider").apply { isAccessible = true }.get(Cmp) as CmpProvider?)?.dialog

    @Test
    fun aLoggedOutReaderAgreesInTheConsentDialog() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { dialog() != null }
        val dialog = dialog()!!.apply { create() }
        val webView = dialog.findViewById<CmpWebView>(CmpR.id.cmpWebview)!!
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url.startsWith(cmp.pageUrl + "?sid="))
        val sid = Uri.parse(url).getQueryParameter("sid")!!
        assertTrue(TestTorvelorApplication.services.sids.any { it.startsWith("id=$sid|") })

        // the page, once loaded, asks for the dialog; the reader then taps "Souhlasím"
        val page = URL(url).readText()
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as WebViewBridge
        bridge.showDialog("")
        idleUntil { dialog.isShowing }
        assertTrue(dialog.isShowing)
        val agreed = Regex("<button id=\"agree\" data-consent='([^']*)'").find(page)!!.groupValues[1]
            .replace("&#39;", "'").replace("&amp;", "&")
        bridge.receiveConsent(agreed)
        idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)

        var shared: Cursor? = null
        val sibling = Thread {
            shared = app.contentResolver.query(Uri.parse("content://cz.obrirel.torvelor.consent/consent/$sid"), null, null, null, null)
        }
        sibling.start()
        idleUntil { !sibling.isAlive }
        assertEquals(1, shared!!.count)
        assertEquals(org.json.JSONObject(agreed).getJSONObject("value").getString("tcString"), SznStats.euconsent)
    }
}
