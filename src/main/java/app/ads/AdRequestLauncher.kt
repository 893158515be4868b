/*
 * A suspend lambda that runs manager.suspendRequest on the IO dispatcher, using the manager's
 * context and the given list. It writes the outcome into the shared ref, so ref.element holds the
 * result only after the returned Deferred completes.
 */
package app.ads

import cz.obrirel.cns.ads.AdsManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class AdRequestLauncher(
    private val ref: Ref.ObjectRef<Any?>,
    private val manager: AdsManager,
    val list: List<*>
) : suspend (CoroutineScope) -> Deferred<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> {
        return scope.async(Dispatchers.IO) {
            ref.element = manager.suspendRequest(
                manager.context,
                list
            )
        }
    }
}
