// Stand-in for the app's content API (BaseRequest.backend, ".../v1") and the podcast GraphQL API
// (BasePodcastRequest.podcastBackend, answered by PodcastGraphQL): a small local HTTP server that answers from
// the JSON files in stubs/contentapi-data/ and does the filtering, paging, searching and vote counting itself.
package stubs.contentapi

import java.awt.image.BufferedImage
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.text.Collator
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

/**
 * Start with [start] (a free port on 127.0.0.1), point the app at [backendUrl] and [podcastUrl],
 * end with [stop]. [dataDir] holds sections, articles, media, authors, timelines, homepage, user
 * and podcasts JSON files.
 */
class ContentApiServer(private val dataDir: File = File("stubs/contentapi-data")) {

    private var server: ServerSocket? = null
    private var executor: ExecutorService? = null
    var port = 0
        private set
    val backendUrl get() = "http://127.0.0.1:$port/v1"
    val podcastUrl get() = "http://127.0.0.1:$port/graphql"

    private lateinit var sections: List<JSONObject>
    private lateinit var articles: List<JSONObject>
    private lateinit var media: List<JSONObject>
    private lateinit var authors: List<JSONObject>
    private lateinit var timelines: List<JSONObject>
    private lateinit var homepage: JSONObject
    private lateinit var user: JSONObject
    private lateinit var podcasts: PodcastGraphQL

    /** The signed-in user that a request's `ds` cookie (the access token that the app adds) stands for; null: nobody. */
    var userOfToken: (String) -> String? = { null }

