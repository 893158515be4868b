/*
 * Room entity for the user table, holding only the userId primary key.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class UserEntity(
        @PrimaryKey
        val userId: String)
