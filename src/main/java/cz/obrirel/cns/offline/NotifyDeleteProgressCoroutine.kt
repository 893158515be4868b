/*
 * Reports zero of zero to the listener, if one is set.
 */
package cz.obrirel.cns.offline

internal class NotifyDeleteProgressCoroutine(private val listener: OfflineManager.DeleteProgressListener?) {

    suspend fun run(){
        listener?.onDeleteProgress(0, 0)
    }
}
