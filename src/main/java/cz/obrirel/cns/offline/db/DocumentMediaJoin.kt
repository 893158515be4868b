/*
 * Link row in which the docUid and mediaUid pair is the composite key, so each link is stored
 * once.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity

@Entity(tableName = "joins", primaryKeys = ["docUid", "mediaUid"])
data class DocumentMediaJoin(val docUid: String, val mediaUid: String)
