package cz.obrirel.cns.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * This viewmodel handles paged [ITimeline] results and exposes their documents
 * as [WrapContent] lists for the timeline adapter.
 */
abstract class TimelineViewmodel(app: Application, val timelineId: String, position: Int) : PagingViewModel<ITimeline>(app, position), IWrappableViewmodel, ITimelineViewmodel {

    /**
     * When set, fetched timelines are not stored in the offline database.
     */
    open var disableCache = false

    /**
     * When set, the next result replaces the current data instead of being appended to it.
     */
    var isRefreshing = false

    val timeline:MutableLiveData<ITimeline> = MutableLiveData()

    /**
     * Contains the LiveData extension of data required to safely render or rebind a recycler view's items.
     */
    val dataLive: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(ArrayList())

    override fun getObservableLD(): MutableLiveData<*> {
        return timeline
    }

    override fun setObservableLD(observable: MutableLiveData<*>) {
        // the observable data is always [timeline]
    }

    override fun getData(): List<WrapContent<*>> {
        // Returns a copy, so callers cannot change the published list.
        return dataLive.value?.toList() ?: listOf()
    }

    /**
     * Buffer used to assemble the new data set in [onDocumentResult].
     */
    var tmpNewData: MutableList<WrapContent<*>> = ArrayList()

    /**
     * Wraps [docs], merges them with the current data unless refreshing,
     * and dispatches the differences to the adapter.
     *
     * @param docs Documents to be displayed by the adapter
     * @see getDiffUtilCallback
     */
    override fun onDocumentResult(docs: List<Document>) {
        onDocumentResult(docs, dataLive.value)
    }

    override fun onDocumentResult(docs: List<Document>, oldDocs: List<WrapContent<*>>?) {
        // New documents go after existing data: with 20 shown and 10 fetched, the new list holds
        // 30 with the fetched ones at positions 20 to 29.
        tmpNewData.addAll(onDocument(docs))
        // A refresh consumes the flag here, so only this result replaces the data.
        if (isRefreshing) {
            isRefreshing = false
        } else {
            tmpNewData.addAll(0, dataLive.value ?: ArrayList())
        }
        // The diff must be dispatched before dataLive changes, so the adapter moves from the old
        // list to the new one in one step.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(getDiffUtilCallback(oldDocs, tmpNewData))
        diffResult.dispatchUpdatesTo(adapter)
        // A fresh list is published so observers never hold the reusable buffer, which is cleared
        // below.
        val newData = ArrayList<WrapContent<*>>()
        newData.addAll(tmpNewData)
        dataLive.value = newData
        tmpNewData.clear()
    }

    /**
     * Callback to determine diffs between the current data set and the new one.
     */
    abstract fun getDiffUtilCallback(oldList: List<WrapContent<*>>?, newList: List<WrapContent<*>>?): DiffUtil.Callback


    /**
     * Wraps the given documents for the adapter.
     *
     * @param docs The base documents
     * @return Wrapped documents, the results could or could not be strictly of [Document]
     */
    abstract fun onDocument(docs: List<Document>?): List<WrapContent<*>>

    val adapter: TimelineAdapter
        get() = adapterLazy.value
    /**
     * The adapter is created once on first access, so every later read returns the same instance.
     */
    private val adapterLazy: Lazy<TimelineAdapter> = lazy { this.timelineAdapter }

    /**
     * Gets the Timeline Adapter.
     */
    abstract val timelineAdapter: TimelineAdapter

    /**
     * Creates a ViewHolder Factory for use with an adapter.
     * @return the factory
     * @see cz.obrirel.cns.recycler.adapter.TimelineAdapter
     */
    abstract val vHFactoryForAdapter: IViewHolderFactory

    override fun onResult(value: List<ITimeline>) {
        val result = value.firstOrNull()
        if (result != null) {
            // Network results that arrive after refresh cleared the request are dropped; cached
            // results always pass.
            if (request == null && !result.fromCache) return
            // A non-refreshing result on an existing timeline is a further page, so its documents
            // are appended in place.
            if (timeline.value != null && !isRefreshing) {
                // if we have fetched some documents already, append the new ones to the end
                timeline.value = timeline.value?.apply {
                    documents.addAll(result.documents)
                }
            } else {
                timeline.value = result
                // if this is the first page of a timeline, make it available offline right away
                if (!disableCache && !result.fromCache && CommonUtil.isNetworkAvailable(getApplication<Application>())) {
                    // Only first pages fetched online are cached; a null title is stored as an
                    // empty string and a missing request as an empty JSON object.
                    OfflineManager.getInstance(getApplication<Application>()).cacheTimeline(timelineId, result.title ?: "", request?.rawJson
                            ?: JSONObject())
                }
            }
            // Runs for both first and later pages, so the adapter always receives the new
            // documents.
            onDocumentResult(result.documents)
        }
    }

    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        // A timeline counts as loaded only when data exists and no refresh is pending.
        val loaded = timeline.value != null && !isRefreshing
        // nothing loaded yet (or refreshing) while offline: try the local database first
        if (!loaded && (!CommonUtil.isNetworkAvailable(getApplication<Application>()) || forceOffline)) {
            // The database is read off the main thread; the result and any network fallback are
            // handled back on Main.
            launch(Dispatchers.IO + Job()) {
                val cached = readTimelineFromDatabase()
                withContext(Dispatchers.Main) {
                    if (cached != null) {
                        onResult(listOf(cached))
                    } else {
                        super.fetch(listener, tabPosition, forceOffline)
                    }
                }
            }
        } else if (!loaded || !forceOffline) {
            super.fetch(listener, tabPosition, forceOffline)
        }
    }

    override val documents: List<WrapContent<Document>>
        get() = dataLive.value?.filter { it.content is Document }?.map { it as WrapContent<Document> }
                ?: listOf()

    override fun getDocumentPosition(uid: Int): Int {
        // Returns -1 when no data is set or no document has this uid.
        return dataLive.value?.find { it.content is Document && (it.content as Document?)?.uid == uid }?.bindingPosition
                ?: -1
    }

    open suspend fun readTimelineFromDatabase(): ITimeline? {
        return OfflineManager.getInstance(getApplication<Application>()).getTimeline(timelineId)
    }

    /**
     * Marks the viewmodel to be refreshing content and drops the current request.
     *
     * @see isRefreshing
     */
    open fun refresh() {
        // With request cleared, onResult ignores network results until a new request is set.
        isRefreshing = true
        request = null
    }
}
