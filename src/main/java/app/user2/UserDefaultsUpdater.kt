/*
 * Records the profile's user id in the articles database and points the visited database's
 * defaults at that same user.
 */
package app.user2

import android.content.Context

import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.VisitedDatabase
import cz.obrirel.common.user.model.SznUserProfile

suspend fun updateUserDefaults(application: Context, userProfile: SznUserProfile) {
    val articlesDatabase = ArticlesDatabase.getInstance(application)
    // The id is stored in its string form.
    val id = userProfile.getUserId().toString()
    articlesDatabase.userDao().insert(id)
    VisitedDatabase.getInstance(application).visitedDao().updateDefaultsToCurrentUser(id)
}
