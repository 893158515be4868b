/*
 * Holds paged search results for one query and feeds them to a SearchAdapter. fetch shows the
 * shimmer and, unless a load is already running, sets the lock and starts loadNextPage on the IO
 * dispatcher; onResult then appends the results to docs on the main thread. The request object is
 * reused while the query is unchanged and rebuilt when it differs. triggerObservers chooses
 * whether changes to docs reach LiveData observers or only the adapter.
 */
package cz.obrirel.torvelor.search

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.recycler.adapter.SearchAdapter
import cz.obrirel.torvelor.request.TorvelorSearchRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewmodel(app: Application, own: LifecycleOwner?, query: String?) : PagingViewModel<WrapContent<*>>(app, 0), IWrappableViewmodel {

    companion object {
        const val SEARCH_SECTION_POS = 0
    }

    private var fetchJob: Job? = null
    var query: String? = null
    var docs: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData()
    internal val documentAdapter: SearchAdapter by lazy { SearchAdapter(this) }
    /**
     * When true, list changes are republished through docs so observers fire; when false, only the
     * adapter is notified.
     */
    var triggerObservers = false
    var limit = 10

    init {
        if (query != null) {
            this.query = query
        }

        lifecycleOwner = WeakReference(own)
    }

    fun clearDocs() {
        when (triggerObservers) {
            true -> {
                // Replacing the LiveData leaves observers on the old instance, and the next
                // onResult takes the first-page path because its value is null.
                docs = MutableLiveData<MutableList<WrapContent<*>>>()
            }
            false -> {
                docs.value?.clear()
            }
        }
    }

    override fun createRequest(): BaseRequest<WrapContent<*>> {
        // A request built for the same query is returned as is, not rebuilt.
        if (request != null && query == (request as? TorvelorSearchRequest)?.query)
            return request!!
        request = TorvelorSearchRequest(getApplication<Application>(), query!!, limit)
        return request!!
    }

    override fun fetch(listener: IErrorHandler, forceOffline: Boolean) {
        this.listener = WeakReference(listener)
        // The shimmer is shown on every call, even when the lock makes this call skip loading.
        launch(Dispatchers.Main + Job()) {
            documentAdapter.showShimmer()
        }

        if (!lock) {
            lock = true
            fetchJob = launch(Dispatchers.IO + Job()) {
                loadNextPage()
            }
        }
    }

    fun fetchNewQuery(listener: IErrorHandler) {
        when (true) {
            // isActive is Boolean?, so a null job is not equal to true and falls to else.
            // Cancelling also resets lock, which the following fetch needs in order to start
            // loading.
            fetchJob?.isActive -> {
                fetchJob?.cancel()
                lock = false
            }
            else -> {}
        }
        this.fetch(listener)
    }

    fun getAdapter(): BaseAdapter = documentAdapter

    /**
     * Keeps only wrappers whose content is a Document; other wrapped types in docs are left out.
     */
    override val documents: List<WrapContent<Document>> get() {
        val result = ArrayList<WrapContent<Document>>()
        docs.value?.forEach { doc ->
            if (doc.content is Document) {
                val wrapContent = doc as WrapContent<Document>
                result.add(wrapContent)
            }
        }
        return result
    }

    override fun getObservableLD(): MutableLiveData<*> {
        return docs
    }

    override fun onResult(value: List<WrapContent<*>>) {
        documentAdapter.hideShimmer()

        // A null value marks the first page: the list is set and the adapter redraws everything.
        if (docs.value == null) {
            docs.value = value.toMutableList()
            documentAdapter.notifyDataSetChanged()
        } else {
            // start is the old size, so the range inserted begins after the last old item, e.g. 10
            // old plus 5 new inserts 10 to 14.
            val start = docs.value?.size ?: 0
            docs.value?.addAll(value)
            when (triggerObservers) {
                true -> {
                    // Reassigning the same list fires observers, which the in-place addAll does
                    // not.
                    docs.value = docs.value
                }
                false -> {}
            }
            documentAdapter.notifyItemRangeInserted(start, value.size)
        }
    }

    /**
     * Loads the next page of the current query: results are handed to onResult on the main
     * thread, then the fetch lock is released.
     */
    private suspend fun loadNextPage() {
        updateRequest()
        initRequest()
        val list: MutableList<WrapContent<*>> = mutableListOf()
        callRequest()?.let { collectResult(it, list) }
        withContext(Dispatchers.Main) {
            onResult(list)
        }
        onFetchUnlock()
    }

    override fun setObservableLD(data: MutableLiveData<*>) {}

    override fun updateRequest(request: BaseRequest<WrapContent<*>>) {
        if (this.query == null) return
        // The request stays as it is when there is no query or when it already targets this query.
        if (query == (request as? TorvelorSearchRequest)?.query) return
        this.request = TorvelorSearchRequest(getApplication<Application>(), query!!, limit)
    }
}
