/*
 * Runs the ad module's loading and display code under Robolectric. Each test initializes
 * KmmAdvertModule, starts a local AdServer and points AdRequest.backend at it, so loads and
 * tracking calls go to that server and its hit counts can be checked. Loading tests pass the
 * callback's result to the test thread through a LinkedBlockingQueue and wait with a timed poll.
 * Display tests build Ad objects from literal JSON and load them into a themed AdvertFrame, then
 * check the views it holds.
 */
package cz.obrirel.ads.worker

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.ui.widget.AdvertFrame
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.torvelor.ad.TorvelorNativeAdFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.adserver.AdServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdLoaderTest {

    private val server = AdServer()

    @Before
    fun setUp() {
        KmmAdvertModule.init(KmmDefaultInitializer)
        server.start()
        // AdRequest.backend is set again in each test, so every request in this class goes to this
        // test's server.
        AdRequest.backend = server.adsUrl
    }

    @After
    fun tearDown() {
        // Pairs with the start in setUp, so each test stops the server it started.
        server.stop()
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

        // error adds an empty list, so a failed load makes the later single() throw at once
        // instead of waiting out the 10 s poll.
        val loaded = LinkedBlockingQueue<List<Response<Ad>>>()
        AdLoader.loadRequest(listOf(request), object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) {
                loaded.add(responses)
            }

            override fun error() {
                loaded.add(emptyList())
            }
        })

        // the stand-in ad server answers the zone that was posted
        val ad = loaded.poll(10, TimeUnit.SECONDS)!!.single().data.single()
        // The ad was read with poll(10 s); a timeout gives null and the !! fails. single() twice
        // requires one response holding exactly one ad.
        assertEquals(AdType.JSON, ad.type)
        assertEquals(AdDsp.ADVERT, ad.dsp)
        // The ad's data must parse into exactly one native advert; a null build or any other count
        // fails the test.
        NativeAd.build<Advert>(ad)!!.nativeAds.single()

        ad.trackServed(null)
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 20 ms until the first hit arrives or 10 s pass.
        while (server.hits.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The extra 500 ms lets a second served hit arrive before the count is read, so the
        // assertion of 1 means the ad was tracked only once.
        Thread.sleep(500)
        assertEquals(1, server.hits["/track/served/125672"]?.get())
    }

    /** An ad load whose callback fails does not stop the next ad load from being answered. */
    @Test
    fun answersNextLoadAfterACallbackThrew() {
        // A new request is built for each load, so the two loads share no request object.
        fun request() = AdRequest.Builder()
            .setPayload(SznJsonObjectPayload.Builder().addPVId("pv").addSite("site").addPremium(false)
                .addZones(ZoneJsonObjectPayload.Builder().addZoneId(125672).addWidth(300).addHeight(300)))
            .build()
        val failed = LinkedBlockingQueue<Unit>()
        // Both callbacks record the call and then throw, so the test sees the first load finish
        // whether it succeeded or failed.
        AdLoader.loadRequest(listOf(request()), object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) {
                failed.add(Unit)
                throw IllegalStateException("callback failed")
            }

            override fun error() {
                failed.add(Unit)
                throw IllegalStateException("callback failed")
            }
        })
        assertTrue(failed.poll(10, TimeUnit.SECONDS) != null)
        Thread.sleep(300) // the failure settles before the next load

        val loaded = LinkedBlockingQueue<List<Response<Ad>>>()
        AdLoader.loadRequest(listOf(request()), object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) { loaded.add(responses) }
            override fun error() { loaded.add(emptyList()) }
        })
        // One request gives a list of size 1. The error path adds an empty list (size 0), and a
        // timeout gives null; both fail.
        assertEquals("ads answered to the next load", 1, loaded.poll(10, TimeUnit.SECONDS)?.size)
    }

    /**
     * Each test gets a new frame, themed with the app's AppTheme and using
     * TorvelorNativeAdFactory, so the app's R.id.title can be looked up in it.
     */
    private fun frame() = AdvertFrame(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), cz.obrirel.torvelor.R.style.AppTheme))
        .apply { setNativeAdLayoutFactory(TorvelorNativeAdFactory()) }

    /**
     * load takes a click listener; this one ignores clicks.
     */
    private val clicks = object : IAdClickListener {
        override fun onClick(url: String, banner: Boolean) {}
    }

    /** A DRTG native ad that the ad server sends shows in the app's ad frame with its manufacturer. */
    @Test
    fun showsADrtgNativeAd() {
        val frame = frame()
        // The backslashes stay in the raw string, so the outer JSON below reads this text as an
        // escaped string value for "data".
        val data = """{\"ads\":[{\"adType\":\"drtg\",\"manufactured\":\"Stand-in\",\"clickUrl\":\"http://127.0.0.1/click\"}]}"""
        frame.load(Ad(JsonSerializer.parseToJsonObject("""{"type":"json","dsp":"sklik","zoneId":125672,"data":"$data"}""")), 300, clicks)
        // The title view must show the ad's "manufactured" value.
        assertEquals("Stand-in", frame.findViewById<TextView>(cz.obrirel.torvelor.R.id.title)?.text?.toString())
    }

    /** A responsive iframe ad that comes without a width still shows in the frame. */
    @Test
    fun showsAResponsiveIframeAdWithoutAWidth() {
        val frame = frame()
        // The JSON has "responsive":1 and a height but no width; a child count of 1 means the
        // frame added exactly one view.
        frame.load(Ad(JsonSerializer.parseToJsonObject("""{"type":"iframe","responsive":1,"height":250,"data":"<p>ad</p>"}""")), 300, clicks)
        assertEquals(1, frame.childCount)
    }

    /** Loading a second ad into the same frame, as a reused list item does, replaces the first. */
    @Test
    fun aSecondLoadReplacesTheFramesAd() {
        val frame = frame()
        val data = """{\"ads\":[{\"adType\":\"drtg\",\"manufactured\":\"Stand-in\",\"clickUrl\":\"http://127.0.0.1/click\"}]}"""
        // Loading the same ad twice must leave one child, and so must switching to an iframe ad
        // twice; each load replaces the view of the load before.
        repeat(2) { frame.load(Ad(JsonSerializer.parseToJsonObject("""{"type":"json","dsp":"sklik","zoneId":125672,"data":"$data"}""")), 300, clicks) }
        assertEquals(1, frame.childCount)
        repeat(2) { frame.load(Ad(JsonSerializer.parseToJsonObject("""{"type":"iframe","width":300,"height":250,"data":"<p>ad</p>"}""")), 300, clicks) }
        assertEquals(1, frame.childCount)
    }

    /** A skip button whose skip offset is zero takes its progress without failing. */
    @Test
    fun skipButtonTakesProgressWithAZeroMaximum() {
        // There is no assertion: the test fails only if setProgress throws.
        cz.obrirel.exo2.widget.Exo2AdButton(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), cz.obrirel.torvelor.R.style.AppTheme)).setProgress(0, 0)
    }

    /** A JSON array given to encodeJsonArray comes back as that array. */
    @Test
    fun encodesAJsonArrayAsAJsonArray() {
        // parseToJsonArray's result is required to be non-null, and the encoded array must print
        // back as the compact "[1,2]".
        assertEquals("[1,2]", JsonSerializer.encodeJsonArray(JsonSerializer.parseToJsonArray("[1,2]")!!).toString())
    }
}
