package cz.obrirel.ads.worker

import com.sun.net.httpserver.HttpServer
import cz.obrirel.ads.KmmAdvertModule
import cz.obrirel.ads.KmmDefaultInitializer
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.AdType
import cz.obrirel.ads.model.Advert
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class AdLoaderTest {

    private lateinit var server: HttpServer
    private val requests = LinkedBlockingQueue<String>()
    private val base get() = "http://127.0.0.1:${server.address.port}"

    /** The stand-in ad server: one native ad for every request, with its tracking links. */
    private fun adsJson() = """
        {"ads": [{"type": "json", "dsp": "sklik", "zoneId": 125672, "width": 300, "height": 250,
          "data": "{\"ads\": [{\"adType\": \"advert\", \"clickUrl\": \"https://advertiser.example/\", \"shortHeadline\": \"Offer\"}]}",
          "tracking": {"served": ["$base/served"], "visible": ["$base/visible"]}}]}
    """.trimIndent()

    @Before
    fun setUp() {
        KmmAdvertModule.init(KmmDefaultInitializer)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val answer = (if (exchange.requestURI.path == "/ads") adsJson() else "ok").toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
            requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
        }
        server.start()
        AdRequest.backend = "$base/ads"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /** A zone request is posted to the ad server; the native ad that comes back tracks served once. */
    @Test
    fun loadsNativeAdAndTracksItServedOnce() {
        val zone = ZoneJsonObjectPayload.Builder()
            .addZoneId(125672)
            .addWidth(300)
            .addHeight(300)
            .addOptions(OptionsJsonObjectPayload.Builder().addCollocation("/aplikace"))
        val request = AdRequest.Builder()
            .setPayload(SznJsonObjectPayload.Builder().addPVId("pv").addSite("site").addZones(zone).addPremium(false))
            .build()

        val loaded = LinkedBlockingQueue<List<Response<Ad>>>()
        AdLoader.loadRequest(listOf(request), object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) {
                loaded.add(responses)
            }

            override fun error() {
                loaded.add(emptyList())
            }
        })

        val sent = requests.poll(10, TimeUnit.SECONDS)!!
        assertTrue(sent, sent.startsWith("POST /ads {"))
        assertTrue(sent, sent.contains("\"zoneId\":125672") && sent.contains("\"pvId\":\"pv\"") && sent.contains("\"collocation\":\"/aplikace\""))
        val ad = loaded.poll(10, TimeUnit.SECONDS)!!.single().data.single()
        assertEquals(AdType.JSON, ad.type)
        assertEquals(AdDsp.SKLIK, ad.dsp)
        val advert = NativeAd.build<Advert>(ad)!!.nativeAds.single()
        assertEquals("Offer", advert.shortHeadline)
        assertEquals("https://advertiser.example/", advert.clickUrl)

        ad.trackServed(null)
        assertEquals("GET /served ", requests.poll(10, TimeUnit.SECONDS))
        ad.trackServed(null)
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS))
    }
}
