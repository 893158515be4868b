/*
 * Ends a search's loading state by hiding the progress bar when there is one and detaching the
 * given observer from the view model's docs.
 */
package app.ui.home

import android.widget.ProgressBar
import androidx.lifecycle.Observer
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.search.SearchViewmodel

class SearchProgressHider(private val progress: ProgressBar?, private val viewmodel: SearchViewmodel, private val observer: Observer<Any?>) {
    fun hide() {
        progress?.setVisible(false)
        viewmodel.docs.removeObserver(observer)
    }
}
