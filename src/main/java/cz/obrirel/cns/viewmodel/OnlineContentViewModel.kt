/*
 * View model for the list of live posts under an article. init stores the document, records
 * whether it is still live and fetches the first page downward. fetch uses directionLock to allow
 * one fetch at a time, builds the request through the abstract createRequest, registers error
 * handling and launches the loader, whose results come back through onResult. Results either go
 * straight into posts, parts and the adapter below the OnlineHeader, or, during the periodic
 * check, wait in pendingTimeline until refresh. UI code subscribes through the observe functions,
 * which bind to the weakly held lifecycle owner.
 */
package cz.obrirel.cns.viewmodel

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.BaseViewmodel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import viewmodel.jobs.RefreshLoop

import java.lang.ref.WeakReference

/**
 * The posts of a live article: pages them in both directions below the article's OnlineHeader
 * and, while the article is live, asks for newer posts every [refreshPeriod] ms; newer posts wait
 * in [pendingTimeline] until the reader refreshes.
 */
abstract class OnlineContentViewModel(
    app: Application,
    owner: LifecycleOwner,
    private val errorHandler: IErrorHandler?,
    adapter: DetailAdapter,
    private val bindPostsAsNested: Boolean
) : BaseViewmodel(app) {

    /** NONE: no fetch runs (the first commit's requests and holders treat any other direction as idle). */
    enum class OnlinePagingDirection { UP, DOWN, NONE }

    /**
     * Held weakly so the view model does not keep the adapter, and through it the views, alive;
     * every use must cope with null.
     */
    private val adapterRef = WeakReference(adapter)
    val detailAdapter: DetailAdapter? get() = adapterRef.get()

    lateinit var detail: DocumentDetail
    var initialized = false
    var request: BaseRequest<OnlineTimeline>? = null
    /**
     * Non-null while the refresh loop runs; startTimelineUpdate checks it so a second loop is
     * never started.
     */
    var timerJob: Job? = null
    var refreshPeriod: Long = 30_000
    @JvmField
    var pagingLimit: Int = 10

    /**
     * The posts shown, oldest last, and the list items made of them.
     */
    val posts: MutableList<Post> = mutableListOf()
    /**
     * Kept parallel to posts, but not index for index: a post adds one item when nested, or one
     * item per wrapped molecule otherwise.
     */
    val parts: MutableList<IBaseContent> = mutableListOf()

    /**
     * Null means idle; any direction means a fetch holds the lock. Within this class only
     * resetState clears it.
     */
    val directionLock = MutableLiveData<OnlinePagingDirection?>(null)
    /**
     * The number of new posts found by the periodic check that are not yet shown.
     */
    val pendingCount = MutableLiveData(0)
    var pendingTimeline: OnlineTimeline? = null
    val error = MutableLiveData<ErrorModel?>(null)
    private val liveStatus = MutableLiveData(false)
    private val timelineLoaded = MutableLiveData<OnlineTimeline>()
    /**
     * True while the running fetch goes upward with posts already shown; onResult reads it to
     * decide whether results wait.
     */
    private var periodicRequest = false

    init {
        // lifecycleOwner belongs to BaseViewmodel. Held weakly, it lets observe calls quietly do
        // nothing once the owner is gone.
        lifecycleOwner = WeakReference(owner)
    }

    abstract fun createRequest(direction: OnlinePagingDirection): BaseRequest<OnlineTimeline>

    open fun updateRequest(direction: OnlinePagingDirection) {
        request = createRequest(direction)
    }

    fun init(document: DocumentDetail) {
        detail = document
        initialized = false
        // An ended document is not live, so startTimelineUpdate will refuse to start the loop.
        liveStatus.value = !document.ended
        // If a fetch already holds the lock, this first fetch is dropped.
        fetch(OnlinePagingDirection.DOWN, false)
    }

    fun isLive(): LiveData<Boolean> = liveStatus

    fun isPeriodicRequest(): Boolean = periodicRequest

    fun getPagingLimit(): Int = pagingLimit

    /**
     * Loads the next page; a page of newer posts (UP) while posts are shown is the periodic check.
     */
    fun fetch(direction: OnlinePagingDirection, forceOffline: Boolean) {
        // A second call while one fetch runs returns at once. For example, a downward page asked
        // for during a periodic upward fetch is ignored, not queued.
        if (directionLock.value != null) return
        directionLock.value = direction
        // An upward fetch with nothing shown is an ordinary first load, so its results are shown
        // directly.
        periodicRequest = direction == OnlinePagingDirection.UP && posts.isNotEmpty()
        updateRequest(direction)
        val currentRequest = request ?: return
        // Errors on this request are reported silently; the retry repeats the same direction and
        // offline flag.
        errorHandler?.observeForError(currentRequest, ErrorModel.ERROR_SILENT, errCallback = OnlineErrorHandlerLambda(this),
            retryAction = OnlineFetchAction(this, direction, forceOffline))
        // launch runs in the view model's own coroutine scope.
        launch { OnlineTimelineLoader(this@OnlineContentViewModel, direction, forceOffline).run { invoke() } }
    }

    /**
     * Asks for the next older page with the offline flag set to true.
     */
    fun onLoadNext() = fetch(OnlinePagingDirection.DOWN, true)

    fun startTimelineUpdate() {
        // Starts at most one loop, and only while the document is live.
        if (timerJob != null || liveStatus.value != true) return
        timerJob = launch { RefreshLoop(this@OnlineContentViewModel) }
    }

    fun releaseUpdateSub() {
        // Cancelling the job ends the loop; clearing the field lets startTimelineUpdate start a
        // new one.
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Shows the posts of [timeline]: newer posts found by the periodic request wait as pending;
     * the rest go above (UP) or below (DOWN) the shown ones.
     */
    open fun onResult(timeline: OnlineTimeline, direction: OnlinePagingDirection, forceOffline: Boolean) {
        // Duplicates are dropped by uid against what is already shown. If a and b are shown and
        // the page holds b and c, only c becomes a Post.
        val shown = posts.map { it.uid }.toSet()
        val newPosts = timeline.documents.filter { it.uid !in shown }.map { Post(it.json) }
        if (periodicRequest) {
            // The whole timeline is kept, not just the new posts; refresh filters it again against
            // what is shown by then.
            pendingTimeline = timeline
            pendingCount.value = newPosts.size
        } else {
            addPosts(newPosts, direction)
        }
        // Published for every result, whether it is pending or shown.
        timelineLoaded.value = timeline
    }

    /**
     * Shows the pending posts on top.
     */
    fun refresh(timeline: OnlineTimeline?) {
        // A null timeline means nothing is pending.
        timeline ?: return
        val shown = posts.map { it.uid }.toSet()
        // Pending posts are always placed on top, as an upward page.
        addPosts(timeline.documents.filter { it.uid !in shown }.map { Post(it.json) }, OnlinePagingDirection.UP)
        pendingTimeline = null
        pendingCount.value = 0
    }

    private fun addPosts(newPosts: List<Post>, direction: OnlinePagingDirection) {
        // With no new posts, the lists and the adapter stay as they are; in particular, no footer
        // is added.
        if (newPosts.isEmpty()) return
        // Nested mode wraps each post in one container that holds this view model weakly;
        // otherwise each molecule of the post becomes its own item.
        val items = newPosts.flatMap { post ->
            if (bindPostsAsNested) listOf(OnlinePostContainer(post, WeakReference(this)))
            else post.moleculesWithWrappedContents.map { OnlineWrapContent(it) }
        }
        val adapter = detailAdapter
        // The index of the OnlineHeader in the adapter, or -1 with no adapter or no header; then
        // only the local lists change.
        val headerIndex = adapter?.data?.indexOfFirst { it is OnlineHeader } ?: -1
        if (direction == OnlinePagingDirection.UP) {
            posts.addAll(0, newPosts)
            parts.addAll(0, items)
            // Newer posts go directly under the header, above the older ones.
            if (headerIndex >= 0) adapter?.addData(headerIndex + 1, items)
        } else {
            // The first downward page puts the footer right under the header, so the page's items
            // then land between the header and the footer.
            if (headerIndex >= 0 && parts.isEmpty()) adapter?.addData(headerIndex + 1, listOf(OnlineFooter().apply { pagingDirection = direction }))
            // Items go after the header and everything already shown. With the header at h and 6
            // parts shown, they start at h + 7, where the footer sits, which pushes the footer
            // below them. parts is appended only afterwards, so its size still counts the earlier
            // items.
            if (headerIndex >= 0) adapter?.addData(headerIndex + 1 + parts.size, items)
            posts.addAll(newPosts)
            parts.addAll(items)
        }
    }

    /**
     * Forgets the shown posts (a new article is bound).
     */
    fun resetState() {
        // Stops the refresh loop first, then empties the state and releases the fetch lock; the
        // adapter is not touched here.
        releaseUpdateSub()
        posts.clear()
        parts.clear()
        pendingTimeline = null
        pendingCount.value = 0
        directionLock.value = null
        error.value = null
        initialized = false
    }

    /**
     * A null lock value is passed on as NONE.
     */
    fun observeFetchingProgress(callback: (OnlinePagingDirection) -> Unit) = observeWith(directionLock) { callback(it ?: OnlinePagingDirection.NONE) }

    fun observeLiveStatus(callback: (Boolean) -> Unit) = observeWith(liveStatus, callback)

    fun observeTimelineLoaded(callback: (OnlineTimeline) -> Unit) = observeWith(timelineLoaded, callback)

    fun observePendingCount(callback: (Int) -> Unit) = observeWith(pendingCount, callback)

    /**
     * A cleared error, which is null, is not passed on.
     */
    fun observeForError(callback: (ErrorModel) -> Unit) = observeWith(error) { it?.let(callback) }

    private fun <T> observeWith(data: LiveData<T>, callback: (T) -> Unit) {
        // Without a live owner, the observer is never registered.
        val owner = lifecycleOwner.get() ?: return
        data.observe(owner) { callback(it) }
    }
}
