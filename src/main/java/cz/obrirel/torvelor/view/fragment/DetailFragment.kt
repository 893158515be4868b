/*
 * Shows one article detail as a page of a DetailActivity's ViewPager2, in a RecyclerView fed by
 * TorvelorDetailAdapter. onCreateView builds the adapter with a shimmer placeholder, the online
 * content view model and the scroll listeners, then starts fetchDetail, either at once or 500 ms
 * later. Loaded details arrive through detailVM.detailLD and are bound by the adapter. onSelected
 * and onDetailLoaded mark the detail as open, report the view, restart the reading timer and play
 * a one-time swipe hint. The timer, kept in resumeTime and totalTimeSpent, is advanced by onStart,
 * onStop, onNotSelected and onDestroy, and the close is reported in whole seconds. The video and
 * TTS overrides defer to their interface defaults.
 */
package cz.obrirel.torvelor.view.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.EdgeEffect

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IVideoHandlingScreen
import cz.obrirel.cns.video.IVideoPlayer
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.FragmentDetailBinding
import cz.obrirel.torvelor.recycler.TorvelorAdRecyclerHandler
import cz.obrirel.torvelor.recycler.TorvelorOnlineContentViewModelFactory
import cz.obrirel.torvelor.recycler.TorvelorViewHolderFactory
import cz.obrirel.torvelor.recycler.adapter.TorvelorDetailAdapter
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.viewmodel.DetailViewmodel

