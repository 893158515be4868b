/*
 * Re-fetches online content periodically until the enclosing coroutine scope is cancelled.
 */
package viewmodel.jobs

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.cns.viewmodel.OnlineFetchUpLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.RefreshLoop(viewModel: OnlineContentViewModel) {
    while (isActive) {
        // Waiting first means the first fetch comes one refreshPeriod after start; cancellation
        // during the wait ends the loop.
        delay(viewModel.refreshPeriod)
        withContext(Dispatchers.Main) { OnlineFetchUpLambda(viewModel)() }
    }
}
