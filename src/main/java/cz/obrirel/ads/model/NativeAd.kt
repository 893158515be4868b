/*
 * Turns an Ad into a typed container of native ad models. The companion build either wraps the
 * ad's VAST tag in a single NativeVastModel, or parses the ad's data string as JSON, reads its
 * "ads" array and "confirmImpUrl", and hands them to the array constructor. That constructor puts
 * SHOP entries into shop, takes the container's type from the first other entry with a known
 * adType, and keeps only entries of that type. Models are added through unchecked casts to T, so
 * the caller's choice of T has to match the type found.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Serializable
class NativeAd<T : NativeBaseModel> : BaseModel {
    var shop : Shop? = null
    var nativeAds: MutableList<T> = mutableListOf()
    var type: NativeType = NativeType.UNKNOWN
    var dsp: AdDsp = AdDsp.UNKNOWN

    /**
     * Leaves out type and dsp.
     */
    override fun toString(): String {
        return "NativeAd{" +
                "shop=" + shop +
                ", nativeAds=" + nativeAds +
                '}'
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T : NativeBaseModel> build(ad: Ad): NativeAd<T>? {
            val result: NativeAd<T>? = when {
                ad.isVast() -> {
                    // Returns null when isVast() holds but vast is null.
                    ad.vast?.let { NativeAd(it, ad.dsp) }
                }
                else -> {
                    val data = ad.data ?: return null
                    var dataJson = JsonSerializer.parseToJsonObject(data)
                    if (dataJson == null) {
                        // Fall back to the outermost braces when the payload is wrapped in other text
                        val start: Int = data.indexOf("{")
                        var end: Int = data.lastIndexOf("}")
                        // A brace at index 0 is not used here, because start must be positive. For
                        // example, with data cb({"ads":[]}) start is 3 and end is 12.
                        dataJson = if (start > 0 && end > start) {
                            // lastIndexOf gives the index of the brace itself, while substring's
                            // end is exclusive, so 12 becomes 13 and the slice keeps the closing
                            // brace.
                            end += 1
                            JsonSerializer.parseToJsonObject(data.substring(start, end))
                        } else {
                            null
                        }
                        dataJson ?: return null
                    }
                    // A payload without an "ads" array gives null rather than an empty container.
                    val ads = JsonUtil.optJsonArray(dataJson, "ads") ?: return null
                    val confirmImpUrl = JsonUtil.optString(dataJson, "confirmImpUrl")
                     NativeAd(ads, confirmImpUrl, ad.dsp)
                }
            }
            return result
        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(vast: VastTagModel, dsp: AdDsp?) : super(vast) {
        type = NativeType.VAST
        this.dsp = dsp ?: AdDsp.UNKNOWN
        // The cast is unchecked, so T is expected to accept NativeVastModel.
        nativeAds.add(NativeVastModel(vast) as T)
    }

    @Suppress("UNCHECKED_CAST")
    constructor(jsonArray: JsonArray?, confirmImpUrl: String?, dsp: AdDsp?) : super(jsonArray)  {
        jsonArray?.forEach { element: JsonElement ->
            val adJson: JsonObject? = JsonUtil.asJsonObject(element)
            if (adJson != null) {
                val adType = NativeType.get(JsonUtil.optString(adJson, "adType"))
                // dsp is only set inside the loop, so a null or empty array, or one with no
                // objects, leaves dsp as UNKNOWN even when a value is passed.
                this.dsp = dsp ?: AdDsp.UNKNOWN
                if(adType === NativeType.SHOP) {
                    shop = Shop(adJson)
                } else {
                    // An UNKNOWN adType leaves type as UNKNOWN, so a later entry can still fix it.
                    // Once it is set, entries of other types are dropped.
                    if(type === NativeType.UNKNOWN) type = adType
                    if (type === adType) {
                        val nativeAd: NativeBaseModel? =
                            when (type) {
                                NativeType.ADVERT -> Advert(adJson)
                                NativeType.BANNER -> Banner(adJson, confirmImpUrl)
                                NativeType.COMBINED -> Combined(adJson, confirmImpUrl)
                                NativeType.DRTG -> Drtg(adJson, confirmImpUrl)
                                // Dynamic banners are built with the same Banner model as plain
                                // banners.
                                NativeType.DYNAMIC_BANNER -> Banner(adJson, confirmImpUrl)
                                else -> null
                            }
                        if (nativeAd != null) {
                            try {
                                nativeAds.add(nativeAd as T)
                            } catch (e: Exception) {
                                if (KmmBuildConfig.isDebug) Log.e(
                                    "NativeAd",
                                    "Error adding ad to nativeAds: ${nativeAd}"
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
