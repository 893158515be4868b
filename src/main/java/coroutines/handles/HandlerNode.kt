/*
 * A lock-free list node carrying a cause handler, which disposes itself by unlinking from its
 * list.
 */
package coroutines.handles

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class HandlerNode(
    val handler: (cause: Throwable?) -> Unit,
) : LockFreeLinkedListNode(), DisposableHandle {
    override fun dispose() {
        remove()
    }
}
