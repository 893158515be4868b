/*
 * Room row for a downloaded media item, holding the shared media fields plus download bookkeeping:
 * download ID, list position (ord), save time, state and progress. Unless given, saveTime is the
 * clock time when the object is built, state is 2 and progress is 0.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both indices are non-unique, so several rows may share a media_id and media_type pair. The
 * composite index also serves lookups by media_id alone, and origin_id has its own index.
 */
@Entity(tableName = "downloaded_media", indices = [Index(value = ["media_id", "media_type"]), Index(value = ["origin_id"])])
data class DownloadedMediaEntity(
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
        @ColumnInfo(name = "download_id") val downloadId: String? = null,
        @ColumnInfo(name = "ord") var order: Int,
        @ColumnInfo(name = "save_time") val saveTime: Long = System.currentTimeMillis(),
        @ColumnInfo(name = "state") val state: Int = 2,
        @ColumnInfo(name = "progress") val progress: Int = 0
) : IMediaEntity {

    /**
     * Declared in the body, so id is left out of the data class equals, hashCode, copy and
     * toString. An id of 0 lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
