/*
 * Receives the download callbacks started by saveDocument. When the document JSON is stored, the
 * save button state is refreshed on the main thread. A network failure shows a toast, and image
 * completions are ignored.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Handler
import android.os.Looper

import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.DocumentDownloader
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.widget.TorvelorToast

class DetailActivitySaveDownloadListener(private val activity: DetailActivity) :
    DocumentDownloader.IDocDownloadListener {
    override fun onDocumentJSONFinished(doc: IDownloadable) {
        // Posted to the main looper because invalidateOfflineState launches in lifecycleScope and
        // reads view model state.
        Handler(Looper.getMainLooper()).post { activity.invalidateOfflineState() }
    }

    override fun onNetworkError(doc: IDownloadable) {
        TorvelorToast.showText(
            activity, activity.resources.getString(R.string.error_no_network_subtitle), 1
        )
    }

    override fun onImageFinished(doc: IDownloadable, media: Media) {}
}
