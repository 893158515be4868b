/*
 * Fetches a fresh model snapshot and gives refresh intervals for upcoming and active states.
 */
package cz.obrirel.common.media.online

import android.content.Context

interface IOnlineMediaRequest {
    suspend fun call(context: Context): OnlineTtsMediaModel

    //UPCOMING - interval
    fun getRefreshUpcomingInterval(): Long

    //ACTIVE - interval
    fun getRefreshActiveInterval(): Long

    fun onUpdate() {
    }
}
