/*
 * Room table row for a queued media item, implementing IReadableMediaEntity with an int position
 * and an availability flag that defaults to true.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class QueueMediaEntity(
    override val mediaId: String,
    override val mediaType: Int,
    override val title: String,
    override val imageURL: String?,
    override val originId: String?,
    override val originTitle: String?,
    override val originImageURL: String?,
    override val originAuthor: String?,
    override val duration: Long,
    override val publicationDate: Long,
    override val ttsDataset: String?,
    var order: Int,
    var isAvailable: Boolean = true
) : IReadableMediaEntity {
    /**
     * Room assigns the id on insert when it is still 0; being outside the constructor, it is
     * excluded from equals, hashCode and copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