    fun start(): Int {
        load()
        val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "content-api-stub").apply { isDaemon = true } }
        executor = pool
        server = socket
        port = socket.localPort
        pool.execute { accept(socket, pool) }
        return port
    }

    /** Adds [article] to the data while the server runs, as an editor publishes it. */
    fun add(article: JSONObject) = synchronized(this) { articles = articles + article }

    fun stop() {
        server?.close()
        executor?.shutdownNow()
        server = null
    }

    private fun accept(socket: ServerSocket, pool: ExecutorService) {
        while (!socket.isClosed) {
            val client = try { socket.accept() } catch (e: IOException) { return }
            pool.execute { serve(client) }
        }
    }

    /**
     * One request per connection (HTTP/1.1, Connection: close). The request target is taken as
     * sent: the app's URLs carry raw JSON in their queries (e.g. filter={"visible":1}), which a
     * real server accepts but com.sun's HttpServer refuses with 400.
     */
    private fun serve(client: Socket) = client.use {
        val input = BufferedInputStream(client.getInputStream())
        val requestLine = readLine(input) ?: return
        val headers = generateSequence { readLine(input)?.takeIf { line -> line.isNotEmpty() } }.toList()
        // Only Content-Length sizes the body. A request sent with Transfer-Encoding: chunked,
        // which an HTTP/1.1 server must accept, is read here as having an empty body, and its
        // chunk bytes are left unread.
        val length = headers.firstOrNull { h -> h.startsWith("content-length:", ignoreCase = true) }
            ?.substringAfter(':')?.trim()?.toIntOrNull() ?: 0
        val body = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(body, read, length - read)
            if (n < 0) break
            read += n
        }
        val method = requestLine.substringBefore(' ')
        val target = requestLine.substringAfter(' ').substringBeforeLast(" HTTP/")
        val token = headers.filter { it.startsWith("cookie:", ignoreCase = true) }
            .flatMap { it.substringAfter(':').split(';') }.map { it.trim() }.firstOrNull { it.startsWith("ds=") }?.removePrefix("ds=")
        val (status, payload) = try {
            if (target == "/graphql" && method == "POST") {
                200 to podcasts.execute(JSONObject(String(body, Charsets.UTF_8)), token?.let(userOfToken))
            } else {
                route(method, target.substringBefore('?'), target.substringAfter('?', "").ifEmpty { null }, String(body, Charsets.UTF_8), token?.let(userOfToken))
            }
        } catch (e: Exception) {
            500 to JSONObject().put("_error", e.toString())
        }
        val bytes = when (payload) {
            is ByteArray -> payload
            is Typed -> payload.body
            else -> payload.toString().replace("{base}", "http://127.0.0.1:$port").toByteArray()
        }
        val type = when (payload) {
            is ByteArray -> "image/png"
            is Typed -> payload.type
            else -> "application/json; charset=utf-8"
        }
        val out = client.getOutputStream()
        out.write("HTTP/1.1 $status ${if (status == 200) "OK" else "Status"}\r\nContent-Type: $type\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(bytes)
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.size() == 0) null else line.toString("UTF-8")
            if (c == '\n'.code) return line.toString("UTF-8").trimEnd('\r')
            line.write(c)
        }
    }

    private fun load() {
        fun read(name: String) = File(dataDir, name).readText()
        fun list(name: String) = JSONArray(read(name)).objects()
        sections = list("sections.json")
        articles = list("articles.json")
        media = list("media.json")
        authors = list("authors.json")
        timelines = list("timelines.json")
        homepage = JSONObject(read("homepage.json"))
        user = JSONObject(read("user.json"))
        podcasts = PodcastGraphQL(JSONObject(read("podcasts.json")))
    }

    private fun route(method: String, path: String, rawQuery: String?, body: String, account: String?): Pair<Int, Any> {
        val q = query(rawQuery)
        if (path.startsWith("/images/")) return 200 to placeholderPng
        // an episode's SPL document (the app appends the version, e.g. /spl/e1/spl2,4) and the audio file that it names
        if (path.startsWith("/spl/")) return podcasts.spl(path.split('/')[2])
            ?.let { 200 to Typed(cz.obrirel.exo2.SznExo2.Types.MIME_TYPE_APPLICATION_SPL, it.toString().toByteArray()) } ?: (404 to JSONObject())
        if (path.startsWith("/audio/")) return File(dataDir, "audio/" + path.substringAfterLast('/')).takeIf { it.isFile }
            ?.let { 200 to Typed("audio/wav", it.readBytes()) } ?: (404 to JSONObject())
        if (path.startsWith("/videos/")) return video(path.removePrefix("/videos/"))
        val parts = path.removePrefix("/v1").trim('/').split('/')
        synchronized(this) {
            return when {
                method == "POST" && parts.size == 4 && parts[0] == "polls" && parts[2] == "votes" -> vote(parts[1], parts[3])
                method != "GET" -> 405 to JSONObject()
                parts == listOf("sections") -> 200 to collection(sections, q)
                parts == listOf("services", "torvelor") -> 200 to homepage
                parts == listOf("timelines") -> 200 to timeline(q)
                parts.size == 3 && parts[0] == "documents" && parts[1] == "articles" -> document(parts[2], q)
                parts.size == 2 && parts[0] == "documents" -> document(parts[1], q)
                parts == listOf("documents") -> 200 to collection(articles, q)
                parts == listOf("media") -> 200 to collection(media, q)
                parts == listOf("authors") -> 200 to collection(authors, q)
                parts == listOf("search") -> 200 to search(q)
                // the signed-in reader's entry of user.json's "users" (by account name), else its defaults
                parts == listOf("user") -> 200 to (account?.let { user.optJSONObject("users")?.optJSONObject(it) } ?: user)
                else -> 404 to JSONObject().put("_error", "not found: $path")
            }
        }
    }

    private class Typed(val type: String, val body: ByteArray)

    // --- content API ---

    /** A list filtered by `filter`, sorted by `order`, paged by `limit`/`offset`, its items expanded and projected. */
    private fun collection(all: List<JSONObject>, q: Map<String, String>): JSONObject {
        val filter = q["filter"]?.let { JSONObject(it) } ?: JSONObject()
        var items = all.filter { matches(it, filter) }
        q["order"]?.takeIf { it.isNotEmpty() }?.let { order -> items = sorted(items, order) }
        return page(items, q) { project(expand(it), q["projection"]) }
    }

    private fun page(items: List<JSONObject>, q: Map<String, String>, map: (JSONObject) -> Any): JSONObject {
        val offset = q["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = q["limit"]?.toIntOrNull() ?: 25
        val shown = items.drop(offset).take(limit)
        val rest = (items.size - offset - shown.size).coerceAtLeast(0)
        return JSONObject()
            .put("_items", JSONArray(shown.map(map)))
            .put("_meta", JSONObject().put("total", items.size).put("count", items.size).put("offset", offset).put("nextItems", rest))
    }

    private fun sorted(items: List<JSONObject>, order: String): List<JSONObject> {
        val collator = Collator.getInstance(Locale("cs"))
        val keys = order.split(',', '|').filter { it.isNotEmpty() }
        return items.sortedWith { a, b ->
            keys.asSequence().map { key ->
                val desc = key.startsWith("-")
                val field = key.removePrefix("-")
                val va = a.opt(field)
                val vb = b.opt(field)
                val c = if (va is Number && vb is Number) va.toDouble().compareTo(vb.toDouble())
                else collator.compare(a.optString(field), b.optString(field))
                if (desc) -c else c
            }.firstOrNull { it != 0 } ?: 0
        }
    }

    /** Mongo-like filter: `{"field": value}` or `{"field": {"$in": [...]}}`; 1/0 also match true/false. */
    private fun matches(item: JSONObject, filter: JSONObject): Boolean = filter.keys().asSequence().all { key ->
        val wanted = filter.get(key)
        val values = item.opt(key).let { v -> if (v is JSONArray) v.values() else listOf(v) }
        if (wanted is JSONObject && wanted.has("\$in")) {
            val options = wanted.getJSONArray("\$in").values()
            values.any { v -> options.any { same(v, it) } }
        } else {
            values.any { same(it, wanted) }
        }
    }

    private fun same(value: Any?, wanted: Any?): Boolean {
        fun norm(v: Any?): Any? = when (v) {
            null, JSONObject.NULL -> null
            is Boolean -> if (v) 1.0 else 0.0
            is Number -> v.toDouble()
            is JSONObject -> v.optString("_id")
            else -> v.toString()
        }
        val a = norm(value)
        val b = norm(wanted)
        return a == b || (a == null && b == 0.0) || (a is String && b is Double && a.toDoubleOrNull() == b)
    }

    /** `/timelines?itemIds=...`: the documents of a section, an author, a story or a named timeline, paged around `pageItemIds`. */
    private fun timeline(q: Map<String, String>): JSONObject {
        val id = q["itemIds"].orEmpty()
        val named = timelines.firstOrNull { it.optString("_id") == id }
        val timeline = JSONObject().put("_id", id)
        var docs = articles.filter { it.optString("_cls") != "PostPublished" }.sortedByDescending { it.optString("dateOfPublication") }
        when {
            id.startsWith("section_") -> {
                val sectionId = id.removePrefix("section_")
                docs = docs.filter { doc -> doc.optJSONArray("sections")?.values()?.contains(sectionId) == true }
                sections.firstOrNull { it.optString("_id") == sectionId }?.let { section ->
                    timeline.put("section", sectionId).put("title", section.optString("name")).put("sections", JSONArray().put(section))
                }
            }
            id.startsWith("author_") -> {
                val authorId = id.removePrefix("author_")
                docs = docs.filter { doc -> doc.optJSONArray("authors")?.values()?.contains(authorId) == true }
                authors.firstOrNull { it.optString("_id") == authorId }?.let { timeline.put("author", expand(it)).put("title", it.optString("name")) }
            }
            id.startsWith("story_") -> {
                val storyUid = id.removePrefix("story_").toIntOrNull()
                docs = articles.filter { it.optString("_cls") == "PostPublished" && it.optInt("storyUid") == storyUid }
                    .sortedByDescending { it.optString("dateOfPublication") }
            }
            named != null -> {
                timeline.put("title", named.optString("title"))
                named.optJSONArray("documents")?.values()?.let { uids ->
                    docs = uids.mapNotNull { uid -> docs.firstOrNull { same(it.opt("uid"), uid) } }
                }
            }
            id.isNotEmpty() -> docs = emptyList()
        }
        q["filters"]?.let { JSONArray(it).objects() }?.forEach { filter -> docs = docs.filter { matches(it, filter) } }
        val excluded = q["excludedItems"].orEmpty().split(',').filter { it.isNotEmpty() }.toSet()
        docs = docs.filter { it.optString("uid") !in excluded || it.optString("uid") == q["pageItemIds"] }

        // The page starts after the anchor (pageItemIds, kept though excluded) or at the top; prevItems reads back before it.
        val anchor = q["pageItemIds"]?.takeIf { it.isNotEmpty() }?.let { uid -> docs.indexOfFirst { it.optString("uid") == uid } } ?: -1
        val next = q["nextItems"]?.toIntOrNull()?.coerceAtLeast(0) ?: 10
        val prev = q["prevItems"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val from = if (anchor >= 0) (anchor - prev).coerceAtLeast(0) else 0
        val to = if (anchor >= 0) minOf(docs.size, anchor + 1 + next) else minOf(docs.size, next)
        val shown = docs.subList(from, to).filterIndexed { i, _ -> from + i != anchor }
        timeline.put("documents", JSONObject()
            .put("_items", JSONArray(shown.map { expand(it) }))
            .put("_meta", JSONObject().put("prevItemsNotShownCount", shown.firstOrNull()?.let { docs.indexOf(it) } ?: to)
                .put("nextItemsNotShownCount", docs.size - to)))
        return JSONObject().put("_items", JSONArray().put(timeline)).put("_meta", JSONObject().put("total", 1))
    }

    private fun document(key: String, q: Map<String, String>): Pair<Int, JSONObject> {
        val doc = articles.firstOrNull { it.optString("uid") == key || it.optString("_id") == key }
            ?: return 404 to JSONObject().put("_error", "document $key not found")
        return 200 to project(expand(doc), q["projection"])
    }

    /** `/search?query=`: articles whose title, perex or text hold every word of the query, newest first. */
    private fun search(q: Map<String, String>): JSONObject {
        val words = plain(q["query"].orEmpty()).split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = if (words.isEmpty()) emptyList() else articles
            .filter { it.optString("_cls") != "PostPublished" }
            .filter { doc -> plain(searchText(doc)).let { text -> words.all { it in text } } }
            .sortedByDescending { it.optString("dateOfPublication") }
        return page(found, q) { expand(it) }
    }

    private fun searchText(doc: JSONObject): String = buildString {
        append(doc.optString("title")).append(' ').append(doc.optString("perex"))
        doc.optJSONArray("content")?.objects()?.forEach { append(' ').append(it.optJSONObject("properties")?.optString("text").orEmpty()) }
    }

    private fun plain(text: String) = Normalizer.normalize(text.replace(Regex("<[^>]*>"), " "), Normalizer.Form.NFD)
        .replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)

    /** Counts one vote for an answer of a poll held in an article's content; answers with the poll. */
    private fun vote(pollId: String, answerId: String): Pair<Int, JSONObject> {
        val poll = articles.asSequence()
            .flatMap { it.optJSONArray("content")?.objects().orEmpty().asSequence() }
            .mapNotNull { it.optJSONObject("properties")?.optJSONObject("poll") }
            .firstOrNull { it.optString("_id") == pollId || it.optString("uid") == pollId }
            ?: return 404 to JSONObject().put("_error", "poll $pollId not found")
        val answer = poll.optJSONArray("answers")?.objects()?.firstOrNull { it.optString("id") == answerId }
            ?: return 404 to JSONObject().put("_error", "answer $answerId not found")
        answer.put("votes", answer.optInt("votes") + 1)
        return 200 to poll
    }

    /** Replaces ids held by reference (sections, authors, media) with the objects, as the API's `embedded` does. */
    private fun expand(value: JSONObject): JSONObject {
        val out = JSONObject()
        value.keys().forEach { key ->
            val v = value.get(key)
            out.put(key, when {
                key == "sections" && v is JSONArray -> JSONArray(v.values().map { ref -> sections.firstOrNull { it.optString("_id") == ref } ?: ref })
                key == "authors" && v is JSONArray -> JSONArray(v.values().map { ref -> authors.firstOrNull { it.optString("_id") == ref }?.let { expand(it) } ?: ref })
                key in MEDIA_KEYS && v is String -> media.firstOrNull { it.optString("_id") == v } ?: v
                v is JSONObject -> expand(v)
                v is JSONArray -> JSONArray(v.values().map { if (it is JSONObject) expand(it) else it })
                else -> v
            })
        }
        return out
    }

    /** Keeps the top-level fields that `projection` names (the first part of a dotted name), and `_id`. */
    private fun project(item: JSONObject, projection: String?): JSONObject {
        val fields = projection?.split(',')?.map { it.substringBefore('.') }?.filter { it.isNotEmpty() }?.toSet()
        if (fields.isNullOrEmpty()) return item
        return JSONObject().also { out -> item.keys().forEach { if (it in fields || it == "_id") out.put(it, item.get(it)) } }
    }

    // --- video server ---

    /**
     * An article video's `sdn` link `{base}/videos/<id>/`: the player asks for its playlist
     * (`<id>/spl2,<version>`), which lists one progressive rendition, `<id>/clip.wav`, ten seconds long.
     */
    private fun video(path: String): Pair<Int, Any> {
        val (id, file) = path.substringBefore('/') to path.substringAfter('/', "")
        return when {
            file.startsWith("spl2,") -> 200 to Typed(cz.obrirel.exo2.SznExo2.Types.MIME_TYPE_APPLICATION_SPL, JSONObject()
                .put("v", file.removePrefix("spl2,").substringBefore(',').toInt())
                .put("data", JSONObject().put("mp4", JSONObject().put("360p",
                    JSONObject().put("url", "clip.wav").put("bandwidth", 128000).put("duration", 10000))))
                .toString().toByteArray())
            file == "clip.wav" -> 200 to Typed("audio/wav", silentClip)
            else -> 404 to JSONObject().put("_error", "no video $id/$file")
        }
    }

    companion object {
        private val MEDIA_KEYS = setOf("media", "caption", "captionForTimeline", "backgroundImage")

        private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(pair.substringAfter('=', "").replace("+", "%2B"), "UTF-8")
        }

        private fun JSONArray.values(): List<Any?> = (0 until length()).map { opt(it) }
        private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

        /** Ten seconds of silence (WAV, G.711 mu-law, 8 kHz mono) for every clip that the data names. */
        private val silentClip: ByteArray by lazy {
            val data = 8000 * 10
            java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(7).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
                .put("data".toByteArray()).putInt(data).put(ByteArray(data) { 0xFF.toByte() }).array()
        }

        /** One grey 16x16 image for every picture that the data names. */
        private val placeholderPng: ByteArray by lazy {
            val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, 0x9E9E9E)
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
