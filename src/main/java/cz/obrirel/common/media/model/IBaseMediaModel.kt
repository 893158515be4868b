package cz.obrirel.common.media.model

import android.content.Context
import android.os.Parcelable

import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity

/**
 * Common contract for playable media; a model wraps itself, so wrappedModel returns this.
 */
interface IBaseMediaModel : IModelWrapper<IBaseMediaModel>, Parcelable {

    /**
     * The base model is the end of any wrapper chain.
     */
    override val wrappedModel: IBaseMediaModel
        get() = this

    /**
     * @return id of this audio asset on backend for static audio, stream id for live audio (ignored in equality
     * check!)
     */
    val mediaId: String

    /**
     * Title of the media.
     */
    val mediaTitle: String

    /**
     * URL to media image (media_<resolution>)
     */
    val mediaImageUrl: String?

    /**
     * URL to media image (media_origin / episode_origin)
     */
    val originImageUrl: String?

    /**
     * Name of the author of the post.
     */
    val authorName: String?

    /**
     * Audio type.
     * @see MediaConstants
     */
    val mediaType: Int

    /**
     * Origin id of audio, that can be used to retrieve a stream or episodes.
     */
    val originId: String?

    /**
     * Origin title of audio, that can be displayed as a title for the stream or process (podcast).
     **/
    val originTitle: String

    /**
     * Audio duration in seconds, 0 for non-static audio
     */
    val mediaDuration: Long

    /**
     * Publication date in UTC
     */
    val mediaPublicationDate: Long

    /**
     * URL to media image (media_<resolution>)
     */
    val baseImageUrl: String?
        get() = mediaImageUrl

    /**
     * URL to media image (media_origin / episode_origin)
     */
    val baseOriginImageUrl: String?
        get() = originImageUrl

    /**
     * Resolves offline progress of given media object (from db).
     */
    suspend fun getProgress(context: Context): MediaProgressEntity? =
        MediaProgressManager.getInstance(context).getByMediaId(mediaId)
}
