/*
 * A podcast embed molecule that delegates to PodcastEmbedData. It parses the embed from JSON and
 * exposes that object's wrappedModel to the media code through IModelWrapper. Only embedData is
 * parceled after the base fields.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.PodcastEmbedData
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper

import org.json.JSONException
import org.json.JSONObject

/**
 * An embedded podcast episode; [wrappedModel] is the episode once [embedData] has fetched it.
 */
class PodcastMolecule : BaseMolecule, IModelWrapper<IBaseMediaModel> {

    var embedData: PodcastEmbedData? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // Uses the nested "podcastEmbed" object when present and otherwise the molecule's own
        // JSON, so parseProperties always assigns a non-null embedData.
        embedData = PodcastEmbedData(obj.optJSONObject("podcastEmbed") ?: obj)
    }

    override val wrappedModel: IBaseMediaModel?
        get() = embedData?.wrappedModel

    constructor(parcel: Parcel) : super(parcel) {
        embedData = parcel.readParcelable(PodcastEmbedData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(embedData, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PodcastMolecule> {
        override fun createFromParcel(parcel: Parcel): PodcastMolecule = PodcastMolecule(parcel)

        override fun newArray(size: Int): Array<PodcastMolecule?> = arrayOfNulls(size)
    }
}
