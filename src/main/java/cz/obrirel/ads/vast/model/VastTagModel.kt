package cz.obrirel.ads.vast.model

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Model for storing available VAST object states, always check if some are null or have any content
 */
@Serializable
class VastTagModel : AdWrap() {
    var version = 0.0
    var error : String? = null
    var viewableImpression: ViewableImpression? = null
    var adChains = mutableListOf<AdWrap>()
    var startTimeMs = 0L

    fun encodeToJsonElement() = Companion.encodeToJsonElement(this)

    fun encodeToString() = Companion.encodeToString(this)

    /**
     * True if any chain entry is a wrapper. The wrapper URL below comes from the first such entry
     * in list order, and is null when there is none.
     */
    override val isWrapper: Boolean get() = adChains.any { it.isWrapper }
    override val wrapperUrl: String? get() = adChains.find { it.isWrapper }?.wrapperUrl

    /**
     * Holds at most one entry, and is empty when no viewable impression is set.
     */
    override val viewables: List<ViewableImpression>
        get() {
            val list = mutableListOf<ViewableImpression>()
            viewableImpression?.let { list.add(it) }
            return list
        }

    override fun hitImpression() {}

    override fun hitViewable() {
        viewables.forEach { it.hitViewable() }
    }
    override fun hitError(error: Int) {
        // The parent is notified first. Then [ERRORCODE] in this tag's error URL is replaced by
        // the number, so code 402 gives ...402.
        parent?.hitError(error)
        // The URI is passed on even when no error URL is set
        VastUtils.hitUri(this.error?.replace("[ERRORCODE]", error.toString()), 0L, null)
    }

    // Forwards the parent to every chain entry. Setting it does not change the tag's own parent.
    override var parent: AdWrap?
        get() = super.parent
        set(value) {
            adChains.forEach { it.parent = value }
        }

    companion object {

        fun decodeFromJsonElement(jsonElement: JsonElement) =
            JsonSerializer.jsonSerializer.decodeFromJsonElement<VastTagModel>(jsonElement)

        fun decodeFromString(vastTagModel: String) =
            JsonSerializer.jsonSerializer.decodeFromString<VastTagModel>(vastTagModel)

        fun encodeToJsonElement(vastTagModel: VastTagModel) =
            JsonSerializer.jsonSerializer.encodeToJsonElement(vastTagModel)

        fun encodeToString(vastTagModel: VastTagModel) =
            JsonSerializer.jsonSerializer.encodeToString(vastTagModel)
    }
}
