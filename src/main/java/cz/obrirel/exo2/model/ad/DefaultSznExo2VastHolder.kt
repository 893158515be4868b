/*
 * Keeps a VAST tag model as a serialized string, decodes it lazily and parcels only that string.
 * getVideoClick and toMedia follow the same path from an Ad to its first linear. toMedia wraps the
 * chosen media file in a Media that points back to this holder.
 */
package cz.obrirel.exo2.model.ad

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.model.DefaultSznExo2Media

class DefaultSznExo2VastHolder(
    private val serializedVastTagModel: String,
) : Parcelable {

    /**
     * Decoded on first read and then cached; parcelling never reads it, so it never triggers
     * decoding.
     */
    val vastTagModel: VastTagModel by lazy {
        VastTagModel.decodeFromString(serializedVastTagModel)
    }

    fun getVideoClick(): String? {
        // Takes the first Ad in adChains and skips any other entries; a null anywhere along the
        // chain gives null.
        return vastTagModel.adChains.filterIsInstance<Ad>().firstOrNull()
            ?.inlajn
            ?.creatives?.firstOrNull()
            ?.linears?.firstOrNull()
            ?.videoClicks?.clickThrough?.uri
    }

    /**
     * Unlike getVideoClick, this returns null unless the first adChains entry is itself an Ad.
     * Example: with spl and hls null and mp4s [a, b], b is used.
     */
    fun toMedia(): Media? {
        // Preferred media source: SPL, then HLS, then the last MP4, then the last audio file
        val mediaFile = ((vastTagModel.adChains.firstOrNull() as? Ad)
            ?.inlajn
            ?.creatives?.firstOrNull()
            ?.linears?.firstOrNull())
            ?.let { linear ->
                linear.spl ?: linear.hls ?: linear.mp4s?.lastOrNull() ?: linear.audioMpegs?.lastOrNull()
            } ?: return null

        val mediaUri = mediaFile.uri ?: return null

        // Matching is exact; any other type, null included, maps to MEDIA_SPL.
        val mediaType = when (mediaFile.type) {
            "application/mp4" -> SznExo2.Types.MEDIA_MP4
            "application/x-mpegURL" -> SznExo2.Types.MEDIA_HLS
            else -> SznExo2.Types.MEDIA_SPL
        }

        return DefaultSznExo2Media.Builder(mediaUri)
            .setSdnFlags(SznExo2.Types.SDN_FLAG_AUDIO_VIDEO)
            .setMediaType(mediaType)
            .setVastHolder(this)
            .build()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the string is written, so createFromParcel must read exactly this one string, and
        // the model is decoded again lazily.
        dest.writeString(serializedVastTagModel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2VastHolder> =
            object : Parcelable.Creator<DefaultSznExo2VastHolder> {
                override fun createFromParcel(parcel: Parcel): DefaultSznExo2VastHolder =
                    DefaultSznExo2VastHolder(parcel.readString()!!)

                override fun newArray(size: Int): Array<DefaultSznExo2VastHolder?> =
                    arrayOfNulls(size)
            }
    }
}
