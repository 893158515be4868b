/*
 * Defines the Room row for one user's progress on one media item, holding a copy of the media's
 * descriptive fields next to progress, a finished flag and the last update time. Completion can
 * also be derived from duration and progress, with a margin that depends on media length.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index covers user and media id together, so each user keeps one progress row per
 * media id.
 */
@Entity(tableName = T_DB_MEDIA_PROGRESS, indices = [Index(value = [P_DB_USER_ID, P_DB_MEDIA_ID], unique = true)])
data class MediaProgressEntity(
    @ColumnInfo(name = P_DB_USER_ID) val userId: String,
    @ColumnInfo(name = P_DB_MEDIA_ID) override val mediaId: String,
    @ColumnInfo(name = P_DB_MEDIA_TYPE) override val mediaType: Int,
    @ColumnInfo(name = P_DB_TITLE) override val title: String,
    @ColumnInfo(name = P_DB_IMAGE_URL) override val imageURL: String?,
    @ColumnInfo(name = P_DB_ORIGIN_ID) override val originId: String?,
    @ColumnInfo(name = P_DB_ORIGIN_TITLE) override val originTitle: String?,
    @ColumnInfo(name = P_DB_ORIGIN_IMAGE_URL) override val originImageURL: String?,
    @ColumnInfo(name = P_DB_ORIGIN_AUTHOR) override val originAuthor: String?,
    @ColumnInfo(name = P_DB_DURATION) override val duration: Long,
    @ColumnInfo(name = P_DB_PUBLICATION_DATE) override val publicationDate: Long,
    @ColumnInfo(name = P_DB_PROGRESS) val progress: Long,
    @ColumnInfo(name = P_DB_FINISHED) val finished: Boolean,
    @ColumnInfo(name = P_DB_LAST_UPDATE_TIME) val lastUpdateTime: Long = System.currentTimeMillis()
) : IMediaEntity {

    /**
     * Assigned by Room on insert; declared in the body, so it is left out of the data class
     * equals, copy and toString.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = M_DB_ID)
    var id: Int = 0

    /**
     * Since && binds tighter than ||, isFinishedByDuration tests three length bands in
     * milliseconds: for 1_800_000 duration, progress 1_750_000 leaves 50_000, under the 60_000
     * margin, so this is false; for 200_000 duration, progress 185_000 leaves 15_000, over the
     * 10_000 margin, so this is true.
     */
    val isUnfinishedByDuration: Boolean
        get() = !isFinishedByDuration

    // Finished when flagged so, or when the remaining time is under a margin that grows with the media length
    val isFinishedByDuration: Boolean
        get() = finished ||
                (duration - progress < 60_000L) && (
                duration >= 1_500_000L) ||
                duration - progress < 30_000L &&
                duration >= 300_000L &&
                duration < 1_500_000L ||
                duration - progress < 10_000L &&
                duration < 300_000L
}
