/*
 * Feeds playlist bodies with their content types to SplUtils.Model.create, and link strings to
 * SplUtils.Request.create, then checks what comes out. For models it checks the type, the success
 * and redirect flags, and links resolved against the SPL URL. For requests it checks the chosen
 * SPL version, the request type and the final URL. Nothing goes over the network.
 */
package cz.obrirel.spl

import cz.obrirel.spl.model.Spl4Model
import cz.obrirel.spl.model.SplLocationModel
import cz.obrirel.spl.request.Spl7Request
import cz.obrirel.spl.request.SplVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplUtilsTest {

    private val splUrl = URL("https://video.example/stream/spl2,4")

    /** An SPL 4 playlist is parsed into its media: MP4 qualities, HLS link, subtitles, duration. */
    @Test
    fun parsesSpl4PlaylistIntoItsMedia() {
        val json = """
            {"v": 4,
             "data": {
               "mp4": {
                 "360p": {"url": "360.mp4", "bandwidth": 800000, "duration": 61000},
                 "720p": {"url": "../hd/720.mp4", "bandwidth": 2500000, "duration": 61000}
               },
               "subtitles": {"cs": {"language": "cs", "name": "Česky", "urls": {"webvtt": "cs.vtt"}}}
             },
             "pls": {"hls": {"url": "playlist.m3u8", "duration": 61, "qualities": {"360p": 800000}}}
            }
        """.trimIndent()

        val model = SplUtils.Model.create(splUrl, "application/vnd.seznam-cz.spl+json", json) as Spl4Model

        assertTrue(model.isSuccess)
        assertFalse(model.isRedirect)
        assertEquals("https://video.example/stream/playlist.m3u8", model.link)
        // 61 is the duration from the pls.hls entry, not the 61000 of the MP4 entries.
        assertEquals(61L, model.duration)
        // maxOrNull compares the MP4 entries themselves; the largest is the 720p one.
        val best = model.mp4s!!.maxOrNull()!!
        assertEquals("720p", best.quality.label)
        assertEquals("https://video.example/hd/720.mp4", best.link)
        assertEquals(listOf("360p", "720p"), model.mp4s!!.map { it.quality.label })
        assertEquals("cs", model.subtitles!!.single().language)
    }

    /** A superlink answer is a redirect to the location it names; an unknown answer is an error. */
    @Test
    fun superlinkIsRedirectAndOtherContentIsError() {
        // The link is kept as written, in its protocol-relative form, not resolved against splUrl.
        val location = SplUtils.Model.create(
            splUrl, "application/vnd.seznam-cz.superlink+json", """{"Location": "//cdn.example/x/spl2,4"}"""
        )
        assertTrue(location is SplLocationModel)
        assertTrue(location!!.isRedirect)
        assertEquals("//cdn.example/x/spl2,4", location.link)

        // An unknown content type still yields a model rather than null, with isSuccess false.
        val error = SplUtils.Model.create(splUrl, "text/html", "<html/>")
        assertNotNull(error)
        assertFalse(error!!.isSuccess)
    }

    /** The request follows the version that the link names, else the preferred one, and builds its URL. */
    @Test
    fun requestPicksVersionAndBuildsUrl() {
        // The link already ends in spl2,3,VOD, so version 2.3 wins over the preferred 2.7. The URL
        // counts as complete, and its protocol-relative form gets https.
        val named = SplUtils.Request.create("//host.example/a/spl2,3,VOD", SplVersion.SPL_2_7)
        assertEquals(SplVersion.SPL_2_3, named.splVersion)
        assertTrue(named.isSplUrlComplete)
        assertEquals("https://host.example/a/spl2,3,VOD", named.splUrl.toString())

        // With no version in the link, the preferred 2.7 is used, spl2,7 is appended to the path
        // and the request is a Spl7Request.
        val preferred = SplUtils.Request.create("https://host.example/b/", SplVersion.SPL_2_7)
        assertTrue(preferred is Spl7Request)
        assertFalse(preferred.isSplUrlComplete)
        assertEquals("https://host.example/b/spl2,7", preferred.splUrl.toString())

        // With no preferred version given, the request falls back to 2.4.
        assertEquals(SplVersion.SPL_2_4, SplUtils.Request.create("https://host.example/c/").splVersion)
    }
}
