// Stand-in for the app's smaller servers, in one local HTTP server: the likes GraphQL endpoint
// (LikeQueryRequest.beUrl, LikeMutationRequest.beUrl), the discussion count GraphQL endpoint
// (DiscussionCountRequest.beUrl), the SID server (SIDProvider.SID_REQUEST_URL), the stats hit
// collector (Host.Prod.url), the killswitch (killswitch BuildConfig.KILLSWITCH_HOSTNAME) and the
// feedback endpoint (FeedbackSender.endpoint). Votes are counted per URL and user, discussions and killswitch
// rules come from stubs/services-data/, SIDs are handed out and kept, hits and reports are stored.
package stubs.services

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject
import stubs.LocalHttpServer

/**
 * Start with [start] (a free port on 127.0.0.1), point the app at the URLs below, end with [stop].
 * [dataDir] holds likes.json (URL -> ids of the users who voted UP), discussions.json and
 * killswitch.json (rules, the first that matches the request answers; none gives "run").
 */
class ServicesServer(private val dataDir: File = File("stubs/services-data")) : LocalHttpServer("services-stub") {

    private val base get() = "http://127.0.0.1:$port"
    val likesUrl get() = "$base/likes"
    val discussionUrl get() = "$base/discussion"
    val sidUrl get() = "$base/sid"
    val hitUrl get() = "$base/hit"
    /** The killswitch keeps only the scheme, host and port of its host name. */
    val killswitchUrl get() = base
    val feedbackUrl get() = "$base/feedback"

    /** Per URL, the ids of the users whose vote is UP. */
    val votes = ConcurrentHashMap<String, MutableSet<String>>()
    /** The SIDs handed out. */
    val sids = CopyOnWriteArrayList<String>()
    /** The hit batches received, each with the "sid" cookie it came with. */
    val hits = CopyOnWriteArrayList<JSONObject>()
    /** The feedback reports received: their form fields (attachments by their size). */
    val reports = CopyOnWriteArrayList<Map<String, String>>()

    fun start(): Int {
        val likes = File(dataDir, "likes.json").takeIf { it.exists() }?.let { JSONObject(it.readText()) } ?: JSONObject()
        for (url in likes.keys()) {
            val users = likes.getJSONArray(url)
            votes[url] = ConcurrentHashMap.newKeySet<String>().apply { for (i in 0 until users.length()) add(users.getString(i)) }
        }
        return listen()
    }

