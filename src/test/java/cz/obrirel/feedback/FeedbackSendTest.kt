/*
 * Each test builds FeedbackActivity against a local ServicesServer whose URL goes into the static
 * FeedbackSender.endpoint before the activity exists. After the send button is clicked, idleWhile
 * drives the main looper until the form finishes or its progress bar hides. The failing case
 * points the endpoint to a path the server does not serve.
 */
package cz.obrirel.feedback

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.FeedbackSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.services.ServicesServer

/** The feedback form sends the written report to the feedback endpoint (the stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackSendTest {

    private val server = ServicesServer()

    @Before
    fun startServer() {
        server.start()
        FeedbackSender.endpoint = server.feedbackUrl
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun writtenReportIsSentAndTheFormCloses() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.systemReportUserInput).setText("The gallery does not open")
        activity.findViewById<EditText>(R.id.systemReportName).setText("Jana")

        activity.sendButton.performClick()
        // The wait ends once the activity is finishing, or after 10 s.
        idleWhile { !activity.isFinishing }

        // idleWhile returns silently at its timeout, so this check is what fails a send that never
        // completed.
        assertTrue(activity.isFinishing)
        assertTrue(activity.reportSent)
        // single() also requires that the server received exactly one report.
        assertEquals("The gallery does not open", server.reports.single()["message"])
        assertEquals("Jana", server.reports.single()["name"])
    }

    @Test
    fun failedSendShowsTheSendButtonAgain() {
        // Set after setUp, so it replaces the working URL for this test only.
        FeedbackSender.endpoint = server.feedbackUrl + "-missing"
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.systemReportUserInput).setText("The gallery does not open")

        activity.sendButton.performClick()
        idleWhile { activity.progressBar.visibility == View.VISIBLE }

        // The form must be ready to send again: the progress bar is hidden and the button is
        // shown.
        assertEquals(View.GONE, activity.progressBar.visibility)
        assertEquals(View.VISIBLE, activity.sendButton.visibility)
    }

    /** Lets the send run while [waiting] holds, at most 10 s. */
    private fun idleWhile(waiting: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (waiting() && System.currentTimeMillis() < end) {
            // Runs the queued main-thread work; the 50 ms sleep gives the send time to progress,
            // for at most about 200 rounds.
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
