package cz.obrirel.common.media.offline.db

/**
 * Database entity
 */
interface IMediaEntity {

    /**
     * Media Item ID
     */
    val mediaId: String

    /**
     * Media Item Type
     */
    val mediaType: Int

    /**
     * Media Item Title
     */
    val title: String

    /**
     * Media Item Image URL
     */
    val imageURL: String?

    /**
     * Media Item Origin ID
     */
    val originId: String?

    /**
     * Media Item Origin Title
     */
    val originTitle: String?

    /**
     * Media Item Origin Image
     */
    val originImageURL: String?

    /**
     * Media Item Origin Author
     */
    val originAuthor: String?

    /**
     * Media Item Duration
     */
    val duration: Long

    /**
     * Media Item Publication Date
     */
    val publicationDate: Long
}
