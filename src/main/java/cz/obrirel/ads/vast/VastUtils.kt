/*
 * Shared helpers for VAST tracking: one HTTP client and request builder, macro substitution in
 * tracking URIs, and the time formatting that substitution uses. hitUri runs replaceMacros, which
 * calls getIsoTimestamp, timeStampToHReadble and format_millis, then fires a GET without waiting
 * for or reporting the result. Most macros get fixed placeholder values; only the playhead, viewed
 * seconds, cache buster, asset URI and timestamp macros depend on arguments, randomness or the
 * clock.
 */
package cz.obrirel.ads.vast

import caching.CachingCallbackOption
import cz.obrirel.ads.request.RequestEngine
import cz.obrirel.ads.vast.model.AdWrap
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import kotlin.ranges.random
import kotlin.ranges.until
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime

internal object VastUtils {

    private val tag =  this::class.simpleName!!

    const val MAX_SUPPORT_VAST_VERSION = 4.1
    const val MIN_SUPPORT_VAST_VERSION = 2.0

    /**
     * Single client reused by Vast.parseFromUri and hitUri, built on the engine that RequestEngine
     * supplies.
     */
    internal val client = HttpClient(RequestEngine.engine) {
    }

    val requestBuilder: HttpRequestBuilder.() -> Unit = CachingCallbackOption.defaultRequestBuilder

    /**
     * Pads only single-character input, so "7" becomes "07" while longer strings pass through
     * unchanged.
     */
    private fun padTwoDigits(num: String): String {
        return (if (num.length == 1) "0$num" else num)
    }

    /**
     * Keeps at most the first three characters of the number and left-pads with zeros, so 45
     * becomes "045" and 7 becomes "007"; both callers pass a millisecond part below 1000.
     */
    fun format_millis(millis: Long): String {
        var millis_out = millis.toString().take(3)
        while (millis_out.length < 3) millis_out = "0$millis_out"
        Vast.debugLog(this::format_millis, "In $millis", "Out $millis_out")
        return millis_out
    }

    /**
     * Returns the local date and time with milliseconds and the zone offset. Micros are computed
     * but never used in the result.
     */
    fun getIsoTimestamp(): String {
        // Local wall-clock fields in the system default zone; the offset appended below is looked
        // up for that same zone.
        val dateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val year = dateTime.year.toString()
        val month = padTwoDigits(dateTime.monthNumber.toString())
        val day = padTwoDigits(dateTime.dayOfMonth.toString())
        val hour = padTwoDigits(dateTime.hour.toString())
        val minute = padTwoDigits(dateTime.minute.toString())
        val second = padTwoDigits(dateTime.second.toString())
        TimeZone.currentSystemDefault()
        // Date, time and milliseconds followed by the zone offset
        val millis = format_millis((dateTime.nanosecond / 1_000_000).toLong())
        // The result has the shape YYYY-MM-DDThh:mm:ss.sss followed by the zone offset's string
        // form, with month, day, hour, minute and second padded by padTwoDigits and milliseconds
        // by format_millis.
        val timestamp = "$year-$month-${day}T$hour:$minute:$second.$millis" +
            TimeZone.currentSystemDefault().offsetAt(Clock.System.now()).toString()
        val micros = dateTime.nanosecond / 1000

        Vast.debugLog(this::getIsoTimestamp, "Result: $timestamp")

        return timestamp
    }

    fun hitError(chain: AdWrap?, error: Int) {

        Vast.debugLog(this::hitError, error, chain?.toString())

        // A null chain means the error is only logged and no error hit is made.
        chain?.hitError(error)
    }

    fun hitUri(uri: String?, contentPlayhead: Long, assetUri: String?) {
        if (uri == null) return
        Vast.debugLog(this::hitUri, uri, contentPlayhead, assetUri)
        val errorUri = replaceMacros(uri, contentPlayhead, assetUri)
        // An empty result skips the request; the GET runs on GlobalScope and runCatching discards
        // any failure, so callers never learn whether it succeeded.
        if (errorUri != null && errorUri.isNotEmpty()) {
            GlobalScope.launch { runCatching { client.get(errorUri, requestBuilder) } }
        }
    }

