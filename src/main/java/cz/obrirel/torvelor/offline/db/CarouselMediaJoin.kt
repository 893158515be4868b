/*
 * Many-to-many join rows between carousels and media; the composite key allows each pair once, and
 * separate indexes serve lookups from either side.
 */
package cz.obrirel.torvelor.offline.db

import androidx.room.Entity
import androidx.room.Index

@Entity(tableName = "CarouselMediaJoin", primaryKeys = ["carouselComponentId", "mediaUid"], indices = [
    Index(value = ["mediaUid"], unique = false),
    Index(value = ["carouselComponentId"], unique = false)
])
data class CarouselMediaJoin(val carouselComponentId: String, val mediaUid: String)
