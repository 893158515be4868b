/*
 * Starts MainActivity against a local ServicesServer whose killswitch.json holds a single rule,
 * and waits for the app to launch KillswitchActivity. The dialog is built from that launch intent,
 * and its title, message and buttons are checked against the rule. The link button must start an
 * ACTION_VIEW intent for the rule's link. The cancel button must finish the dialog and keep it
 * from coming back when MainActivity starts again. The host, the singletons and the onboarding
 * pref are set before the first start, and the host and Killswitch singleton are put back in
 * finally.
 */
package cz.obrirel.killswitch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.torvelor.TestTorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.MainActivity
import java.nio.file.Files
import network.killswitch.KeyValueCollector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.services.ServicesServer

/**
 * When a rule of the killswitch server (the stand-in, with this test's rule as its data) answers
 * "info" for this app in the Google store at start, the main screen is covered by the blocking
 * dialog with the server's title, message and buttons: "update" opens the store link, "cancel" closes it
 * for good.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTorvelorApplication::class)
class KillswitchTest {

    /**
     * The answer's two actions come in order, a link and then a cancel, and the test addresses
     * their buttons as children 0 and 1.
     */
    private val rules = """[{"app":"YOUR_KILLSWITCH_APP_ID","store":"google","answer":{"state":"info","title":"Nová verze","message":"Aktualizujte aplikaci.","ttl":3600,
        "show_every":60,"actions":[{"type":"link","label":"Aktualizovat","link":"market://details?id=cz.obrirel.torvelor"},
        {"type":"cancel","label":"Později"}]}}]"""

    @Test
    fun anInfoAnswerShowsTheBlockingDialogWithItsActions() {
        // A fresh temporary directory holds only this rule file, from which the server answers.
        val data = Files.createTempDirectory("killswitch").toFile()
        data.resolve("killswitch.json").writeText(rules)
        val server = ServicesServer(data)
        server.start()
        // Saved so finally can put the build's host back.
        val host = BuildConfig.KILLSWITCH_HOSTNAME
        BuildConfig.KILLSWITCH_HOSTNAME = server.killswitchUrl
        Killswitch.instance = null // a new process: no killswitch and its stored state yet
        // Cleared as well, so no instance from an earlier test carries over.
        KeyValueCollector.instance = null
        val app = ApplicationProvider.getApplicationContext<TestTorvelorApplication>()
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            var started: Intent? = null
            val deadline = System.currentTimeMillis() + 15_000
            // nextStartedActivity removes one intent per call, so each round drains the started
            // activities up to the first killswitch launch and drops anything else; polling ends
            // after 15 s.
            while (started == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                started = generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.className == KillswitchActivity::class.java.name }
                Thread.sleep(20)
            }
            assertTrue(started != null)
            // The dialog is built from the very intent that MainActivity started.
            val dialog = Robolectric.buildActivity(KillswitchActivity::class.java, started).setup().get()
            assertEquals("Nová verze", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
            assertEquals("Aktualizujte aplikaci.", dialog.findViewById<TextView>(R.id.message).text.toString())
            val buttons = dialog.findViewById<ViewGroup>(R.id.actionContainer)
            val update = buttons.getChildAt(0) as Button
            assertEquals("Aktualizovat", update.text.toString())
            update.performClick()
            // The store intent is recorded on the dialog's own shadow.
            val store = shadowOf(dialog).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals(Uri.parse("market://details?id=cz.obrirel.torvelor"), store.data)

            (buttons.getChildAt(1) as Button).performClick()
            assertTrue(dialog.isFinishing)
            // once answered, the dialog no longer comes back over the next screen
            while (shadowOf(app).nextStartedActivity != null) continue
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // none drains the newly started activities and passes only if none of them is a
            // killswitch launch.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }
                .none { it.component?.className == KillswitchActivity::class.java.name })
        } finally {
            // Restored even when an assertion fails, since the host and the Killswitch instance
            // are static and would otherwise keep this test's state.
            BuildConfig.KILLSWITCH_HOSTNAME = host
            Killswitch.instance = null
            server.stop()
        }
    }
}
