package cz.obrirel.exo2

import android.app.Application
import android.content.Intent
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.model.DefaultSznExo2Media
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SznExo2DownloaderTest {

    private lateinit var server: HttpServer
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/episode/") { exchange ->
            val body = """{"v": 4, "data": {"mp4": {
                "360p": {"url": "360.mp4", "bandwidth": 800000, "duration": 60000},
                "720p": {"url": "hd/720.mp4", "bandwidth": 2500000, "duration": 60000}}}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/vnd.seznam-cz.spl+json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/broken/") { exchange ->
            val body = "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/vnd.seznam-cz.spl+json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun link(path: String) = "http://127.0.0.1:${server.address.port}/$path/spl2,4"

    private fun nextStartedService(): Intent? {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(app).nextStartedService?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Downloading an episode resolves its SPL link and asks the download service for the best MP4. */
    @Test
    fun downloadQueuesBestMp4OfTheSplPlaylist() {
        val media = DefaultSznExo2Media.Builder(link("episode")).build()

        SznExo2.createDownloader().downloadMedia(app, media)

        val intent = nextStartedService()
        assertNotNull(intent)
        assertEquals(DownloadServiceExo2::class.java.name, intent!!.component!!.className)
        @Suppress("DEPRECATION")
        val request = intent.getParcelableExtra<DownloadRequest>("download_request")!!
        assertEquals(media.mediaLink, request.id)
        assertEquals("http://127.0.0.1:${server.address.port}/episode/hd/720.mp4", request.uri.toString())
        assertEquals("application/mp4", request.mimeType)
    }

    /** A playlist that gives no playable address reaches the observers as a preparation error. */
    @Test
    fun unresolvablePlaylistIsReportedToObservers() {
        val failed = CountDownLatch(1)
        var failedMedia: Media? = null
        val observer = object : DownloadObserver {
            override fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float) {}
            override fun onDownloadPrepareError(media: Media?) {
                failedMedia = media
                failed.countDown()
            }
        }
        val downloader = SznExo2.createDownloader(observer)
        val media = DefaultSznExo2Media.Builder(link("broken")).build()

        downloader.downloadMedia(app, media)

        assert(failed.await(5, TimeUnit.SECONDS))
        assertSame(media, failedMedia)
        assertNull(shadowOf(app).nextStartedService)
        downloader.removeObserver(observer)
    }
}
