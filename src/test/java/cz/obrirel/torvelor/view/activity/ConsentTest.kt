/*
 * Robolectric tests of the consent flow under the AppStart rule. They reach the provider that Cmp
 * holds privately by reflection and take its dialog. The dialog's WebView is driven through the
 * JavaScript bridge registered as "Android", the way the loaded page would. Stored consents are
 * read back on worker threads, through the app's content provider or the provider's local-consent
 * calls.
 */
package cz.obrirel.torvelor.view.activity

import android.database.Cursor
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import consent.coroutines.WebViewBridge
import cz.obrirel.cmp.BaseCmpProvider
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.CmpWebView
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.R as CmpR
import cz.obrirel.stats.SznStats
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.TestTorvelorApplication
import cz.obrirel.torvelor.TorvelorApplication
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A logged-out reader gets a visitor id (SID) and then the consent dialog; agreeing stores the
 * consent for that SID and the app's consent provider shares it with the sibling apps.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    @get:Rule
    val app = AppStart()

    /** The consent dialog the app prepared (Cmp keeps its provider to itself). */
    private fun provider(): CmpProvider? =
        Cmp.javaClass.getDeclaredField("provider").apply { isAccessible = true }.get(Cmp) as CmpProvider?

    private fun dialog(): AlertDialog? = provider()?.dialog

    @Test
    fun aLoggedOutReaderAgreesInTheConsentDialog() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.idleUntil { dialog() != null }
        // create() builds the dialog's views, so findViewById works before the dialog is shown.
        val dialog = dialog()!!.apply { create() }
        val webView = dialog.findViewById<CmpWebView>(CmpR.id.cmpWebview)!!
        val url = shadowOf(webView).lastLoadedUrl
        // The SID is passed to the consent page as the first query parameter.
        assertTrue(url.startsWith(app.cmp.pageUrl + "?sid="))
        val sid = Uri.parse(url).getQueryParameter("sid")!!
        // Recorded SID entries have the form "id=<sid>|...".
        assertTrue(TestTorvelorApplication.services.sids.any { it.startsWith("id=$sid|") })

        // the page, once loaded, asks for the dialog; the reader then taps "Souhlasím"
        val page = URL(url).readText()
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as WebViewBridge
        // Calls showDialog as the loaded page would, which should bring the dialog up.
        bridge.showDialog("")
        app.idleUntil { dialog.isShowing }
        assertTrue(dialog.isShowing)
        // Pulls the agree button's data-consent attribute from the page HTML, then undoes the
        // &#39; and &amp; escapes to get plain JSON.
        val agreed = Regex("<button id=\"agree\" data-consent='([^']*)'").find(page)!!.groupValues[1]
            .replace("&#39;", "'").replace("&amp;", "&")
        bridge.receiveConsent(agreed)
        app.idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)

        var shared: Cursor? = null
        // The query runs on its own thread while idleUntil keeps running the main looper, until
        // that thread ends.
        val sibling = Thread {
            shared = ApplicationProvider.getApplicationContext<TorvelorApplication>().contentResolver.query(Uri.parse("content://cz.obrirel.torvelor.consent/consent/$sid"), null, null, null, null)
        }
        sibling.start()
        app.idleUntil { !sibling.isAlive }
        // Exactly one consent comes back, carrying the reader's SID.
        assertEquals(listOf(sid), BaseCmpProvider.consentsFromCursor(shared!!).map { it.id })
        // The tcString inside the agreed consent's value must become the stats core's euconsent.
        assertEquals(org.json.JSONObject(agreed).getJSONObject("value").getString("tcString"), SznStats.euconsent)
    }

    @Test
    fun checkingTheConsentAgainKeepsOneObserver() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        app.idleUntil { dialog() != null }
        // Calling check twice must still leave a single observer on the consent URI.
        provider()!!.check(main, main)
        provider()!!.check(main, main)
        assertEquals(1, shadowOf(main.contentResolver).getContentObservers(Uri.parse("content://cz.obrirel.torvelor.consent/consent")).size)
    }

    @Test
    fun theProviderRemovesAConsent() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.idleUntil { dialog() != null }
        val context = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        // A consent with an empty JSON body, stored under the id "gone".
        val consent = Consent(org.json.JSONObject(), "gone", Consent.ConsentType.SID, false)
        // Counts the local consents for "gone" on a worker thread and joins it; the count stays -1
        // if that thread fails before assigning.
        val stored = { var n = -1; Thread { n = provider()!!.getLocalConsents(context, "gone").size }.apply { start(); join() }; n }
        Thread { provider()!!.addLocalConsent(context, consent) }.apply { start(); join() }
        assertEquals(1, stored())
        provider()!!.removeConsent(context, consent)
        // Polls until the count reaches 0 instead of asserting right after removeConsent.
        app.idleUntil { stored() == 0 }
        assertEquals(0, stored())
    }
}
