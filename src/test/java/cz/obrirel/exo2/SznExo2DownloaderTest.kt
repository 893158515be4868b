/*
 * Checks that SznExo2's downloader reports a media it cannot prepare to its observer. The media's
 * playlist URL points at a local port whose server has already stopped. The failure must reach
 * onDownloadPrepareError with the same Media instance, and no service may be started. A latch
 * carries the asynchronous callback over to the test thread.
 */
package cz.obrirel.exo2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.model.DefaultSznExo2Media
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SznExo2DownloaderTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** An episode whose playlist cannot be fetched (its server is gone) reaches the observers as a preparation error. */
    @Test
    fun unresolvablePlaylistIsReportedToObservers() {
        // Starting and then stopping the server leaves a known port on which nothing listens any
        // more, so the fetch fails.
        val server = ContentApiServer(File("stubs/contentapi-data"))
        server.start()
        server.stop()
        // Counted down once by the error callback; the test waits for it for at most 5 s.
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
        val media = DefaultSznExo2Media.Builder("http://127.0.0.1:${server.port}/spl/1001/").build()

        downloader.downloadMedia(app, media)

        assert(failed.await(5, TimeUnit.SECONDS))
        // The callback must hand back the very instance that was passed in, not a copy.
        assertSame(media, failedMedia)
        // No download service was started for the failed media.
        assertNull(shadowOf(app).nextStartedService)
        downloader.removeObserver(observer)
    }
}
