/*
 * Pages the author section list. PagingViewModel gets the current TorvelorAuthorSectionRequest
 * from createRequest, fetch shows shimmer placeholders first, and each page is appended to authors
 * with the adapter told the inserted range. reset empties the list, reports the removal and
 * replaces the request so paging starts over.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorAuthorSectionRequest
import cz.obrirel.torvelor.view.fragment.adapter.AuthorSectionAdapter

import java.lang.ref.WeakReference

class TorvelorAuthorSectionViewmodel(app: Application, own: LifecycleOwner?) : PagingViewModel<WrapContent<*>>(app, 0) {
    var authors: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(arrayListOf<WrapContent<*>>())
    private var sectionRequest: TorvelorAuthorSectionRequest? = TorvelorAuthorSectionRequest(getApplication<Application>())

    /**
     * The cast is unchecked; this relies on TorvelorAuthorSectionRequest producing WrapContent
     * items.
     */
    override fun createRequest(): BaseRequest<WrapContent<*>> {
        return sectionRequest as BaseRequest<WrapContent<*>>
    }

    var authorSectionAdapter: AuthorSectionAdapter

    /**
     * Shows AUTHOR_SHIMMER_COUNT placeholders until onResult hides them.
     */
    override fun fetch(listener: IErrorHandler, forceOffline: Boolean) {

        authorSectionAdapter.showShimmer(R.layout.shimmer_author, AUTHOR_SHIMMER_COUNT)

        super.fetch(listener, tabPosition, forceOffline)
    }

    override fun onResult(value: List<WrapContent<*>>) {
        authorSectionAdapter.hideShimmer()
        // An empty page only hides the shimmer.
        if(value.isEmpty()) return

        // With 10 authors shown and a page of 5, positions 10 to 14 are reported.
        val size = (authors.value)?.size ?: 0
        (authors.value)?.addAll(value)
        // The new items are reported as inserted starting at size.
        authorSectionAdapter.notifyItemRangeInserted(size, value.size)
    }


    fun reset(){
        request = null
        // The size is read before clearing, so the removed range covers every previous item.
        val size = (authors.value)?.size ?: 0
        (authors.value)?.clear()
        authorSectionAdapter.notifyItemRangeRemoved(0, size)
        sectionRequest = TorvelorAuthorSectionRequest(getApplication<Application>())
    }

    init {
        lifecycleOwner = WeakReference(own)
        // The adapter is created here and holds this viewmodel; fetch, onResult and reset all use
        // it.
        authorSectionAdapter = AuthorSectionAdapter(this)
    }

    companion object{
        const val AUTHOR_SHIMMER_COUNT = 10
    }
}
