// Stand-in for the ad server (cz.obrirel.ads.request.AdRequest.backend) and its tracking links: a small
// local HTTP server that answers every zone of an ad request with one native advert ("json" ad with an
// "advert" entry) and VAST zones (those asking for protocols) with an empty ad, and counts tracking hits.
package stubs.adserver

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import stubs.LocalHttpServer

/**
 * Start with [start] (a free port on 127.0.0.1), point the app at [adsUrl]
 * (`AdRequest.backend = server.adsUrl`), end with [stop]. [hits] counts the tracking hits by path.
 */
class AdServer : LocalHttpServer("ad-server-stub") {

    val adsUrl get() = "http://127.0.0.1:$port/ads"
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    fun start(): Int = listen()

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val (status, body) = when {
            path == "/ads" && exchange.requestMethod == "POST" ->
                200 to ads(JSONObject(exchange.requestBody.bufferedReader().readText())).toString()
            path.startsWith("/track/") -> {
                hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
                200 to ""
            }
            else -> 404 to ""
        }
        send(exchange, status, "application/json; charset=utf-8", body)
    }

    /** One ad for each zone of the request, in the zones' order. */
    private fun ads(request: JSONObject): JSONObject {
        val zones = request.optJSONArray("zones") ?: JSONArray()
        val ads = JSONArray()
        for (i in 0 until zones.length()) {
            val zone = zones.getJSONObject(i)
            val zoneId = zone.optLong("zoneId")
            val tracking = JSONObject()
                .put("served", JSONArray().put("http://127.0.0.1:$port/track/served/$zoneId"))
                .put("visible", JSONArray().put("http://127.0.0.1:$port/track/visible/$zoneId"))
            val ad = JSONObject()
                .put("zoneId", zoneId)
                .put("width", zone.optInt("width"))
                .put("height", zone.optInt("height"))
                .put("tracking", tracking)
            if (zone.optJSONObject("options")?.has("protocols") == true) {
                ad.put("type", "empty")
            } else {
                val advert = JSONObject()
                    .put("adType", "advert")
                    .put("clickUrl", "http://127.0.0.1:$port/track/click/$zoneId")
                    .put("shortHeadline", "Advert of zone $zoneId")
                    .put("longHeadline", "An advert of the stand-in ad server for zone $zoneId")
                    .put("description", "Served by the local stand-in ad server.")
                    .put("companyName", "Stand-in")
                ad.put("type", "json")
                    .put("dsp", "advert")
                    .put("data", JSONObject().put("ads", JSONArray().put(advert)).toString())
            }
            ads.put(ad)
        }
        return JSONObject().put("ads", ads)
    }
}
