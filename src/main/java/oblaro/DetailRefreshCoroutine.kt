/*
 * Passes the document and the shared flag's value at call time to the fragment's
 * showOfflineIndicator.
 */
package oblaro

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.torvelor.view.fragment.DetailFragment
import kotlin.jvm.internal.Ref

suspend fun DetailFragment.refreshDetail(document: DocumentDetail, showIndicator: Ref.BooleanRef) {
    showOfflineIndicator(document, showIndicator.element)
}
