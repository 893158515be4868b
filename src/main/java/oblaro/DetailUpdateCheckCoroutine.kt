/*
 * Compares the server's update timestamp for a document with its stored last-update time and
 * raises the shared flag when the server copy is newer. It then launches refreshDetail on the main
 * dispatcher, which reads that flag.
 */
package oblaro

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.torvelor.view.fragment.DetailFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun DetailFragment.checkDetailUpdate(scope: CoroutineScope, document: DocumentDetail, showIndicator: Ref.BooleanRef) {
    val fetchUpdateInfo = detailVM.fetchUpdateInfo(document.uid.toString())
    // The document has been updated on the server since the local copy was stored
    if (fetchUpdateInfo > CnsUtil.getTimestamp(document.dateOfLastUpdate)) {
        // The flag is never reset to false here, so a value already true stays true.
        showIndicator.element = true
    }
    // The fresh Job replaces the scope's job as parent, so cancelling the scope does not cancel
    // this refresh.
    scope.launch(Dispatchers.Main + Job()) {
        refreshDetail(document, showIndicator)
    }
}
