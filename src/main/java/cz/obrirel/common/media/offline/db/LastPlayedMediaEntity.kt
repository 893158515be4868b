/*
 * Room row for the last played media item, with the shared fields plus the TTS dataset.
 * isAvailable has no ColumnInfo, so its column is named isAvailable, and it defaults to true.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Only one row may exist per media_id, whatever its media_type. A duplicate insert hits this
 * constraint, and the DAO's conflict strategy decides the result.
 */
@Entity(tableName = "last_played_article", indices = [Index(value = ["media_id"], unique = true)])
data class LastPlayedMediaEntity(
        @ColumnInfo(name = "media_id") override val mediaId: String,
        @ColumnInfo(name = "media_type") override val mediaType: Int,
        override val title: String,
        @ColumnInfo(name = "image_url") override val imageURL: String?,
        @ColumnInfo(name = "origin_id") override val originId: String?,
        @ColumnInfo(name = "origin_title") override val originTitle: String?,
        @ColumnInfo(name = "origin_image_url") override val originImageURL: String?,
        @ColumnInfo(name = "origin_author") override val originAuthor: String?,
        @ColumnInfo(name = "duration") override val duration: Long,
        @ColumnInfo(name = "publication_date") override val publicationDate: Long,
        @ColumnInfo(name = "tts_dataset") override val ttsDataset: String?,
        var isAvailable: Boolean = true
) : IReadableMediaEntity {

    /**
     * Left out of the data class equality. An id of 0 lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
