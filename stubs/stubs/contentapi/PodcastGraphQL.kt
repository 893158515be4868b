// Stand-in for the podcast GraphQL server (BasePodcastRequest.podcastBackend), served by ContentApiServer at
// /graphql: reads each document that the app's request classes send (fragments, arguments, variables) and
// resolves its fields over the shows, episodes and web categories of stubs/contentapi-data/podcasts.json,
// keeping each signed-in user's subscriptions and listening progress. It also answers each episode's
// SPL (stream description) request, whose one MP4 entry names the episode's audio file.
package stubs.contentapi

import java.text.Collator
import java.text.Normalizer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal class PodcastGraphQL(data: JSONObject) {

    private val channels = data.getJSONArray("channels").objects()
    private val episodes = data.getJSONArray("episodes").objects()
    private val categories = data.optJSONArray("categories")?.objects().orEmpty()
    /** Per user name: "subscriptions" (channel ids) and "progress" (episode id -> time, finished, timestamp). */
    private val users = HashMap<String, JSONObject>().apply {
        data.optJSONArray("users")?.objects()?.forEach { put(it.getString("username"), it) }
    }

    // --- documents ---

    private class Field(val name: String, val args: Map<String, Any?>, val selections: List<Any>?)
    private class Spread(val name: String)
    private class Variable(val name: String)

    private class Parser(text: String) {
        /**
         * Unlike a GraphQL lexer, this one does not know '#' comments or block strings. The words
         * of a comment become tokens, and a triple-quoted string is not read as one token.
         */
        private val tokens = Regex("\\.\\.\\.|[{}():!\$=\\[\\]@]|\"(?:[^\"\\\\]|\\\\.)*\"|-?\\d+(?:\\.\\d+)?|[_A-Za-z][_0-9A-Za-z]*")
            .findAll(text).map { it.value }.toList()
        private var at = 0
        val fragments = HashMap<String, List<Any>>()
        var operation: String = "query"
        var selections: List<Any> = emptyList()

        init {
            while (at < tokens.size) when (val t = next()) {
                "fragment" -> { val name = next(); next(); next(); fragments[name] = selectionSet() }
                "query", "mutation" -> {
                    operation = t
                    // The variable definitions are skipped whole, so their default values are
                    // never applied. The request's operationName is not read: where a document
                    // holds several operations, the last one runs, while GraphQL runs the one that
                    // operationName names.
                    while (peek() != "{") if (next() == "(") skipTo(")")
                    selections = selectionSet()
                }
                "{" -> { at--; selections = selectionSet() }
                else -> error("unexpected '$t'")
            }
        }

        private fun peek() = tokens.getOrNull(at)
        private fun next() = tokens.getOrNull(at++) ?: error("document ends early")
        private fun skipTo(end: String) { while (next() != end) Unit }

        private fun selectionSet(): List<Any> {
            check(next() == "{") { "'{' expected" }
            val out = ArrayList<Any>()
            while (peek() != "}") {
                // Every spread takes the next token as a fragment name. An inline fragment (... on
                // Type { }), which GraphQL supports, is therefore read as a spread of a fragment
                // named "on" and fails as an unknown fragment.
                if (peek() == "...") { next(); out.add(Spread(next())); continue }
                var name = next()
                // In GraphQL the alias is the response key. Here the result is keyed by the
                // field's own name, so the alias is lost, and two aliased selections of one field
                // leave only the last of them in the output.
                if (peek() == ":") { next(); name = next() } // an alias: the field's own name follows
                val args = LinkedHashMap<String, Any?>()
                if (peek() == "(") {
                    next()
                    while (peek() != ")") { val key = next(); check(next() == ":"); args[key] = value() }
                    next()
                }
                // Directives such as @include and @skip are never applied. Their tokens are read
                // as further field names.
                out.add(Field(name, args, if (peek() == "{") selectionSet() else null))
            }
            next()
            return out
        }

        private fun value(): Any? = when (val t = next()) {
            "$" -> Variable(next())
            "true" -> true
            "false" -> false
            "null" -> null
            "[" -> JSONArray().also { a -> while (peek() != "]") a.put(value()); next() }
            "{" -> JSONObject().also { o -> while (peek() != "}") { val k = next(); next(); o.put(k, value()) }; next() }
            else -> when {
                t.startsWith("\"") -> JSONObject("{\"v\":$t}").getString("v")
                t.first() == '-' || t.first().isDigit() -> t.toIntOrNull() ?: t.toDouble()
                else -> t // an enum value
            }
        }
    }

    /** Runs one request `{"query", "variables"}` for [user] (null when the request carries no signed-in user). */
    fun execute(request: JSONObject, user: String?): JSONObject {
        val doc = try { Parser(request.optString("query")) } catch (e: Exception) {
            return errors(e.message ?: e.toString(), 400)
        }
        val vars = request.optJSONObject("variables") ?: JSONObject()
        val context = Context(doc.fragments, vars, user)
        return synchronized(this) {
            try {
                JSONObject().put("data", context.complete(if (doc.operation == "mutation") MUTATION else QUERY, doc.selections))
            } catch (e: GraphQLError) {
                // An execution error drops the whole result and answers only with errors, with no
                // data entry. GraphQL instead nulls the failing field and keeps data (null at
                // worst) beside the errors.
                errors(e.message!!, e.status)
            }
        }
    }

    private class GraphQLError(message: String, val status: Int) : Exception(message)

    private fun errors(message: String, status: Int) = JSONObject().put("errors", JSONArray().put(JSONObject()
        .put("message", message).put("extensions", JSONObject().put("statusCode", status))))

    private inner class Context(val fragments: Map<String, List<Any>>, val vars: JSONObject, val user: String?) {

        fun complete(value: Any?, selections: List<Any>?): Any? = when {
            value == null -> JSONObject.NULL
            value is List<*> -> JSONArray(value.map { complete(it, selections) })
            selections == null -> value
            else -> JSONObject().also { out ->
                fields(selections).forEach { f ->
                    val args = f.args.mapValues { (_, v) -> if (v is Variable) vars.opt(v.name)?.takeIf { it != JSONObject.NULL } else v }
                    out.put(f.name, complete(resolve(value, f.name, args, this), f.selections))
                }
            }
        }

        private fun fields(selections: List<Any>): List<Field> = selections.flatMap {
            when (it) {
                is Field -> listOf(it)
                is Spread -> fields(fragments[it.name] ?: throw GraphQLError("unknown fragment ${it.name}", 400))
                else -> emptyList()
            }
        }
    }

    // --- the schema's types ---

    private class User(val name: String, val state: JSONObject)
    private class Episode(val json: JSONObject)
    private class Channel(val json: JSONObject)
    private class Category(val json: JSONObject)
    private class Connection(val all: List<Any>, val page: List<Any>, val hasNext: Boolean)
    private class Edge(val node: Any)

    /**
     * A name that a type does not handle is not rejected as it would be in GraphQL validation. On
     * Episode, Channel and Category it reads the raw JSON field, and on Connection, Edge and plain
     * objects it gives null, so __typename is never answered as GraphQL answers it.
     */
    private fun resolve(parent: Any, name: String, args: Map<String, Any?>, c: Context): Any? = when (parent) {
        QUERY -> when (name) {
            "episode" -> episodes.firstOrNull { it.optString("id") == args["id"]?.toString() }?.let(::Episode)
                ?: throw GraphQLError("episode ${args["id"]} not found", 404)
            "episodes" -> connection(episodeList(args["filterBy"] as? JSONObject, args["orderBy"] as? JSONObject, c.user), args)
            "channel" -> channels.firstOrNull { it.optString("id") == args["id"]?.toString() }?.let(::Channel)
                ?: throw GraphQLError("channel ${args["id"]} not found", 404)
            "channelBySlug" -> channels.firstOrNull { it.optString("slug") == args["slug"] }?.let(::Channel)
            "channels" -> connection(channelList(args["filterBy"] as? JSONObject, args["orderBy"] as? JSONObject), args)
            "webCategories" -> connection(categoryList(args["filterBy"] as? JSONObject, args["orderBy"] as? JSONObject), args)
            "webCategoryBySlug" -> categories.firstOrNull { it.optString("slug") == args["slug"] }?.let(::Category)
            "user" -> c.user?.let { User(it, state(it)) }
            else -> throw GraphQLError("Cannot query field \"$name\" on type \"Query\"", 400)
        }
        MUTATION -> {
            val user = c.user ?: throw GraphQLError("not signed in", 401)
            val state = state(user)
            val subscriptions = state.getJSONArray("subscriptions")
            val subscribed = subscriptions.values().map { it.toString() }
            when (name) {
                "addSubscription", "removeSubscription" -> {
                    val id = args["channelId"].toString()
                    if (channels.none { it.optString("id") == id }) throw GraphQLError("channel $id not found", 404)
                    val now = if (name == "addSubscription") subscribed + id else subscribed - id
                    state.put("subscriptions", JSONArray(now.distinct()))
                }
                "hitPart" -> {
                    val id = args["id_episode"].toString()
                    val episode = episodes.firstOrNull { it.optString("id") == id } ?: throw GraphQLError("episode $id not found", 404)
                    val time = (args["time"] as Number).toInt()
                    state.getJSONObject("progress").put(id, JSONObject().put("time", time)
                        .put("finished", time >= episode.optInt("duration")).put("timestamp", LocalDateTime.now().format(DATE)))
                }
                else -> throw GraphQLError("Cannot query field \"$name\" on type \"Mutation\"", 400)
            }
            JSONObject().put("succeeded", true)
        }
        is User -> when (name) {
            "username" -> parent.name
            "rusId" -> parent.state.opt("rusId")
            "state" -> parent.state.optString("state", "active")
            "subscriptions" -> connection(channelList(null, args["orderBy"] as? JSONObject).filter { subscribed(parent, it) }, args)
            "subscriptionEpisodes" -> connection(episodeList(args["filterBy"] as? JSONObject, args["orderBy"] as? JSONObject, parent.name)
                .filter { subscribed(parent, channelOf(it)) }, args)
            "unfinishedEpisodes" -> connection(episodeList(args["filterBy"] as? JSONObject, null, parent.name)
                .filter { e -> progress(parent.name, e)?.let { it.optInt("time") > 0 && !it.optBoolean("finished") } == true }
                .sortedByDescending { progress(parent.name, it)!!.optString("timestamp") }, args)
            // what the user may like: episodes of the shows that they don't follow, unheard, by rank
            "recommendedEpisodes" -> connection(episodeList(null, order("rank", "asc"), parent.name)
                .filter { !subscribed(parent, channelOf(it)) && progress(parent.name, it) == null }, args)
            "recommendedChannels" -> connection(channelList(null, null).filter { !subscribed(parent, it) }, args)
            else -> throw GraphQLError("Cannot query field \"$name\" on type \"User\"", 400)
        }
        is Episode -> when (name) {
            "channel" -> channelOf(parent)
            "user_current_time" -> c.user?.let { progress(it, parent)?.optInt("time") ?: 0 }
            "finished" -> c.user?.let { progress(it, parent)?.optBoolean("finished") ?: false }
            "user_current_time_timestamp" -> c.user?.let { progress(it, parent)?.optString("timestamp") }
            "unlistenedSubscribed" -> c.user?.let { u -> subscribed(User(u, state(u)), channelOf(parent)) && progress(u, parent) == null }
            "webCategories" -> connection(categoriesOf(channelOf(parent)), args)
            else -> parent.json.opt(name)
        }
        is Channel -> when (name) {
            "episodes" -> connection(episodeList(null, args["orderBy"] as? JSONObject, c.user)
                .filter { channelOf(it).json === parent.json }, args)
            "webCategories" -> connection(categoriesOf(parent), args)
            "userSubscribed" -> c.user?.let { subscribed(User(it, state(it)), parent) } ?: false
            "userUnlistenedSubscribedEpisodesCount" -> c.user?.let { u ->
                if (!subscribed(User(u, state(u)), parent)) 0
                else episodes.count { it.optString("channel") == parent.json.optString("id") && progress(u, Episode(it)) == null }
            } ?: 0
            // the other shows' episodes in the same web categories
            "similarEpisodes" -> connection(episodeList(null, args["orderBy"] as? JSONObject, c.user).filter { e ->
                channelOf(e).json !== parent.json && categoriesOf(channelOf(e)).any { it.json in categoriesOf(parent).map { p -> p.json } }
            }, args)
            else -> parent.json.opt(name)
        }
        is Category -> when (name) {
            "episodes" -> connection(episodeList(null, args["orderBy"] as? JSONObject, c.user)
                .filter { e -> categoriesOf(channelOf(e)).any { it.json === parent.json } }, args)
            else -> parent.json.opt(name)
        }
        is Connection -> when (name) {
            "edgeCount" -> parent.all.size
            "pageInfo" -> JSONObject().put("hasNextPage", parent.hasNext)
                .put("endCursor", parent.page.lastOrNull()?.let { idOf(it) } ?: JSONObject.NULL)
            "edges" -> parent.page.map(::Edge)
            else -> null
        }
        is Edge -> if (name == "node") parent.node else null
        is JSONObject -> parent.opt(name).takeIf { it != JSONObject.NULL }
        else -> null
    }

    /** A page: starts at `cursor` (an item's id; `skip` passes over items from there), `take` items (all without it). */
    private fun connection(items: List<Any>, args: Map<String, Any?>): Connection {
        val cursorAt = args["cursor"]?.toString()?.takeIf { it.isNotEmpty() }?.let { c -> items.indexOfFirst { idOf(it) == c } } ?: -1
        val start = (if (cursorAt >= 0) cursorAt else 0) + ((args["skip"] as? Number)?.toInt() ?: 0)
        val take = (args["take"] as? Number)?.toInt() ?: items.size
        val page = items.drop(start).take(take)
        return Connection(items, page, start + page.size < items.size)
    }

    private fun idOf(item: Any) = when (item) {
        is Episode -> item.json.optString("id")
        is Channel -> item.json.optString("id")
        is Category -> item.json.optString("id")
        else -> ""
    }

    private fun episodeList(filter: JSONObject?, order: JSONObject?, user: String?): List<Episode> {
        val f = filter ?: JSONObject()
        val found = episodes.map(::Episode).filter { e ->
            val channel = channelOf(e)
            (!f.has("id_channel") || f.optString("id_channel") == channel.json.optString("id")) &&
                (!f.has("contains") || plain(e.json.optString("title")).contains(plain(f.optString("contains")))) &&
                (!f.has("author") || channel.json.optString("author_name").equals(f.optString("author"), ignoreCase = true)) &&
                (!f.has("id_web_category") || categoriesOf(channel).any { it.json.optString("id") == f.optString("id_web_category") })
        }
        return sorted(found, order ?: order("publication_date", "desc")) { it.json }
    }

    private fun channelList(filter: JSONObject?, order: JSONObject?): List<Channel> {
        val f = filter ?: JSONObject()
        val found = channels.map(::Channel).filter { c ->
            (!f.has("author") || c.json.optString("author_name").equals(f.optString("author"), ignoreCase = true)) &&
                (!f.has("contains") || plain(c.json.optString("title")).contains(plain(f.optString("contains")))) &&
                (!f.has("id_web_category") || categoriesOf(c).any { it.json.optString("id") == f.optString("id_web_category") })
        }
        return sorted(found, order ?: order("title", "asc")) { it.json }
    }

    private fun categoryList(filter: JSONObject?, order: JSONObject?): List<Category> {
        val f = filter ?: JSONObject()
        val found = categories.map(::Category).filter { cat ->
            val own = channels.filter { c -> categoriesOf(Channel(c)).any { it.json === cat.json } }.map { it.optString("id") }
            (!f.has("contains") || plain(cat.json.optString("name")).contains(plain(f.optString("contains")))) &&
                (!f.has("id_channel") || f.optString("id_channel") in own) &&
                (!f.has("id_episode") || episodes.any { it.optString("id") == f.optString("id_episode") && it.optString("channel") in own }) &&
                (!f.optBoolean("populated", false) || own.isNotEmpty())
        }
        return sorted(found, order ?: order("name", "asc")) { it.json }
    }

    private fun <T> sorted(items: List<T>, order: JSONObject, json: (T) -> JSONObject): List<T> {
        val field = order.optString("field")
        val collator = Collator.getInstance(Locale("cs"))
        val asc = items.sortedWith { a, b ->
            val va = json(a).opt(field)
            val vb = json(b).opt(field)
            if (va is Number && vb is Number) va.toDouble().compareTo(vb.toDouble()) else collator.compare(json(a).optString(field), json(b).optString(field))
        }
        return if (order.optString("direction").equals("desc", ignoreCase = true)) asc.reversed() else asc
    }

    private fun order(field: String, direction: String) = JSONObject().put("field", field).put("direction", direction)

    private fun channelOf(e: Episode) = Channel(channels.first { it.optString("id") == e.json.optString("channel") })

    private fun categoriesOf(c: Channel): List<Category> {
        val ids = c.json.optJSONArray("categories")?.values()?.map { it.toString() }.orEmpty()
        return categories.filter { it.optString("id") in ids }.map(::Category)
    }

    private fun state(user: String) = users.getOrPut(user) { JSONObject().put("username", user) }.apply {
        if (!has("subscriptions")) put("subscriptions", JSONArray())
        if (!has("progress")) put("progress", JSONObject())
    }

    private fun subscribed(user: User, c: Channel) = user.state.getJSONArray("subscriptions").values().any { it.toString() == c.json.optString("id") }

    private fun progress(user: String, e: Episode): JSONObject? = state(user).getJSONObject("progress").optJSONObject(e.json.optString("id"))

    private fun plain(text: String) = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)

    /** The SPL document (version 4) of the episode [id]: one MP4 entry with the episode's audio file; null for an unknown episode. */
    fun spl(id: String): JSONObject? {
        val episode = episodes.firstOrNull { it.optString("id") == id } ?: return null
        return JSONObject().put("v", 4).put("data", JSONObject().put("mp4", JSONObject().put("audio", JSONObject()
            .put("url", "/audio/" + episode.getString("audio")).put("bandwidth", 128_000).put("duration", episode.optLong("duration") * 1000))))
    }

    companion object {
        private val QUERY = Any()
        private val MUTATION = Any()
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
        private fun JSONArray.values(): List<Any?> = (0 until length()).map { opt(it) }
        private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
    }
}
