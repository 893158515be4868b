package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "polls",
    indices = [Index(value = ["uid", "userId"], unique = true)]
)
data class PollEntity(
    val uid: String,
    val userId: Int,
    val answerId: String?
) {
    /**
     * Declared outside the constructor with a value of 0, so Room assigns the id when the row is
     * inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