    override fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            route(exchange)
        } catch (e: Exception) {
            500 to JSONObject().put("error", e.toString()).toString()
        }
        send(exchange, status, "application/json; charset=utf-8", body)
    }

    private fun route(exchange: HttpExchange): Pair<Int, String> {
        val path = exchange.requestURI.rawPath
        val post = exchange.requestMethod == "POST"
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        val bytes = (if (gzip) GZIPInputStream(exchange.requestBody) else exchange.requestBody).readBytes()
        return when {
            post && path == "/likes" -> 200 to likes(JSONObject(String(bytes)), exchange.requestHeaders.getFirst("rusId").orEmpty())
            post && path == "/discussion" -> 200 to discussion(JSONObject(String(bytes)).getString("query"))
            post && path == "/sid" -> 200 to sid(form(String(bytes))["gsid_cookie"].orEmpty())
            post && path == "/hit" -> {
                hits += JSONObject(String(bytes)).put("sid", exchange.requestHeaders.getFirst("Cookie").orEmpty())
                200 to ""
            }
            post && path == "/feedback" -> {
                reports += multipart(bytes, exchange.requestHeaders.getFirst("Content-Type").orEmpty())
                200 to ""
            }
            !post && path == "/" && exchange.requestURI.rawQuery != null -> 200 to killswitch(form(exchange.requestURI.rawQuery))
            else -> 404 to ""
        }
    }

    /** The votes query (URLs as string literals in the query text) or the vote mutation of [user]. */
    private fun likes(request: JSONObject, user: String): String {
        val query = request.getString("query")
        fun vote(url: String) = JSONObject()
            .put("upvoteCount", votes[url]?.size ?: 0)
            .put("currentUserVote", if (votes[url]?.contains(user) == true) "UP" else "NONE")
        if (query.trimStart().startsWith("mutation")) {
            if (user.isEmpty()) return JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "not signed in"))).toString()
            val variables = request.getJSONObject("variables")
            val url = variables.getString("url")
            val users = votes.getOrPut(url) { ConcurrentHashMap.newKeySet() }
            if (variables.getString("state") == "UP") users += user else users -= user
            return JSONObject().put("data", JSONObject().put("vote", vote(url))).toString()
        }
        val list = JSONArray()
        // A GraphQL server answers with the fields a query selects and reads values passed in
        // "variables". This stub always returns the same fields. It takes the URLs only from
        // string literals after "urls:" in the query text, so URLs sent as variables give an empty
        // list.
        strings(query.substringAfter("urls:").substringAfter('[').substringBefore(']')).forEach { list.put(vote(it)) }
        val session = JSONObject().put("userId", user.ifEmpty { JSONObject.NULL })
        return JSONObject().put("data", JSONObject().put("session", session).put("votes", list)).toString()
    }

    /** The comment count of the first discussion asked for in canonicalString_in, from discussions.json. */
    private fun discussion(query: String): String {
        val keys = strings(query.substringAfter("canonicalString_in:").substringAfter('[').substringBefore(']'))
        val counts = JSONArray()
        data("discussions.json").firstOrNull { it.getString("canonicalString") in keys }?.let {
            counts.put(JSONObject().put("count", it.getInt("commentsCount")).put("status", it.getString("status")))
        }
        return JSONObject().put("data", JSONObject().put("discussionSummary", JSONObject().put("commentsCount", counts))).toString()
    }

    /** A SID handed out here is kept; any other (or none) gets a new one: its id and creation time (s). */
    private fun sid(old: String): String {
        val sid = old.takeIf { it in sids }
            ?: ("id=" + UUID.randomUUID().toString().replace("-", "") + "|t=" + System.currentTimeMillis() / 1000).also { sids += it }
        return JSONObject().put("sid", sid).toString()
    }

    /** The answer of the first rule of killswitch.json whose app, store and app versions match the query. */
    private fun killswitch(query: Map<String, String>): String {
        val version = query["app_version"]?.toLongOrNull() ?: 0
        val rule = data("killswitch.json").firstOrNull { rule ->
            rule.optString("app") == query["app"] &&
                (!rule.has("store") || rule.getString("store") == query["store"]) &&
                version >= rule.optLong("min_app_version", 0) && version <= rule.optLong("max_app_version", Long.MAX_VALUE)
        }
        return (rule?.getJSONObject("answer") ?: JSONObject().put("state", "run").put("ttl", 3600)).toString()
    }

    private fun data(name: String): List<JSONObject> {
        val file = File(dataDir, name)
        if (!file.exists()) return emptyList()
        val array = JSONArray(file.readText())
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    /** The GraphQL string literals in [text], unescaped. */
    private fun strings(text: String): List<String> =
        Regex("\"((?:[^\"\\\\]|\\\\.)*)\"").findAll(text).map { it.groupValues[1].replace(Regex("\\\\(.)"), "$1") }.toList()

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /** The fields of a multipart/form-data body; a file part gives its size in bytes. */
    private fun multipart(body: ByteArray, type: String): Map<String, String> {
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        val text = String(body, Charsets.ISO_8859_1)
        return text.split(boundary).drop(1).filter { !it.startsWith("--") }.associate { part ->
            val headers = part.substringBefore("\r\n\r\n")
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = headers.substringAfter("name=\"").substringBefore('"')
            name to if ("filename=" in headers) "${value.length} bytes" else String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }
}