import oblaro.loadAds
import oblaro.checkDetailUpdate

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DetailFragment :
    Fragment(),
    IVideoHandlingScreen<TorvelorDetailAdapter>,
    ITtsEnabledAdapter.ITTSScrollListener {

    /**
     * Assigned in onCreateView, so getAdapterSafe must be used wherever the view may not exist
     * yet.
     */
    override lateinit var adapter: TorvelorDetailAdapter

    /**
     * Non-null only between onCreateView and onDestroyView, and the many binding!! accesses below
     * rely on that window.
     */
    var binding: FragmentDetailBinding? = null

    /**
     * Set through addDocument. The scroll listener reads uid, title and sections from this field,
     * not from the value in detailVM.detailLD.
     */
    var doc: Document? = null
        private set
    var docId: String? = null
    /**
     * Compared with the host's activePage in onCreateView to choose between an immediate fetch and
     * a delayed one.
     */
    var tabPosition: Int = 0
    var errorScreenContainer: ViewGroup? = null
        private set
    var errorScreenContainerTop: ViewGroup? = null
        private set

    // track time spent reading article
    private var resumeTime = 0L
    /**
     * Milliseconds; reports divide by 1000, so 12 500 ms is sent as 12.
     */
    private var totalTimeSpent = 0L
    // check that detail is open
    private var detailOpened = false
    // check that user scrolled to bottom
    private var scrolledToBottomReported = false
    // check that visited uid was saved
    private var sectionReported = false
    val detailVM: DetailViewmodel by viewModels()
    lateinit var recyclerView: RecyclerView

    /**
     * Created in onCreateView; onConnectionEstablished reads it, so it must not be called before
     * the view exists.
     */
    lateinit var onlineVM: OnlineContentViewModel

    /**
     * Starts at the moment the fragment object is constructed.
     */
    override var lastRecyclerTouchTime = System.currentTimeMillis()

    override lateinit var playerRecycler: RecyclerView

    fun addDocument(d: Document) {
        this.doc = d
    }

    fun addDocumentId(id: String?) {
        this.docId = id
    }

    /**
     * Does nothing when the host is not a DetailActivity. The load itself runs in
     * loadAds on the main dispatcher. forceOnline is what the offline "reload"
     * button passes.
     */
    fun fetchDetail(forceOffline: Boolean = false, forceOnline: Boolean = false) {
        val activity = activity as? DetailActivity ?: return
        lifecycleScope.launch(Dispatchers.Main + Job()) {
            loadAds(activity, forceOffline, forceOnline)
        }
    }

    /**
     * The date text and reload action are set even when show is false; only the banner's
     * visibility follows show.
     */
    fun showOfflineIndicator(doc: DocumentDetail, show: Boolean) {
        val activity = this.activity ?: return
        binding!!.offlineIndicator.setVisible(show)
        binding!!.offlineFrom.text = getString(R.string.offline_from, TorvelorDateFormatter.getFormattedDateTime(activity, (doc.dateOfLastUpdate ?: "")))
        binding!!.offlineReload.setOnClickListener {
            // A forced online fetch replaces the cached copy being shown.
            fetchDetail(forceOnline = true)
        }
    }

    /**
     * An online detail whose onlineVM is not yet initialized gets it initialized, while a cached
     * offline copy is fetched again and a refresh is reported. A null detail, or an online one
     * with an initialized view model, does nothing.
     */
    fun onConnectionEstablished() {
        val doc = detailVM.detailLD.value
        if (doc != null && doc.isOnline && !onlineVM.initialized) {
            onlineVM.init(doc)
        } else if (doc != null && doc.fromCache && !doc.isOnline) {
            fetchDetail()
            val activity = this.activity as? DetailActivity
            activity?.let {
                TorvelorStatUtil.hitDetailRefresh(this.doc?.uid.toString(), it.timelineId ?: "", this.doc?.title ?: "", it.sectionTitle ?: "")
            }
        }
    }

    /**
     * Returns null before onCreateView has assigned the adapter.
     */
    fun getAdapterSafe(): TorvelorDetailAdapter? {
        return if (this::adapter.isInitialized) {
            adapter
        } else {
            null
        }
    }

    /**
     * Returns null before onCreateView has assigned the list.
     */
    fun getRecyclerSafe(): RecyclerView? {
        return if (this::recyclerView.isInitialized) {
            recyclerView
        } else {
            null
        }
    }

    /**
     * detailVM is touched only once the fragment is added, because the viewModels() delegate needs
     * an attached fragment. The plain field is updated in every case.
     */
    fun setPosition(position: Int) {
        if (this.isAdded) {
            detailVM.tabPosition = position
        }
        tabPosition = position
    }

    /**
     * Replays an already loaded detail through onDetailLoaded, which restarts the timer and
     * reports the view again. It does nothing if no detail has loaded yet.
     */
    fun onSelected() {
        (detailVM.detailLD.value)?.let { onDetailLoaded(it) }
    }

    /**
     * Runs only while the detail is open. Resetting detailOpened means repeated calls, and the
     * later onDestroy, do not report the close twice.
     */
    fun onNotSelected() {
        if (detailOpened) {
            closeActiveMiniPlayer()
            pauseEmbeddedPlayers()
            totalTimeSpent += System.currentTimeMillis() - resumeTime
            val doc = detailVM.detailLD.value
            if (doc != null) {
                TorvelorStatUtil.hitDetailClose(
                    doc.uid.toString(),
                    doc.title ?: "",
                    TorvelorUtil.getShareUrl(doc),
                    (totalTimeSpent / 1000).toInt()
                )
            }
            detailOpened = false
        }
    }

    //region Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDetailBinding.inflate(inflater, container, false)

        recyclerView = binding!!.recyclerView
        errorScreenContainer = binding?.errorScreenContainer
        errorScreenContainerTop = binding?.errorDialogContainer

        // The same list also serves as the video players' recycler.
        playerRecycler = recyclerView

        val advertVisibilityListener = AdvertVisibilityScrollListener()
        val viewHolderFactory = TorvelorViewHolderFactory(advertVisibilityListener)
        val adapter = TorvelorDetailAdapter(this, viewHolderFactory, advertVisibilityListener)
        // TTS scrolling calls back into onTTSScroll on this fragment.
        adapter.ttsScrollListener = this

        // A flash document shows a single shimmer row, using the no-caption layout when its
        // caption is null. Any other document uses the adapter's default shimmer.
        if ((activity as? DetailActivity)?.doc?.isFlash == true) {
            val shimmerId = if ((activity as? DetailActivity)?.doc?.caption == null) R.layout.shimmer_flash_no_caption_layout else R.layout.shimmer_flash_layout
            adapter.showShimmer(shimmerId, 1)
        } else {
            adapter.showShimmer()
        }

        // The IAdvertVideoAdapter companion provides this extension, tied to the fragment's
        // lifecycle.
        with(IAdvertVideoAdapter) { recyclerView.setUpAdvertVideoAdapter(adapter, lifecycle) }
        this.adapter = adapter

        // The online view model factory and the scroll listener below share this one layout
        // manager.
        val linearLayoutManager = PreCachingLayoutManager(recyclerView.context, activity)

        initPlayerHandling()

        val application = requireActivity().application
        // The host must be both an AppCompatActivity and an IErrorHandler, or these hard casts
        // throw.
        val contentViewModelFactory = TorvelorOnlineContentViewModelFactory(application, activity as AppCompatActivity, activity as IErrorHandler, adapter, linearLayoutManager)
        // Scoped to this fragment, and registered as a lifecycle observer so it follows the
        // fragment's lifecycle events.
        onlineVM = ViewModelProvider(this, contentViewModelFactory)[OnlineContentViewModel::class.java]
        lifecycle.addObserver(onlineVM)
        adapter.setOnlineVM(onlineVM)

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        recyclerView.itemAnimator = null

        recyclerView.addOnScrollListener(TorvelorAdRecyclerHandler())

        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val manager = linearLayoutManager
                    val childCount = manager.childCount
                    // Tracking happens only while a detail is open and something is laid out.
                    if (detailOpened && childCount != 0) {
                        val adapter = recyclerView.adapter as? TorvelorDetailAdapter
                        if (adapter != null) {
                            val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                            // findFirstVisibleItemPosition returns -1 when nothing is visible, so
                            // the bounds check keeps adapter.data from being indexed out of range.
                            if (firstVisiblePosition >= 0 && firstVisiblePosition < adapter.data.size) {
                                val firstVisibleItem = adapter.data[firstVisiblePosition]
                                // The visit is saved the first time the top item is no longer the
                                // header, and only once per fragment.
                                if (firstVisibleItem !is DocumentDetailHeader && !sectionReported) {
                                    sectionReported = true
                                    saveVisitedUid(doc?.uid ?: 0, doc?.sections?.firstOrNull()?.name)
                                }
                            }

                            val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                            // Reaching the last item reports the scroll to the bottom once per
                            // fragment. It also saves the visit and raises the stored
                            // articles_read counter, for example from 4 to 5.
                            if (lastVisiblePosition == adapter.getItemCount() - 1) {
                                if (!scrolledToBottomReported) {
                                    scrolledToBottomReported = true
                                    TorvelorStatUtil.hitDetailScrolledToBottom(doc?.uid?.toString() ?: "", doc?.title ?: "")

                                    sectionReported = true
                                    saveVisitedUid(doc?.uid ?: 0, doc?.sections?.firstOrNull()?.name)

                                    val prefs = Prefs.getInstance(requireContext())
                                    // The value is read as a Number and converted, so it works
                                    // whatever numeric type was stored.
                                    val articlesRead = (prefs.get<Number>("articles_read", 0)).toInt()
                                    prefs.put("articles_read", (articlesRead + 1))
                                }
                            }
                        }
                    }
                }
            },
        )

        // Overscroll glows are tinted with the accent colour.
        recyclerView.edgeEffectFactory =
            object : RecyclerView.EdgeEffectFactory() {
                override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                    val edgeEffect = EdgeEffect(view.context)
                    edgeEffect.color = ContextCompat.getColor(recyclerView.context, R.color.color_accent)
                    return edgeEffect
                }
            }

        // Every non-null emission rebinds the adapter with the new detail.
        detailVM.detailLD.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter.setDetail(it, this)
            }
        }
        // A login change can alter what the items show, so the whole list is rebound; posted,
        // because the change may arrive while the list is computing a layout.
        SznUserProvider.getInstance(requireContext()).userLD.observe(viewLifecycleOwner) {
            recyclerView.post { adapter.notifyDataSetChanged() }
        }

        activity?.let {
            binding!!.detailPtr.setColorSchemeColors(ContextCompat.getColor(it, R.color.color_accent))
            binding!!.detailPtr.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(it, R.color.white))
        }

        // The refresh spinner is hidden at once, and no reload is started here.
        binding!!.detailPtr.setOnRefreshListener {
            binding!!.detailPtr.isRefreshing = false
        }

        // With activePage 2 and tabPosition 2 the fetch starts now; on any other page it waits 500
        // ms.
        if ((activity as? DetailActivity?)?.activePage == tabPosition) {
            fetchDetail()
        } else {
            // the page is not shown yet, load it a bit later
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    fetchDetail()
                },
                500,
            )
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the RecyclerView from it, because the adapter field
        // outlives this view.
        binding!!.recyclerView.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * A cached detail with a network available is checked for a newer version in
     * checkDetailUpdate. Otherwise the offline banner is shown exactly when the detail
     * came from cache.
     */
    fun maybeCheckDateOfUpdate(detail: DocumentDetail) {
        val activity = this.activity ?: return
        // A mutable holder that checkDetailUpdate receives on one branch and that is set directly
        // on the other.
        val isOffline = Ref.BooleanRef()
        if (detail.fromCache && CommonUtil.isNetworkAvailable(activity)) {
            lifecycleScope.launch { checkDetailUpdate(this, detail, isOffline) }
        } else {
            // fromCache is both stored in the holder and used as the banner's visibility.
            showOfflineIndicator(detail, detail.fromCache.also { isOffline.element = it })
        }
    }

    fun onDetailLoaded(doc: DocumentDetail) {
        // Enables scroll tracking and close reporting.
        detailOpened = true
        (activity as? DetailActivity)?.let {
            it.doc = doc
            it.docId = docId
            it.checkTTSVisibility(doc)
            TorvelorStatUtil.hitDetailView(doc.uid.toString(), it.timelineId ?: "", doc.title ?: "", it.sectionTitle ?: "")
        }

        // Each load starts a fresh reading timer.
        totalTimeSpent = 0L
        resumeTime = System.currentTimeMillis()

        playerManager?.setVideoHandlingScreen(this)

        val page = activity as DetailActivity
        val prefs = Prefs.getInstance(page)
        // The swipe hint runs only until the preference is stored. It is stored right after the
        // listener is registered, so it is never retried even if the drag never starts.
        if (!prefs.get("detail_animation_played", false)) {
            val treeObserver = binding!!.detailPtr.viewTreeObserver
            treeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val treeObserver = binding!!.detailPtr.viewTreeObserver
                        // The listener removes itself first so the hint is scheduled only once.
                        treeObserver?.removeOnGlobalLayoutListener(this)

                        val vp = page.binding.viewPager2
                        // The offset is 80 dp in pixels; at a density of 2.0 that gives 160 px.
                        val fullOffsetPx: Float = 80 * page.getResources().displayMetrics.density.toFloat()
                        // Keeps the last animated value so that each update drags only by the
                        // difference. For example, updates at 40 and then 80 each drag by 40,
                        // adding up to the full offset.
                        val previousOffset = Ref.FloatRef()

                        val animator = ValueAnimator.ofFloat(0f, fullOffsetPx).apply {
                            duration = 300
                        }

                        // A damped sideways wiggle of the page, in pixels, played after the drag
                        // ends.
                        val toRightAnimator =
                            ObjectAnimator.ofFloat(
                                binding!!.detailPtr,
                                "translationX",
                                0f,
                                60f,
                                -40f,
                                30f,
                                -15f,
                                0f,
                            ).apply {
                                duration = 500
                            }

                        vp.postDelayed(
                            {
                                vp.beginFakeDrag()
                                // beginFakeDrag does not start if the pager is already dragging,
                                // and the animation is skipped in that case.
                                if (vp.isFakeDragging) {
                                    animator.addUpdateListener {
                                        val currentOffset = it.getAnimatedValue() as kotlin.Float
                                        val dragOffset = currentOffset - previousOffset.element
                                        vp.fakeDragBy(-dragOffset)
                                        previousOffset.element = currentOffset
                                    }
                                    animator.addListener(
                                        AnimatorEndListener(vp, toRightAnimator),
                                    )
                                    animator.start()
                                }
                            },
                            600L,
                        )
                    }
                },
            )
            prefs.put("detail_animation_played", true)
        }

        // If the content cannot scroll down, it all fits on screen, so the visit is saved at once.
        // Flash documents are treated the same way.
        val canScrollDown = recyclerView.canScrollVertically(1)

        if ((!canScrollDown || doc.isFlash) && !sectionReported) {
            sectionReported = true

            saveVisitedUid(doc.uid, doc.sections?.firstOrNull()?.name)
        }
    }

    override fun onStart() {
        super.onStart()
        // The timer restarts on every start, discarding time counted before it.
        totalTimeSpent = 0L
        resumeTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Adds the time spent visible up to this stop; the timer then starts from the stop, so
        // onDestroy does not count the same time again.
        totalTimeSpent += System.currentTimeMillis() - resumeTime
        resumeTime = System.currentTimeMillis()
    }

    /**
     * The close is reported here only if onNotSelected has not already reported it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Adds the time since the stop (or the last resume) and reports the close if the detail is
        // still open.
        totalTimeSpent += System.currentTimeMillis() - resumeTime
        if (detailOpened) {
            val doc = detailVM.detailLD.value
            if (doc != null) {
                TorvelorStatUtil.hitDetailClose(
                    doc.uid.toString(),
                    doc.title ?: "",
                    TorvelorUtil.getShareUrl(doc),
                    (totalTimeSpent / 1000).toInt(),
                )
            }
        }
    }

    //endregion Fragment

    override fun stopAllPlayers() {
        // These overrides run the IVideoHandlingScreen defaults; the qualified super picks the
        // interface's implementation.
        super<IVideoHandlingScreen>.stopAllPlayers()
    }

    override fun pauseAllPlayers() {
        super<IVideoHandlingScreen>.pauseAllPlayers()
    }

    override fun resumeEmbeddedPlayers() {
        super<IVideoHandlingScreen>.resumeEmbeddedPlayers()
    }

    override fun pauseEmbeddedPlayers() {
        super<IVideoHandlingScreen>.pauseEmbeddedPlayers()
    }

    override fun closeActiveMiniPlayer() {
        super<IVideoHandlingScreen>.closeActiveMiniPlayer()
    }

    /**
     * TTS scrolls the same list that shows the detail.
     */
    override val TTSRecycler: RecyclerView
        get() = recyclerView

    /**
     * The visit is saved offline only when the host intent's rq_code extra is 10101 or 10105. A
     * missing extra yields Int.MIN_VALUE and a null intent yields null, so neither saves anything.
     */
    fun saveVisitedUid(docUid: Int, section: String?) {
        val activity = activity as? DetailActivity ?: return
        when (activity.intent?.getIntExtra("rq_code", Int.MIN_VALUE)) {
            10101,
            10105 -> {
                val userId = SznUserProvider.getInstance(requireContext()).getUserId()
                OfflineManager.getInstance(activity).saveVisitedUid(docUid, section, userId)
            }
        }
    }

    override fun maybeMoveActivePlayer() {
        super.maybeMoveActivePlayer()
    }

    /**
     * Null unless the host activity implements IMediaServiceHandlingScreen.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    override fun onActivePlayerChanged() {
        super.onActivePlayerChanged()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun initPlayerHandling() {
        super.initPlayerHandling()
    }

    override fun onBindNonRecyclableViewType(viewType: Int) {
        super.onBindNonRecyclableViewType(viewType)
    }

    override val playerManager: PlayerManager?
        get() = super.playerManager

    override fun onTTSScroll(position: Int, readableByTTS: IReadableByTTS, ttsInsertCounter: Int, seek: Boolean) {
        super.onTTSScroll(position, readableByTTS, ttsInsertCounter, seek)
    }

    companion object {
        const val default_section_value: Int = 0
    }
}
