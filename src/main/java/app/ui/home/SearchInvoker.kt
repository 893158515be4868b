/*
 * Defers a search, running the section's search with the stored activity, query and focus flag
 * when invoked.
 */
package app.ui.home

import android.app.Activity
import cz.obrirel.torvelor.model.SearchSection

class SearchInvoker(private val section: SearchSection, private val activity: Activity, private val query: String, private val focus: Boolean) : () -> Unit {
    override fun invoke() {
        section.performSearch(activity, query, focus)
    }
}
