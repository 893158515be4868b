package cz.obrirel.exo2.iface

import android.os.Parcelable

import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.request.SplVersion

/**
 * tag should be unique per video, since it is the key for finding the playing media.
 */
interface Media : Parcelable {

    /**
     * Returns link to a video.
     *
     * @return link to a video
     */
    val mediaLink: String?

    /**
     * @return prefered SPL version that should be used by SimpleBuilder
     */
    val prefferedSplVersion: SplVersion?

    /**
     * Flags used by the SDN API.
     */
    val sdnFlags: Int

    /**
     * Analytics info.
     *
     * @return analytics info.
     */
    val analytics: Analytics?

    /**
     * The tag needs to be unique and should point to media (video) for which was created.
     *
     * @return Unique tag to find playing video
     */
    val tag: String?

    /**
     * @return instance of DrmConfig where will be config stored.
     */
    val drmConfiguration: DrmConfig?

    /**
     * Object for returning data for a notification. In this particular case it
     * is media description.
     *
     * @return Notification data.
     */
    val notificationMedia: NotificationMedia?

    /**
     * Source of art object.
     *
     * @return source for MediaArt object
     */
    val mediaArtSource: MediaArtSource?

    /**
     * @return Instance for advon in video preview or `null` if not available.
     */
    val preview: DefaultSznExo2MediaPreview?

    /**
     * @return Set of [SznUserParameters] to this [Media] exo params.
     */
    val userParameters: SznUserParameters?

    /**
     * @return Custom data models that can be used individually with each registered [PlayerListener].
     */
    val customData: Map<String, Parcelable>?

    /**
     * @return Variable that contains advertisement data.
     */
    val vastHolder: DefaultSznExo2VastHolder?

    /**
     * @return List of advert positions and for each it's start [Media.advertPositions].
     * @see [cz.obrirel.exo2.iface.AdvertPosition].
     */
    val advertPositions: Collection<AdvertPosition>?

    /**
     * @return [C.MediaType] of this media source.
     */
    val mediaType: Int
}
