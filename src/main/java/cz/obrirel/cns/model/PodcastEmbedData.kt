/*
 * Holds a reference to a podcast episode, parsed from JSON, and later resolves it into a media
 * model. A caller builds it from JSON or a parcel, then calls fetch to load the episode by
 * contentId, and wrappedModel exposes what fetch stored. Only contentId and configId go into the
 * parcel, so mediaModel is null after a restore until fetch runs again.
 */
package cz.obrirel.cns.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.podcast.request.PodcastEpisodeDetailRequest
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONObject

class PodcastEmbedData : IModelWrapper<IBaseMediaModel>, Parcelable {

    var mediaModel: IBaseMediaModel? = null

    override val wrappedModel: IBaseMediaModel?
        get() = mediaModel

    var contentId: String? = null
    var configId: String? = null

    constructor(obj: JSONObject) {
        // optLong gives 0 for a missing or non-numeric key, so this becomes the string "0" rather
        // than null.
        contentId = obj.optLong("contentId").toString()
        configId = with(CnsUtil) { obj.optString("configId").orNullIfEmpty() }
    }

    constructor(parcel: Parcel) {
        contentId = parcel.readString()
        configId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    suspend fun fetch(context: Context) {
        // Only a parcel-restored instance can have a null id here, and then mediaModel stays
        // unchanged.
        val contentId = this.contentId ?: return
        mediaModel = PodcastEpisodeDetailRequest(context, contentId).call().firstOrNull()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeString(configId)
    }

    companion object CREATOR : Parcelable.Creator<PodcastEmbedData> {
        override fun createFromParcel(parcel: Parcel): PodcastEmbedData {
            return PodcastEmbedData(parcel)
        }

        override fun newArray(size: Int): Array<PodcastEmbedData?> {
            return arrayOfNulls(size)
        }
    }

}
