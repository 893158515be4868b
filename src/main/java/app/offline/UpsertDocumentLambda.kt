/*
 * Saves a document's JSON in the articles database and, when a user with an id is present, also
 * records it against that user. The user is read from the current value of the user provider's
 * LiveData. A null value or a missing id skips only the user-linked write.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider

import org.json.JSONObject

val UPSERT_DOCUMENT: suspend OfflineManager.(
        String, JSONObject, Boolean
) -> Unit = { docId, json, isSubscribed ->
    val user = SznUserProvider.getInstance(context).userLD.value
    val userId = user?.getUserId()?.let { it.toString() }

    with(ArticlesDatabase.getInstance(context)) {
        // This plain upsert runs whether or not a user was found.
        documentDao().upsert(docId, json)

        // The isSubscribed flag is stored only on this user-linked path.
        userId?.let { id ->
            userOpenedDao().upsertJoinWithUser(docId, json, isSubscribed, id)
        }
    }
}
