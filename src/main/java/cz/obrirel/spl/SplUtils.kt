package cz.obrirel.spl

import android.net.Uri
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.model.Spl3Model
import cz.obrirel.spl.model.Spl4Model
import cz.obrirel.spl.model.Spl6Model
import cz.obrirel.spl.model.Spl7Model
import cz.obrirel.spl.model.SplErrorModel
import cz.obrirel.spl.model.SplLocationModel
import cz.obrirel.spl.request.ISplRequest
import cz.obrirel.spl.request.Spl3Request
import cz.obrirel.spl.request.Spl4Request
import cz.obrirel.spl.request.Spl6Request
import cz.obrirel.spl.request.Spl7Request
import cz.obrirel.spl.request.SplVersion
import cz.obrirel.spl.template.ITemplate
import cz.obrirel.spl.template.Templates
import java.net.URL
import java.util.LinkedHashSet
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import kotlin.ranges.LongRange
import org.json.JSONArray
import org.json.JSONObject

object SplUtils {

    /**
     * Prepends the https scheme when the string has no http, https or file scheme.
     */
    fun schemed(url: String): String {
        return if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
            "https:%s%s".format(if (url.startsWith("//")) "" else "//", url)
        } else {
            url
        }
    }

    object Request {

        @JvmStatic
        fun create(uri: Uri, prefferedVersion: SplVersion? = null): ISplRequest {
            return uri.toString().let { create(it, prefferedVersion) }
        }

        @JvmStatic
        fun create(link: String, prefferedVersion: SplVersion? = null): ISplRequest {
            return when {
                // These are substring matches on the whole link, so the order of the branches
                // decides which version wins when a link contains more than one version marker.
                link.contains(SplVersion.SPL_2_3.toString()) -> createSpl3(link)
                link.contains(SplVersion.SPL_2_4.toString()) -> createSpl4(link)
                link.contains(SplVersion.SPL_2_6.toString()) -> createSpl6(link)
                link.contains(SplVersion.SPL_2_7.toString()) -> createSpl7(link)
                else -> {

                    // The preferred version is used only when the link names no version itself.
                    // SPL_2_4, null and any other value all fall through to Spl4.
                    when (prefferedVersion) {
                        SplVersion.SPL_2_3 -> createSpl3(link)
                        SplVersion.SPL_2_6 -> createSpl6(link)
                        SplVersion.SPL_2_7 -> createSpl7(link)
                        else -> createSpl4(link)
                    }
                }
            }
        }

        @JvmStatic
        fun createSpl3(link: String): ISplRequest {
            return Spl3Request(link)
        }

        @JvmStatic
        fun createSpl4(link: String): ISplRequest {
            return Spl4Request(link)
        }

        @JvmStatic
        fun createSpl6(link: String): Spl6Request {
            return Spl6Request(link)
        }

        @JvmStatic
        fun createSpl7(link: String): Spl7Request {
            return Spl7Request(link)
        }

    }

    object Template {

        /**
         * Replace [template.key] in input String with [template.value].
         * @param input template url taken from SPL response.
         * @param template desired template.
         * @return url with applied [template].
         */
        @JvmStatic
        fun apply(input: String?, template: ITemplate?): String? {
            // The null checks run in this order, so a null input stays null and any missing piece
            // returns the input unchanged rather than null.
            if (input == null) return null
            if (template == null) return input
            val key = template.key ?: return input
            val value = template.value ?: return input
            // Every occurrence of the key is replaced, not just the first.
            return input.replace(key, value)
        }

        /**
         * Replace [template.key] in input String with [template.value].
         * @param input template url taken from SPL response.
         * @param templates desired templates.
         * @param availableModes available modes.
         * @return url with applied [templates].
         */
        @JvmStatic
        @JvmOverloads
        fun apply(input: String?, availableModes: Collection<String>, vararg templates: ITemplate?): String? {
            // Only a null input gives null. Otherwise the result is always a String with leftover
            // placeholders removed.
            if (input == null) return null
            var output: String = input
            templates
                .filterNotNull()
                .forEach { template ->
                    if (!availableModes.contains(template.value)) {
                        // A template whose value is not among the modes listed by the response is
                        // skipped, so its placeholder stays until replaceRest blanks it.
                        return@forEach
                    }
                    output = apply(output, template)?: output
                }
            // Placeholders that no template filled are removed, so the returned URL never carries
            // these six markers literally.
            return replaceRest(output)
        }

        /**
         * Only these six placeholders are stripped. Any other "{{...}}" marker, such as
         * "{{CONTAINER}}" or "{{ENTITY_IDS}}", is left in place.
         */
        @JvmStatic
        fun replaceRest(input: String) =
            input
                .replace("{{VIDEO_TRACK_ID}}", "")
                .replace("{{VIDEO_BANDWIDTH}}", "")
                .replace("{{AUDIO_TRACK_ID}}", "")
                .replace("{{AUDIO_BANDWIDTH}}", "")
                .replace("{{HLS_MODE}}", "")
                .replace("{{DRM_MODE}}", "")
    }

    internal object Model {

        @JvmStatic
        @JvmOverloads
        fun createSpl6(splUrl: URL?, input: String?, vararg templates: ITemplate): Spl6Model? {
            // Without the resource URL no model is built. It is needed to resolve sprite URLs and
            // is stored on the model.
            if (splUrl == null) {
                return null
            }
            // A parse failure or any other exception while reading the response makes the whole
            // result null instead of propagating.
            return try {
                JSONObject(input).let {
                    val dataJson = it.optJSONObject("data")
                    val drmJson = dataJson?.optJSONObject("drm")
                    val drmKeyServersJson = drmJson?.optJSONObject("key_servers")
                    // A DRM object exists only when "key_servers" is present. Its "w" entry may
                    // still be null if it is missing or not a string.
                    val drm = if (drmKeyServersJson != null) {
                        val w = drmKeyServersJson.opt("w") as? String
                        Spl6Model.DRM(w)
                    } else {
                        null
                    }

                    val pls = it.optJSONObject("pls")
                    val plsFmp4 = pls?.optJSONObject("hls_fmp4")
                    val plsFmp4TemplatedJson = plsFmp4?.optJSONObject("templated")
                        ?: return null
                    val plsFmp4TemplatedUrlJson = plsFmp4TemplatedJson.optJSONObject("url")
                    var plsFmp4TemplatedUrl = plsFmp4TemplatedUrlJson?.opt("templ") as? String ?: return null

                    val descJson = plsFmp4TemplatedUrlJson.optJSONObject("desc")
                    // The description is a bracketed key path. For example "[modes][hls]" splits
                    // to ["modes", "hls"], and the empty pieces produced around the brackets are
                    // dropped.
                    val splTemplates = descJson?.optString("HLS_MODE")?.split("[", "]")?.filterTo(ArrayList<String>()) { it.isNotEmpty() }
                    val availableTemplates = ArrayList<ITemplate>()
                    if (splTemplates != null) {
                        var jsonArray = JSONArray()
                        var jsonArrayParent = plsFmp4TemplatedJson
                        // This walks down nested objects along the path. When a key is not an
                        // object, it is read as an array, so only the array found at or below the
                        // deepest object is kept as the list of modes.
                        for (i in splTemplates) {
                            val jsonObject = jsonArrayParent.optJSONObject(i)
                            if (jsonObject != null) {
                                jsonArrayParent = jsonObject
                            } else {
                                jsonArray = jsonArrayParent.optJSONArray(i) ?: JSONArray()
                            }
                        }
                        for (i in 0 until jsonArray.length()) {
                            val hlsMode = jsonArray.getString(i)
                            // Each listed mode becomes an HLS_MODE candidate of type 1, kept in
                            // response order.
                            val template = Templates.Template("{{HLS_MODE}}", hlsMode, 1)
                            availableTemplates.add(template)
                        }
                    }

                    // Non-string entries are stored as null and dropped when the model is built.
                    val drmModes = mutableListOf<String?>()
                    val plsFmp4DrmJson = plsFmp4TemplatedJson.optJSONObject("drm")
                    val plsFmp4DrmModesArray = plsFmp4DrmJson?.optJSONArray("modes") ?: JSONArray()
                    for (i in 0 until plsFmp4DrmModesArray.length()) {
                        val drmMode = plsFmp4DrmModesArray.opt(i) as? String
                        drmModes.add(drmMode)
                    }

                    val seekSpriteJson = dataJson?.optJSONObject("seek_sprite")
                    val seekSpriteV2Json = seekSpriteJson?.optJSONObject("seek_sprite_v2")
                    // No duration is passed here, so constructSpritesV2 returns an empty URL list
                    // and only the layout and template.
                    val seekSpriteV2 = constructSpritesV2(seekSpriteV2Json, null, splUrl)

                    val templatesToApply = templates.filter(Templates.isSplTemplate).toMutableList()
                    // When the caller asks for no SPL template, the first mode offered by the
                    // response is used, so the placeholder is still filled with a valid value.
                    if (templatesToApply.isEmpty() && availableTemplates.isNotEmpty()){
                        templatesToApply.add(availableTemplates.first())
                    }
                    for (template in templatesToApply) {
                        // A requested template that the response does not offer is replaced by the
                        // first offered mode rather than being applied as is.
                        if (availableTemplates.contains(template)) {
                            plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, template) ?: continue
                        } else {
                            if (availableTemplates.isEmpty()) continue
                            plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, availableTemplates.first()) ?: continue
                        }
                    }

                    // HLS templates are applied after the SPL ones, so they only fill placeholders
                    // that are still present at that point.
                    val hlsTemplatesToApply = templates.filter(Templates.isHlsTemplate)
                    for (template in hlsTemplatesToApply) {
                        plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, template) ?: continue
                    }

                    // Whatever placeholders remain after all templates are blanked out.
                    val parsedTemplatedUrl = Template.replaceRest(plsFmp4TemplatedUrl)

                    return Spl6Model(
                        drm = drm,
                        splLocation = splUrl.toString(),
                        plsUrlTempl = parsedTemplatedUrl,
                        drmModes = drmModes.filterNotNull(),
                        seekSprite = seekSpriteV2,
                        seekSpriteV2JSON = seekSpriteV2Json
                    )
                }
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createSpl7(splUrl: URL?, input: String?, vararg templates: ITemplate): Spl7Model? {
            if (splUrl == null) {
                return null
            }
            return try {
                // This follows the same layout as createSpl6, with an extra CONTAINER dimension,
                // entity ids and subtitles.
                JSONObject(input).let {
                    val dataJson = it.optJSONObject("data")
                    val drmJson = dataJson?.optJSONObject("drm")
                    val drmKeyServersJson = drmJson?.optJSONObject("key_servers")
                    val drm = if (drmKeyServersJson != null) {
                        val w = drmKeyServersJson.opt("w") as? String
                        Spl7Model.DRM(w)
                    } else {
                        null
                    }

                    val pls = it.optJSONObject("pls")
                    val plsFmp4 = pls?.optJSONObject("hls_fmp4")
                    val plsFmp4TemplatedJson = plsFmp4?.optJSONObject("templated")
                        ?: return null
                    val plsFmp4TemplatedUrlJson = plsFmp4TemplatedJson.optJSONObject("url")
                    var plsFmp4TemplatedUrl = plsFmp4TemplatedUrlJson?.opt("templ") as? String ?: return null

                    val descJson = plsFmp4TemplatedUrlJson.optJSONObject("desc")
                    // Both descriptions use the same bracketed path format as in createSpl6. For
                    // example "[containers]" gives ["containers"].
                    val cotenainerTemplates = descJson?.optString("CONTAINER")?.split("[", "]")?.filterTo(ArrayList<String>()) { it.isNotEmpty() }
                    val hlsModeTemplates = descJson?.optString("HLS_MODE")?.split("[", "]")?.filterTo(ArrayList<String>()) { it.isNotEmpty() }
                    val availableTemplates = ArrayList<ITemplate>()
                    // Container candidates are type 3 and HLS mode candidates are type 1. The
                    // fallback below picks by this type.
                    addTemplatesFromJson(plsFmp4TemplatedJson, availableTemplates, cotenainerTemplates, "{{CONTAINER}}", 3)
                    addTemplatesFromJson(plsFmp4TemplatedJson, availableTemplates, hlsModeTemplates, "{{HLS_MODE}}", 1)

                    val drmModes = mutableListOf<String?>()
                    val plsFmp4DrmJson = plsFmp4TemplatedJson.optJSONObject("drm")
                    val plsFmp4DrmModesArray = plsFmp4DrmJson?.optJSONArray("modes") ?: JSONArray()
                    for (i in 0 until plsFmp4DrmModesArray.length()) {
                        val drmMode = plsFmp4DrmModesArray.opt(i) as? String
                        drmModes.add(drmMode)
                    }

                    val seekSpriteJson = dataJson?.optJSONObject("seek_sprite")
                    val seekSpriteV2Json = seekSpriteJson?.optJSONObject("seek_sprite_v2")
                    val seekSpriteV2 = constructSpritesV2(seekSpriteV2Json, null, splUrl)

                    val containerTemplatesToApply = templates.filter(Templates.isContainerTemplate).toMutableList()
                    val splTemplatesToApply = templates.filter(Templates.isSplTemplate).toMutableList()
                    // With no requested SPL template, the first available template of any type is
                    // used. Containers are added first, so this can be a container value.
                    if (splTemplatesToApply.isEmpty() && availableTemplates.isNotEmpty()){
                        splTemplatesToApply.add(availableTemplates.first())
                    }

                    // A requested template that the response does not offer falls back to the
                    // first available template of the same type. If there is none of that type, it
                    // is skipped.
                    fun applyTemplates(templatesToApply: List<ITemplate>, type: Int) {
                        for (template in templatesToApply) {
                            if (availableTemplates.contains(template)) {
                                plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, template) ?: plsFmp4TemplatedUrl
                            } else {
                                if (availableTemplates.isEmpty()) continue
                                plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, availableTemplates.firstOrNull {it.type == type} ?: continue) ?: plsFmp4TemplatedUrl
                            }
                        }
                    }

                    // Containers are filled before HLS modes. Both run before ENTITY_IDS and the
                    // HLS templates.
                    applyTemplates(containerTemplatesToApply, 3)
                    applyTemplates(splTemplatesToApply, 1)

                    // AUDIO_VIDEO enables both audio and video entries, while AUDIO enables only
                    // audio. The check is equality against the vararg contents.
                    val audioTemplateApplied = templates.contains(Templates.AUDIO) || templates.contains(Templates.AUDIO_VIDEO)
                    val videoTemplateApplied = templates.contains(Templates.AUDIO_VIDEO)
                    val audioBandwidthsList = mutableListOf<String>()
                    val idMapJson = plsFmp4TemplatedJson.optJSONObject("idmap")
                    idMapJson?.keys()?.forEach { key ->
                        val type = idMapJson.optJSONObject(key)?.optString("type")
                        // "audio_video" entries are always included, and plain audio or video
                        // entries only when the matching template was requested.
                        if (type == "audio_video"
                            || type == "audio" && audioTemplateApplied
                            || type == "video" && videoTemplateApplied
                        ) {
                            audioBandwidthsList.add(key)
                        }
                    }
                    // The selected idmap keys are joined with "~". For example the keys "a1" and
                    // "v2" give "a1~v2". With none selected, the placeholder becomes an empty
                    // string.
                    plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, Templates.Template("{{ENTITY_IDS}}", audioBandwidthsList.joinToString("~"), 4)) ?: plsFmp4TemplatedUrl

                    val hlsTemplatesToApply = templates.filter(Templates.isHlsTemplate)
                    for (template in hlsTemplatesToApply) {
                        plsFmp4TemplatedUrl = Template.apply(plsFmp4TemplatedUrl, template) ?: plsFmp4TemplatedUrl
                    }

                    val parsedTemplatedUrl = Template.replaceRest(plsFmp4TemplatedUrl)

                    val subtitles = mutableSetOf<ISplModel.ISubtitles>()
                    val subtitlesJson = plsFmp4?.optJSONObject("subtitles")
                    if (subtitlesJson != null) {
                        val subtitlesTemplatedUrlJson = subtitlesJson.optJSONObject("url")
                        val subtitlesUrlTemplate = subtitlesTemplatedUrlJson?.optString("templ")
                        var subtitlesUrl = subtitlesUrlTemplate

                        // Only container templates are applied to the subtitle URL. When apply
                        // returns null, the already parsed playlist URL is used in its place.
                        val subtitlesDescJson = plsFmp4TemplatedUrlJson.optJSONObject("desc")
                        for (template in containerTemplatesToApply) {
                            if (availableTemplates.contains(template)) {
                                subtitlesUrl = Template.apply(subtitlesUrl, template) ?: parsedTemplatedUrl
                            } else {
                                if (availableTemplates.isEmpty()) continue
                                subtitlesUrl = Template.apply(subtitlesUrl, availableTemplates.first()) ?: parsedTemplatedUrl
                            }
                        }

                        val subtitlesMap = subtitlesJson.optJSONObject("idmap")
                        // One subtitle model is made per idmap key, with "{{ENTITY_ID}}" in the
                        // URL replaced by that key.
                        subtitlesMap?.keys()?.forEach { key ->
                            val jsonObject = subtitlesMap.optJSONObject(key)
                            val subtitlesUrl = subtitlesUrl?.replace("{{ENTITY_ID}}", key)
                            val type = jsonObject?.optString("type")
                            val language = jsonObject?.optString("language")
                            val name = jsonObject?.optString("name")
                            // Subtitles here are always reported as TTML.
                            val mimeType = "application/ttml+xml"
                            subtitles.add(Spl7Model.SubtitlesModel(splUrl, subtitlesUrl, type, language, name, mimeType))
                        }
                    }
                    return Spl7Model(
                        drm = drm,
                        splLocation = splUrl.toString(),
                        plsUrlTempl = parsedTemplatedUrl,
                        drmModes = drmModes.filterNotNull(),
                        seekSprite = seekSpriteV2,
                        seekSpriteV2JSON = seekSpriteV2Json,
                        subtitles = subtitles
                    )
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Picks the spl model kind by the response content type.
         */
        @JvmStatic
        fun create(splUrl: URL?, contentType: String?, input: String?, vararg templates: ITemplate): ISplModel? {
            // An unknown or null content type is treated as an error body and wrapped as is.
            return when (contentType) {
                "application/vnd.seznam-cz.spl+json" -> createSpl(splUrl, input, *templates)
                "application/vnd.seznam-cz.superlink+json" -> createLocation(input)
                else -> createEx(input)
            }
        }

        @JvmStatic
        fun createEx(input: String?): SplErrorModel {
            return SplErrorModel(input)
        }

        @JvmStatic
        fun createLocation(input: String?): SplLocationModel {
            // A missing "Location" yields an empty string from optString. A null input yields a
            // null URL. Invalid JSON throws from here.
            val url = input?.let { JSONObject(it).optString("Location") }
            return SplLocationModel(url)
        }

        /**
         * Create SPL model from [input].
         * @param splUrl url of the spl resource.
         * @param input spl response data.
         * @param templates desired templates.
         * @return spl model.
         */
        @JvmStatic
        @JvmOverloads
        fun createSpl(splUrl: URL?, input: String?, vararg templates: ITemplate): ISplModel? {
            // A missing "v" reads as 0 and maps to null, as does a null input. Malformed JSON
            // throws here and is not caught.
            val version = input?.let { JSONObject(it).optInt("v") }
            return when (version) {
                3 -> createSpl3(splUrl, input, *templates)
                4 -> createSpl4(splUrl, input, *templates)
                6 -> createSpl6(splUrl, input, *templates)
                7 -> createSpl7(splUrl, input, *templates)
                else -> null
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createSpl3(splUrl: URL?, input: String?, vararg templates: ITemplate): Spl3Model? {
            // A null input passes this check and fails at input!!. The exception is caught below
            // and returns null.
            if (splUrl == null) {
                return null
            }
            return try {
                JSONObject(input!!).let {
                    var duration: Long

                    // These are TreeSets, so the order and de-duplication of qualities follow the
                    // models' own comparison, not the JSON key order.
                    val qualitiesMp4 = TreeSet<Spl4Model.Mp4Model>()
                    val subtitles = LinkedHashSet<ISplModel.ISubtitles>()

                    val qualities = TreeSet<Spl4Model.QualityModel>()
                    val qualitiesHlsFmp4 = TreeSet<Spl4Model.QualityModel>()

                    val dataJson = it.optJSONObject("data")
                    val mp4Json = dataJson?.optJSONObject("mp4")

                    // The duration keeps the last value written. The mp4 entries (milliseconds
                    // converted to seconds) come first, then "hls", then "hls_fmp4", so a later
                    // block overrides an earlier one. The hls values are taken without conversion.
                    duration = -1L

                    if (mp4Json != null) {
                        val iterator = mp4Json.keys()

                        while (iterator.hasNext()) {

                            val res = iterator.next()
                            val resJson = mp4Json.optJSONObject(res) ?: continue

                            val url = resJson.optString("url")
                            val bandwidth = resJson.optInt("bandwidth")
                            val quality = Spl4Model.QualityModel(res, bandwidth)

                            qualitiesMp4.add(Spl4Model.Mp4Model(splUrl, url, quality))
                            // Each mp4 entry overwrites the duration, so the value comes from the
                            // last key iterated. A missing value gives -1 ms, which converts to 0
                            // s.
                            duration = TimeUnit.MILLISECONDS.toSeconds(
                                resJson.optLong("duration", -1L)
                            )
                        }
                    }

                    val spriteJson = dataJson?.optJSONObject("sprite_image")
                    val seekSpriteJson = spriteJson?.optJSONObject("seek_sprite")
                    val urlsJson = seekSpriteJson?.optJSONArray("urls")

                    var seekSprite: Spl4Model.SpriteModel? = null

                    if (seekSpriteJson != null && urlsJson != null) {
                        val urlsList = ArrayList<URL>(urlsJson.length())
                        for (index in 0 until urlsJson.length()) {
                            val url = urlsJson.optString(index)
                            // Each sprite URL is resolved against the SPL URL, so relative paths
                            // work. A malformed one throws and the whole model becomes null.
                            urlsList.add(URL(splUrl, url))
                        }

                        // Missing layout numbers are stored as -1.
                        val columns = seekSpriteJson.optInt("columns", -1)
                        val rows = seekSpriteJson.optInt("rows", -1)
                        val frameDuration = seekSpriteJson.optInt("frame_duration", -1)
                        val frameWidth = seekSpriteJson.optInt("frame_width", -1)
                        val frameHeight = seekSpriteJson.optInt("frame_height", -1)

                        seekSprite =
                            Spl4Model.SpriteModel(
                                columns,
                                rows,
                                frameDuration,
                                frameWidth,
                                frameHeight,
                                urlsList
                            )
                    }

                    val subtitlesJson = dataJson?.optJSONObject("subtitles")

                    if (subtitlesJson != null) {
                        val iterator = subtitlesJson.keys()

                        while (iterator.hasNext()) {

                            val subtitle = iterator.next()
                            val subtitleJson =
                                subtitlesJson.optJSONObject(subtitle) ?: continue

                            // In this version the WebVTT URL sits directly on the subtitle entry.
                            val url = subtitleJson.optString("webvtt")
                            val language = subtitleJson.optString("language")
                            val name = subtitleJson.optString("name")

                            subtitles.add(
                                Spl4Model.SubtitlesModel(
                                    splUrl,
                                    url,
                                    language,
                                    name,
                                    "text/vtt"
                                )
                            )
                        }
                    }

                    val plsJson = it.optJSONObject("pls")

                    val hlsJson = plsJson?.optJSONObject("hls")
                    var hlsUrl: String? = null

                    if (hlsJson != null) {

                        duration = hlsJson.optLong("duration")

                        val qualitiesJson = hlsJson.optJSONObject("qualities")

                        if (qualitiesJson != null) {

                            val iterator = qualitiesJson.keys()

                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                val value = qualitiesJson.optInt(key, -1)
                                qualities.add(Spl4Model.QualityModel(key, value))
                            }

                            // The plain URL is used unless SPL templates are requested and a
                            // "templated" block exists, in which case the templated URL replaces
                            // it.
                            hlsUrl = hlsJson.optString("url")

                            val templatesToApply = templates.filter(Templates.isSplTemplate)

                            if (templatesToApply.isNotEmpty() && hlsJson.has("templated")) {

                                // Only modes listed here are applied, and the vararg apply skips
                                // any requested template outside this set.
                                val jsonArrayList = HashSet<String>()
                                val jsonHlsTemplated = hlsJson.optJSONObject("templated")
                                val jsonArray = jsonHlsTemplated?.optJSONArray("modes")

                                if (jsonArray != null) {
                                    for (i in 0 until jsonArray.length()) {
                                        jsonArrayList.add(jsonArray.optString(i))
                                    }
                                }

                                val jsonHlsTemplatedUrl = jsonHlsTemplated?.optJSONObject("url")
                                // If "url" or "templ" is missing, optString or the null object
                                // leads to an empty or null URL replacing the plain one.
                                hlsUrl = Template.apply(jsonHlsTemplatedUrl?.optString("templ"), jsonArrayList, *templatesToApply.toTypedArray())
                            }
                        }
                    }

                    val templatesToApply = templates.filterNotNull().filter(Templates.isHlsTemplate)

                    for (template in templatesToApply) {
                        // HLS templates always run on the HLS URL, even when it is null, in which
                        // case it stays null.
                        hlsUrl = Template.apply(hlsUrl, template)
                    }

                    val fmp4HlsJson = plsJson?.optJSONObject("hls_fmp4")
                    var fmp4HlsUrl: String? = null

                    if (fmp4HlsJson != null) {

                        duration = fmp4HlsJson.optLong("duration")

                        val qualitiesJson = fmp4HlsJson.optJSONObject("qualities")

                        if (qualitiesJson != null) {

                            val iterator = qualitiesJson.keys()

                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                val value = qualitiesJson.optInt(key, -1)
                                qualitiesHlsFmp4.add(Spl4Model.QualityModel(key, value))
                            }

                            fmp4HlsUrl = fmp4HlsJson.optString("url")

                            val templatesToApply = templates.filter(Templates.isSplTemplate)

                            if (templatesToApply.isNotEmpty() && fmp4HlsJson.has("templated")) {

                                val jsonArrayList = HashSet<String>()
                                val jsonHlsTemplated = fmp4HlsJson.optJSONObject("templated")
                                val jsonArray = jsonHlsTemplated?.optJSONArray("modes")

                                if (jsonArray != null) {
                                    for (i in 0 until jsonArray.length()) {
                                        jsonArrayList.add(jsonArray.optString(i))
                                    }
                                }

                                val jsonHlsTemplatedUrl = jsonHlsTemplated?.optJSONObject("url")
                                fmp4HlsUrl = Template.apply(jsonHlsTemplatedUrl?.optString("templ"), jsonArrayList, *templatesToApply.toTypedArray())
                            }
                        }
                    }

                    val fmp4HlsTemplatesToApply = templates.filterNotNull().filter(Templates.isHlsTemplate)

                    for (template in fmp4HlsTemplatesToApply) {
                        fmp4HlsUrl = Template.apply(fmp4HlsUrl, template)
                    }

                    // At least one playlist URL is required. Otherwise the exception below is
                    // caught and null is returned.
                    if (hlsUrl != null || fmp4HlsUrl != null) {
                        Spl3Model(
                            splUrl,
                            hlsUrl,
                            qualities,
                            fmp4HlsUrl,
                            qualitiesHlsFmp4,
                            qualitiesMp4,
                            seekSprite,
                            duration,
                            subtitles
                        )
                    } else {
                        throw IllegalStateException("Spl hls url is null")
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createSpl4(splUrl: URL?, input: String?, vararg templates: ITemplate): Spl4Model? {
            if (splUrl == null) {
                return null
            }
            return try {
                // Same parsing as createSpl3, except subtitle URLs are nested under "urls" and a
                // model is returned even without any playlist URL.
                JSONObject(input!!).let {
                    var duration: Long

                    val qualitiesMp4 = TreeSet<Spl4Model.Mp4Model>()
                    val subtitles = LinkedHashSet<ISplModel.ISubtitles>()

                    val qualities = TreeSet<Spl4Model.QualityModel>()
                    val qualitiesHlsFmp4 = TreeSet<Spl4Model.QualityModel>()

                    val dataJson = it.optJSONObject("data")
                    val mp4Json = dataJson?.optJSONObject("mp4")

                    duration = -1L

                    if (mp4Json != null) {
                        val iterator = mp4Json.keys()

                        while (iterator.hasNext()) {

                            val res = iterator.next()
                            val resJson = mp4Json.optJSONObject(res) ?: continue

                            val url = resJson.optString("url")
                            val bandwidth = resJson.optInt("bandwidth")
                            val quality = Spl4Model.QualityModel(res, bandwidth)

                            qualitiesMp4.add(Spl4Model.Mp4Model(splUrl, url, quality))
                            duration = TimeUnit.MILLISECONDS.toSeconds(
                                resJson.optLong("duration", -1L)
                            )
                        }
                    }

                    val spriteJson = dataJson?.optJSONObject("sprite_image")
                    val seekSpriteJson = spriteJson?.optJSONObject("seek_sprite")
                    val urlsJson = seekSpriteJson?.optJSONArray("urls")

                    var seekSprite: Spl4Model.SpriteModel? = null

                    if (seekSpriteJson != null && urlsJson != null) {
                        val urlsList = ArrayList<URL>(urlsJson.length())
                        for (index in 0 until urlsJson.length()) {
                            val url = urlsJson.optString(index)
                            urlsList.add(URL(splUrl, url))
                        }

                        val columns = seekSpriteJson.optInt("columns", -1)
                        val rows = seekSpriteJson.optInt("rows", -1)
                        val frameDuration = seekSpriteJson.optInt("frame_duration", -1)
                        val frameWidth = seekSpriteJson.optInt("frame_width", -1)
                        val frameHeight = seekSpriteJson.optInt("frame_height", -1)

                        seekSprite =
                            Spl4Model.SpriteModel(
                                columns,
                                rows,
                                frameDuration,
                                frameWidth,
                                frameHeight,
                                urlsList
                            )
                    }

                    val subtitlesJson = dataJson?.optJSONObject("subtitles")

                    if (subtitlesJson != null) {
                        val iterator = subtitlesJson.keys()

                        while (iterator.hasNext()) {

                            val subtitle = iterator.next()
                            val subtitleJson =
                                subtitlesJson.optJSONObject(subtitle) ?: continue

                            // Subtitle entries without a "urls" object are skipped.
                            val urlsJson = subtitleJson.optJSONObject("urls") ?: continue

                            val url = urlsJson.optString("webvtt")
                            val language = subtitleJson.optString("language")
                            val name = subtitleJson.optString("name")

                            subtitles.add(
                                Spl4Model.SubtitlesModel(
                                    splUrl,
                                    url,
                                    language,
                                    name,
                                    "text/vtt"
                                )
                            )
                        }
                    }

                    val plsJson = it.optJSONObject("pls")

                    val hlsJson = plsJson?.optJSONObject("hls")
                    var hlsUrl: String? = null

                    if (hlsJson != null) {

                        duration = hlsJson.optLong("duration")

                        val qualitiesJson = hlsJson.optJSONObject("qualities")

                        if (qualitiesJson != null) {

                            val iterator = qualitiesJson.keys()

                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                val value = qualitiesJson.optInt(key, -1)
                                qualities.add(Spl4Model.QualityModel(key, value))
                            }

                            hlsUrl = hlsJson.optString("url")

                            val templatesToApply = templates.filter(Templates.isSplTemplate)

                            if (templatesToApply.isNotEmpty() && hlsJson.has("templated")) {

                                val jsonArrayList = HashSet<String>()
                                val jsonHlsTemplated = hlsJson.optJSONObject("templated")
                                val jsonArray = jsonHlsTemplated?.optJSONArray("modes")

                                if (jsonArray != null) {
                                    for (i in 0 until jsonArray.length()) {
                                        jsonArrayList.add(jsonArray.optString(i))
                                    }
                                }

                                val jsonHlsTemplatedUrl = jsonHlsTemplated?.optJSONObject("url")
                                hlsUrl = Template.apply(jsonHlsTemplatedUrl?.optString("templ"), jsonArrayList, *templatesToApply.toTypedArray())
                            }
                        }
                    }

                    val templatesToApply = templates.filterNotNull().filter(Templates.isHlsTemplate)

                    for (template in templatesToApply) {
                        hlsUrl = Template.apply(hlsUrl, template)
                    }

                    val fmp4HlsJson = plsJson?.optJSONObject("hls_fmp4")
                    var fmp4HlsUrl: String? = null

                    if (fmp4HlsJson != null) {

                        duration = fmp4HlsJson.optLong("duration")

                        val qualitiesJson = fmp4HlsJson.optJSONObject("qualities")

                        if (qualitiesJson != null) {

                            val iterator = qualitiesJson.keys()

                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                val value = qualitiesJson.optInt(key, -1)
                                qualitiesHlsFmp4.add(Spl4Model.QualityModel(key, value))
                            }

                            fmp4HlsUrl = fmp4HlsJson.optString("url")

                            val templatesToApply = templates.filter(Templates.isSplTemplate)

                            if (templatesToApply.isNotEmpty() && fmp4HlsJson.has("templated")) {

                                val jsonArrayList = HashSet<String>()
                                val jsonHlsTemplated = fmp4HlsJson.optJSONObject("templated")
                                val jsonArray = jsonHlsTemplated?.optJSONArray("modes")

                                if (jsonArray != null) {
                                    for (i in 0 until jsonArray.length()) {
                                        jsonArrayList.add(jsonArray.optString(i))
                                    }
                                }

                                val jsonHlsTemplatedUrl = jsonHlsTemplated?.optJSONObject("url")
                                fmp4HlsUrl = Template.apply(jsonHlsTemplatedUrl?.optString("templ"), jsonArrayList, *templatesToApply.toTypedArray())
                            }
                        }
                    }

                    val fmp4HlsTemplatesToApply = templates.filterNotNull().filter(Templates.isHlsTemplate)

                    for (template in fmp4HlsTemplatesToApply) {
                        fmp4HlsUrl = Template.apply(fmp4HlsUrl, template)
                    }

                    // Unlike Spl3, both URLs may be null here.
                    Spl4Model(
                        splUrl,
                        hlsUrl,
                        qualities,
                        fmp4HlsUrl,
                        qualitiesHlsFmp4,
                        qualitiesMp4,
                        seekSprite,
                        duration,
                        subtitles
                    )
                }
            } catch (e: Exception) {
                null
            }
        }

        fun constructSpritesV2(
            seekSpriteV2: JSONObject?,
            duration: Long?,
            splUrl: URL
        ): ISplModel.ISprite? {
            // A missing sprite block yields no sprite model.
            if (seekSpriteV2 == null) return null

            val columns = seekSpriteV2.opt("columns") as? Number
            val rows = seekSpriteV2.opt("rows") as? Number
            val frameDuration = seekSpriteV2.opt("frame_duration") as? Number
            val frameHeight = seekSpriteV2.opt("frame_height") as? Number
            val frameWidth = seekSpriteV2.opt("frame_width") as? Number
            val validFrom = seekSpriteV2.opt("valid_from") as? Number
            val validTo = seekSpriteV2.opt("valid_to") as? Number
            val urlJson = seekSpriteV2.optJSONObject("url")
            val urlTemplate = urlJson?.opt("templ") as? String
            val tsModulo = seekSpriteV2.opt("ts_modulo") as? Number


            // All of these numbers are required. If any is absent or not numeric, the sprite is
            // dropped entirely.
            if (columns == null || rows == null || frameDuration == null ||
                frameHeight == null || frameWidth == null ||
                validFrom == null || validTo == null || tsModulo == null
            ) return null

            var seekSpriteV2List: List<URL> = listOf()

            // Path segments starting with "~SEC" are removed before relative sprite URLs are
            // resolved, so sprites resolve against the path without them.
            val splPath = splUrl.path
                .split("/")
                .filter { !it.startsWith("~SEC") }
                .joinToString(separator = "/")
            val newSplUrl = Uri.parse(splUrl.toString())
                .buildUpon()
                .path(splPath)
                .toString()

            val reference = URL(newSplUrl)
            // A null urlTemplate resolves to the reference URL itself.
            val templateUrl = URL(reference, urlTemplate)

            // Timestamped URLs are produced only when both a template and a duration are given.
            // Otherwise the list stays empty.
            if (urlTemplate != null && duration != null) {
                val correctSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                val validFrom: LongRange = validFrom.toLong()..validTo.toLong()
                val spritesStepSec = tsModulo.toLong()
                // For example, with now = 1000 s, ts_modulo = 10, duration = 95 and frame_duration
                // = 30: newest = 1000, oldest = 905 rounded down to 900, giving the steps 900,
                // 930, 960 and 990, each rounded down to a multiple of 10. Only those inside
                // valid_from..valid_to are kept. Long.mod is non-negative for a positive step, so
                // rounding always goes down.
                val spriteNewestTimestamp = correctSeconds - correctSeconds.mod(spritesStepSec)
                val spriteOldestTimestamp = (spriteNewestTimestamp - duration).let { it - it.mod(spritesStepSec) }
                // frame_duration must be positive, or the progression throws. Duplicates can
                // appear when rounding maps two steps to the same value.
                val newTimestampList = (spriteOldestTimestamp..spriteNewestTimestamp step frameDuration.toLong()).map { it - it.mod(spritesStepSec) }
                val newTimestampListFiltered = newTimestampList.filter { it in validFrom }
                val spriteUrls = newTimestampListFiltered.map { urlTemplate.replace("{{UNIX_TIMESTAMP}}", it.toString()) }
                val seekSpritesList = spriteUrls.map { URL(reference, it) }
                seekSpriteV2List = seekSpritesList
            }

            return Spl6Model.SeekSpriteV2(
                columns.toInt(),
                rows.toInt(),
                frameDuration.toInt(),
                frameWidth.toInt(),
                frameHeight.toInt(),
                seekSpriteV2List,
                seekSpriteV2,
                templateUrl.toString()
            )
        }

        // Only the values found under the last key of splTemplates become available templates.
        private fun addTemplatesFromJson(jsonObject: JSONObject, availableTemplates: ArrayList<ITemplate>, splTemplates: ArrayList<String>?, templateKey: String, templateType: Int) {
            if (splTemplates == null) return
            var templateValues: List<String> = emptyList()
            for (splTemplate in splTemplates) {
                // Object children contribute their keys, arrays their string values, and anything
                // else gives nothing. Each path step overwrites the previous result, and the
                // lookup always uses the same parent object rather than descending.
                val keysJson = jsonObject.optJSONObject(splTemplate)
                templateValues = if (keysJson != null) {
                    keysJson.keys().asSequence().toList().filterNotNull()
                } else {
                    val jsonArray: JSONArray? = jsonObject.optJSONArray(splTemplate)
                    if (jsonArray != null) {
                        (0 until jsonArray.length()).mapNotNull { i -> jsonArray.optString(i) }
                    } else {
                        emptyList()
                    }
                }
            }
            for (templateValue in templateValues) {
                availableTemplates.add(Templates.Template(templateKey, templateValue, templateType))
            }
        }
    }
}
