/*
 * Robolectric tests of VAST parsing against a local HttpServer that serves the inline document and
 * records every other path it is asked for. The wrapper document points at that inline document,
 * so parsing has to fetch it over HTTP. Impression, tracking and error calls then appear as
 * recorded paths, which the tests read back through a blocking queue.
 */
package cz.obrirel.ads.vast

import com.sun.net.httpserver.HttpServer
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.MediaFile
import cz.obrirel.ads.vast.tracking.DefaultLinearTracking
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastParserTest {

    private lateinit var server: HttpServer
    /**
     * The server's handler thread fills this queue and the test thread reads it, so a concurrent
     * blocking queue is used, and a poll with a timeout waits for hits that arrive later.
     */
    private val hits = LinkedBlockingQueue<String>()
    /**
     * Computed on every read, because the port is known only after startServer binds to port 0.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    /**
     * This is a function rather than a property, so base, and with it server, is read only when
     * the document is served, after startServer has run.
     */
    private fun inline() = """
        <VAST version="4.1">
          <Ad id="inline-1">
            <InLine>
              <AdSystem version="1">Test</AdSystem>
              <AdTitle><![CDATA[ Spot ]]></AdTitle>
              <Impression id="i1"><![CDATA[$base/impression/inline]]></Impression>
              <Error>$base/error/inline/[ERRORCODE]</Error>
              <Creatives>
                <Creative id="c1" sequence="1">
                  <Linear skipoffset="25%">
                    <Duration>00:00:20.000</Duration>
                    <MediaFiles>
                      <MediaFile delivery="progressive" type="video/mp4" width="640" height="360">$base/media/360.mp4</MediaFile>
                      <MediaFile delivery="progressive" type="video/mp4" width="1280" height="720">$base/media/720.mp4</MediaFile>
                      <MediaFile delivery="streaming" type="application/x-mpegURL" width="1280" height="720">$base/media/index.m3u8</MediaFile>
                    </MediaFiles>
                    <VideoClicks>
                      <ClickThrough>https://advertiser.example/landing</ClickThrough>
                      <ClickTracking>$base/click</ClickTracking>
                    </VideoClicks>
                    <TrackingEvents>
                      <Tracking event="start">$base/start</Tracking>
                      <Tracking event="midpoint">$base/midpoint</Tracking>
                      <Tracking event="pause">$base/pause</Tracking>
                      <Tracking event="progress" offset="00:00:05">$base/progress5</Tracking>
                    </TrackingEvents>
                  </Linear>
                </Creative>
              </Creatives>
            </InLine>
          </Ad>
        </VAST>
    """.trimIndent()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = if (path == "/inline.xml") inline().toByteArray() else ByteArray(0)
            // A length of -1 tells HttpServer that no response body follows, which is how every
            // path other than the inline document is answered.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
            // The fetch of the inline document is not recorded, so hits holds only impression,
            // tracking and error requests.
            if (path != "/inline.xml") hits.add(path)
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    /**
     * Waits up to five seconds for each expected hit and drops timeouts, so a missing hit gives a
     * smaller set and the equality check fails.
     */
    private fun nextHits(count: Int): Set<String> =
        (1..count).mapNotNull { hits.poll(5, TimeUnit.SECONDS) }.toSet()

    /** A wrapper is followed to its inline ad, which is parsed into the model and tracks its events. */
    @Test
    fun parsesWrappedVastAndTracksItsEvents() {
        val wrapperXml = """
            <VAST version="3.0">
              <Ad id="wrapper-1">
                <Wrapper>
                  <AdSystem>Wrapping SSP</AdSystem>
                  <VASTAdTagURI><![CDATA[$base/inline.xml]]></VASTAdTagURI>
                  <Impression><![CDATA[$base/impression/wrapper]]></Impression>
                </Wrapper>
              </Ad>
            </VAST>
        """.trimIndent()

        val model = runBlocking { Vast.parseFromXml(wrapperXml) }!!

        // The version comes from the outer wrapper document, 3.0, not from the inline document's
        // 4.1.
        assertEquals(3.0, model.version, 0.0)
        val ad = model.adChains.single() as Ad
        assertEquals("inline-1", ad.id)
        assertEquals("wrapper-1", (ad.parent as Ad).id)
        assertEquals("Spot", ad.inlajn!!.adTitle)
        val linear = ad.inlajn!!.creatives.single().linears.single()
        assertEquals(20, linear.duration)
        // A skipoffset of 25% on a 20-second duration gives 5 seconds.
        assertEquals(5, linear.skipOffset)
        // A streaming m3u8 media file is present, and the expected type is HLS rather than mp4.
        assertEquals(MediaFile.MediaFileType.HLS, linear.type)
        // Of the two progressive mp4 files, the 1280x720 one is expected last.
        assertEquals("$base/media/720.mp4", linear.mp4s.last().uri)
        assertEquals("https://advertiser.example/landing", linear.videoClicks!!.clickThrough!!.uri)

        // the impression is reported to the inline ad and to the wrapper that led to it
        ad.hitImpression()
        assertEquals(setOf("/impression/inline", "/impression/wrapper"), nextHits(2))

        val tracking = DefaultLinearTracking(linear)
        tracking.advertStartHit("asset")
        assertEquals(setOf("/start"), nextHits(1))
        tracking.reportAdvertProgress(10_000, "asset")
        // At 10 of 20 seconds the midpoint is reached and the 5-second progress offset has passed,
        // so both fire from a single progress report.
        assertEquals(setOf("/midpoint", "/progress5"), nextHits(2))
        tracking.advertClickTrackingHit(11_000, "asset")
        assertEquals(setOf("/click"), nextHits(1))

        // one-shot events fire once, pause fires each time
        tracking.advertStartHit("asset")
        tracking.advertPauseHit(12_000, "asset")
        tracking.advertPauseHit(13_000, "asset")
        // A list is used instead of nextHits because two identical pause paths would collapse into
        // one entry of a set.
        assertEquals(listOf("/pause", "/pause"), (1..2).map { hits.poll(5, TimeUnit.SECONDS) })
        // No further hit within half a second also shows that the repeated start sent nothing.
        assertNull(hits.poll(500, TimeUnit.MILLISECONDS))
    }

    /** A document of an unsupported VAST version is refused and its error URL gets code 102. */
    @Test
    fun refusesUnsupportedVersionAndReportsIt() {
        // The [ERRORCODE] macro in the error URL is expected to be replaced by the code, which
        // gives the path /error/102.
        val xml = """<VAST version="1.0"><Error>$base/error/[ERRORCODE]</Error><Ad id="a"/></VAST>"""

        assertNull(runBlocking { Vast.parseFromXml(xml) })
        assertEquals("/error/102", hits.poll(5, TimeUnit.SECONDS))
        // An unclosed document with a supported version also yields null.
        assertNull(runBlocking { Vast.parseFromXml("<VAST version=\"4.0\"><Ad>") })
        assertSame(null, runBlocking { Vast.parseFromXml(null) })
    }
}
