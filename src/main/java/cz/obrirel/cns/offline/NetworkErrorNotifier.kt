/*
 * Reports a network error for its stored downloadable to the optional download listener.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.model.IDownloadable

class NetworkErrorNotifier (private val listener: DocumentDownloader.IDocDownloadListener?, private val downloadable: IDownloadable)
{
    fun notifyError()
    {
        listener?.onNetworkError(downloadable)
    }
}
