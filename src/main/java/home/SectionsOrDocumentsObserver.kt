/*
 * Serves two LiveData bindings, chosen by kind. Kind 0 refreshes the podcasts header: it asks the
 * activity's section view model whether the podcast section is available and sets the title's
 * icon, enabled state and click target. Any other kind appends newly loaded documents to a paging
 * adapter. It takes them from the emitted list, or from the source view model for Timeline,
 * Boolean or search emissions, and notifies the adapter of only the new range.
 */
package home

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.BranchClickListener
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.recycler.holder.TorvelorHpPodcastsViewHolder
import cz.obrirel.torvelor.search.SearchViewmodel
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.WrapPagingViewmodel

/**
 * One observer class serves several bindings; kind selects how owner and source are cast, so a
 * mismatched kind fails with a ClassCastException.
 */
class SectionsOrDocumentsObserver(val owner: Any?, val source: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val activity = owner as MainActivity?
                val holder = source as TorvelorHpPodcastsViewHolder

                // Null means the section state is unknown, either because the activity or its
                // section view model is absent.
                val state = activity?.sectionVM?.isSectionAvailable("podcast_section")
                val drawableId = when (state) {
                    true -> R.drawable.ic_arrow_forward
                    false -> R.drawable.ic_plus
                    else -> 0
                }
                with(holder.binding.title) {
                    // The title is clickable only once the section state is known; a drawable id
                    // of 0 shows no arrow or plus icon.
                    isEnabled = state != null
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
                    // The listener is attached even while the title is disabled, and it receives
                    // the activity, which may be null.
                    setOnClickListener(BranchClickListener(activity, "podcast_section", 24))
                }
            }
            else -> {
                val owner = owner as WrapPagingViewmodel
                val source = source as IWrappableViewmodel
                // This is the adapter's count before the emission; that many items are taken as
                // already shown.
                val loadedCount = owner.adapter.itemCount
                val loadedDocuments: List<Document>?
                when {
                    // For these triggers the emitted value is only a signal, and the documents are
                    // re-read from the source view model.
                    it is Timeline || it is Boolean || source is SearchViewmodel ->
                        loadedDocuments = source.documents?.map { it.content }
                    // Only the first element is type-checked, so an empty list is rejected and
                    // later elements are cast unchecked.
                    it is MutableList<*> -> if (it.firstOrNull() !is Document) throw IllegalArgumentException("wrong class in Wrapper") else loadedDocuments = it as MutableList<Document>
                    else -> throw IllegalArgumentException("wrong class in Wrapper")
                }
                // A source without documents yields null, and the adapter is left unchanged.
                if (loadedDocuments != null) {
                    with(owner.adapter) {
                        // With 0 shown, the whole list is added. When the list is no longer than
                        // what is shown, e.g. 25 shown and 20 loaded, nothing is added or
                        // notified. With 0 shown and an empty list, an empty add happens and no
                        // insert is notified.
                        when {
                            // When some items are already shown, only the tail past loadedCount is
                            // appended, e.g. 10 shown and 25 loaded adds items 10 to 24.
                            loadedCount == 0 -> addDocuments(loadedDocuments)
                            loadedCount < loadedDocuments.size -> addDocuments(loadedDocuments.subList(loadedCount, loadedDocuments.size))
                        }
                        // The count passed is the number just appended.
                        if (loadedDocuments.size > loadedCount) notifyItemRangeInserted(loadedCount, loadedDocuments.size - loadedCount)
                    }
                }
            }
        }
    }
}