    /**
     * contentPlayhead is in milliseconds. Each replace swaps every occurrence of the literal
     * bracketed macro, and macros absent from the URI leave it unchanged; a null uri returns null.
     */
    fun replaceMacros(uri: String?, contentPlayhead: Long, assetUri: String?): String? {

        Vast.debugLog(this::replaceMacros, uri, contentPlayhead, assetUri)

        if(uri == null) {
            return null
        }

        var ret: String? = uri

        // Insert HH:MM:SS.sss to CONTENTPLAYHEAD and ADPLAYHEAD
        if (ret!!.contains("[CONTENTPLAYHEAD]") || ret.contains("[ADPLAYHEAD]")) {
            // Example: contentPlayhead 3723045 gives millis 45 and secs 3723, so both playhead
            // macros become "01:02:03.045".
            val nonPadded_millis = contentPlayhead % 1000
            val secs = contentPlayhead / 1000
            val time = timeStampToHReadble(rawtime = secs) + "." + format_millis(nonPadded_millis)
            ret = ret.replace("[CONTENTPLAYHEAD]", time)
            ret = ret.replace("[ADPLAYHEAD]", time)
        }
        val seconds = contentPlayhead / 1000
        // Whole seconds, truncated, so 3723045 ms becomes "3723".
        ret = ret!!.replace("[VIEWED_SECONDS]", seconds.toString())
        // A random Long from 0 until Long.MAX_VALUE, reduced modulo 100000000 so the inserted
        // value has at most eight digits.
        val cacheBuster = (0 until Long.MAX_VALUE).random()
        ret = ret.replace("[CACHEBUSTING]", (cacheBuster % 100000000).toString())
        // With no asset URI the macro is removed rather than left in the URI.
        if (assetUri == null) {
            ret = ret.replace("[ASSETURI]", "")
        } else {
            ret = ret.replace("[ASSETURI]", assetUri)
        }
        // The timestamp is computed on every call, even when the URI holds no [TIMESTAMP] macro.
        ret = ret.replace("[TIMESTAMP]", getIsoTimestamp())
        // Unlike the playhead macros this has no millisecond part, so 3723 seconds gives
        // "01:02:03".
        ret = ret.replace("[MEDIAPLAYHEAD]", timeStampToHReadble(rawtime = seconds))
        ret = ret.replace("[BREAKPOSITION]", "-1")
        ret = ret.replace("[BLOCKEDADCATEGORIES]", "-1")

        // Not used
        ret = ret.replace("[ADCOUNT]", "-1")
        ret = ret.replace("[TRANSACTIONID]", "-1")
        ret = ret.replace("[BREAKPOSITION]", "-1")
        ret = ret.replace("[ADTYPE]", "-1")

        ret = ret.replace("[UNIVERSALADID]", "-1")
        ret = ret.replace("[IFA]", "-1")
        ret = ret.replace("[IFATYPE]", "-1")

        // Client Side
        ret = ret.replace("[CLIENTUA]", "-1")
        ret = ret.replace("[SERVERUA]", "-1")
        ret = ret.replace("[CLIENTUA]", "-1")
        ret = ret.replace("[DEVICEUA]", "-1")
        ret = ret.replace("[SERVERSIDE]", "0")

        // Not used
        ret = ret.replace("[DEVICEIP]", "-1")

        // Vast Client Side
        ret = ret.replace("[DOMAIN]", "www.adportal.example")
        ret = ret.replace("[PAGEURL]", "-1")

        // Vast Client App Side
        ret = ret.replace("[APPBUNDLE]", "-1")
        ret = ret.replace("[VASTVERSIONS]", "2,5,6,7,8,11,12")
        ret = ret.replace("[APIFRAMEWORKS]", "-1")

        // Extensions
        ret = ret.replace("[EXTENSIONS]", "-1")

        // Verifications
        ret = ret.replace("[VERIFICATIONVENDORS]", "-1")
        ret = ret.replace("[OMIDPARTNER]", "unknown")

        // Player
        ret = ret.replace("[PLAYERCAPABILITIES]", "skip,mute,autoplay,mautoplay,fullscreen,icon")

        // Interaction
        ret = ret.replace("[CLICKTYPE]", "1")
        ret = ret.replace("[PLAYERSTATE]", "-1")

        // Not used
        ret = ret.replace("[INVENTORYSTATE]", "-1")
        ret = ret.replace("[PLAYERSIZE]", "-1")
        ret = ret.replace("[CONTENTID]", "-1")
        ret = ret.replace("[CONTENTURI]", "-1")

        // Not used
        ret = ret.replace("[PODSEQUENCE]", "-1")
        ret = ret.replace("[ADSERVINGID]", "-1")
        ret = ret.replace("[CLICKPOS]", "-1")

        // Not used
        ret = ret.replace("[REASON]", "-1")

        // Not used
        ret = ret.replace("[LIMITADTRACKING]", "-1")
        ret = ret.replace("[REGULATIONS]", "-1")
        ret = ret.replace("[GDPRCONSENT]", "-1")
        ret = ret.replace("[LIMITADTRACKING]", "-1")
        Vast.debugLog(this::replaceMacros, "Done $ret")

        return ret
    }

    /**
     * Treats rawtime as seconds since the epoch and reads the UTC time of day, so values wrap
     * every 24 hours: 90000 gives "01:00:00".
     */
    fun timeStampToHReadble(rawtime: Long): String {
        val dateTime = Instant.fromEpochSeconds(rawtime).toLocalDateTime(TimeZone.UTC)

        val hours = padTwoDigits(dateTime.hour.toString())
        val minutes = padTwoDigits(dateTime.minute.toString())
        val seconds = padTwoDigits(dateTime.second.toString())
        Vast.debugLog(this::timeStampToHReadble, "In $rawtime", "Out $hours:$minutes:$seconds")
        return "$hours:$minutes:$seconds"
    }
}
