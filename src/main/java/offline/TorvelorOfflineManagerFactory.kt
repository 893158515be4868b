/*
 * Function object that creates a new TorvelorOfflineManager for each Context it is invoked with.
 */
package offline

import android.content.Context
import cz.obrirel.torvelor.offline.TorvelorOfflineManager

object TorvelorOfflineManagerFactory : (Context) -> TorvelorOfflineManager {
    override fun invoke(context: Context): TorvelorOfflineManager {
        return TorvelorOfflineManager(context)
    }
}
