package cz.obrirel.feedback

import android.app.Application
import android.widget.EditText
import androidx.appcompat.widget.s_2
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The feedback form sends the written report to the feedback endpoint (a server on this machine). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackSendTest {

    private lateinit var server: HttpServer
    private val bodies = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/send_feedback") { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        s_2.endpoint = "http://127.0.0.1:${server.address.port}/send_feedback"
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun writtenReportIsSentAndTheFormCloses() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.systemReportUserInput).setText("The gallery does not open")
        activity.findViewById<EditText>(R.id.systemReportName).setText("Jana")

        activity.sendButton.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        assertTrue(activity.isFinishing)
        assertTrue(activity.reportSent)
        assertTrue(bodies.single().contains("The gallery does not open"))
        assertTrue(bodies.single().contains("Jana"))
    }
}
