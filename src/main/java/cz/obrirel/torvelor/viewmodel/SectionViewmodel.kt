/*
 * Loads the section list, either from the network (then caching it) or from the offline cache, and
 * publishes the visible sections, in order, through LiveData. The nested pager adapter reads that
 * list through a weak reference and builds one page per position on demand. For timeline sections
 * it picks a timeline viewmodel from the pending map, the application's timeline manager or a
 * ViewModelProvider, then wires up the recycler, pull-to-refresh and the offline indicator.
 * Control runs fetch, then loadSections, then handleResult, then setSections on the main thread,
 * and finally notifyDataSetChanged, which makes the pager recount and rebuild.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ViewSectionBinding
import cz.obrirel.torvelor.model.AuthorsSection
import cz.obrirel.torvelor.model.HomePageSection
import cz.obrirel.torvelor.model.PodcastSection
import cz.obrirel.torvelor.model.SearchSection
import cz.obrirel.torvelor.model.VirtualSection
import cz.obrirel.torvelor.recycler.TorvelorAdRecyclerHandler
import cz.obrirel.torvelor.recycler.adapter.SearchAdapter
import cz.obrirel.torvelor.request.TorvelorSectionsRequest
import cz.obrirel.torvelor.search.SearchViewmodel
import cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.factory.TorvelorTimelineViewmodelFactory
import cz.obrirel.torvelor.widget.TorvelorTimelineItemDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.toList
import java.lang.ref.WeakReference

class SectionViewmodel(app: Application) : BaseViewmodel(app) {

    /**
     * Created on first use; the adapter keeps only a weak reference back to this viewmodel.
     */
    val pagerAdapt: SectionPagerAdapter by lazy { SectionPagerAdapter(this) }

    /** List of all available sections. Some of them may be not visible by user in section view. */
    private var allSections: List<Section> = emptyList()

    /** List of visible sections. */
    var sections = MutableLiveData<MutableList<Section>>()

    /**
     * Set to true by handleResult when no section survives, and handed to the error handler in
     * fetch.
     */
    var showError = MutableLiveData<Boolean>()

    /**
     * Stores all loaded sections and publishes the visible ones, ordered by the user's selection.
     */
    fun handleResult(list: List<Section>) {
        // Podcast and authors sections are always added to the full list, even when the loaded
        // list is empty, so addSection and isSectionAvailable can find them even if the user hid
        // them.
        allSections = list.toMutableList().apply {
            add(PodcastSection())
            add(AuthorsSection())
        }
        // A separate copy, so reordering and filtering never change the incoming list.
        var result: MutableList<Section> = ArrayList<Section>().apply { addAll(list) }
        val selectedSectionIds = Prefs.getSelectedSectionIds(getApplication())
        // Captured before filtering, so this section is moved to the front even when its uid is
        // not among the selected ids.
        val staloSeSection = result.firstOrNull { it.id == SectionConfigViewmodel.STALO_SE_ID }
        // An empty list leaves result empty, which ends in showError rather than a pager with only
        // the search and home pages.
        if (list.isNotEmpty()) {
            result.add(0, PodcastSection())
            result.add(AuthorsSection())
            if (selectedSectionIds.isNotEmpty()) {
                // Filtering goes by uid, so the podcast and authors sections added above are
                // dropped too unless their uids are selected.
                result = result.filter { selectedSectionIds.contains(it.uid) }.toMutableList()
                // Walking the ids backwards and moving each match to the front keeps the saved
                // order. For the selected list [b, a, c], c, then a, then b go to the front,
                // giving b, a, c. Ids with no matching section are skipped.
                for (uid in selectedSectionIds.reversed()) {
                    val selected = result.firstOrNull { it.uid == uid }
                    if (selected != null) {
                        result.remove(selected)
                        result.add(0, selected)
                    }
                }
            }
            if (staloSeSection != null) {
                result.remove(staloSeSection)
                result.add(0, staloSeSection)
            }
            // The final order is search at 0, home page at 1, then the captured section if
            // present, then the rest, which matches SEARCH_SECTION_POS and HOMEPAGE_SECTION_POS.
            result.add(0, SearchSection())
            result.add(1, HomePageSection())
        }
        // LiveData.value may only be set on the main thread. Adding a fresh Job means this
        // coroutine is not a child of the scope's job.
        launch(Dispatchers.Main + Job()) {
            if (result.isEmpty()) {
                showError.value = true
            } else {
                setSections(result)
                // The timeline manager is given the same list instance that the pager reads.
                sections.value?.let { getApplication<TorvelorApplication>().timelineManager.sectionsTimelines = it }
            }
        }
    }

    private fun setSections(list: List<Section>) {
        sections.value = list.toMutableList()
        // Without this notification the pager keeps its old count and titles.
        pagerAdapt.notifyDataSetChanged()
    }

    /**
     * Creates and adds new timeline section from all available sections.
     * @param sectionId id of requested section to add
     * @return position of newly added section, or -1 if given sectionId was not found
     */
    fun addSection(sectionId: String?): Int {
        val section = allSections.firstOrNull { it.id == sectionId }
        if (section != null) {
            // The list is changed in place and then reassigned to itself so observers are
            // notified. If sections.value is null, nothing is added and the method returns -1.
            sections.value?.add(section)
            sections.value = sections.value
            pagerAdapt.notifyDataSetChanged()
            // indexOf returns the first match, so a section already shown is appended a second
            // time but its earlier position is returned.
            return sections.value?.indexOf(section) ?: -1
        }
        return -1
    }

    fun addTimeline(tm: TimelineViewmodel, startPosition: Int) {
        pagerAdapt.addTimeline(tm, startPosition)
    }

    fun fetch(activity: MainActivity, listener: IErrorHandler, forceOffline: Boolean = false) {
        // Any list published before counts as a refresh, which picks mode 1 in the error observer
        // below.
        val isRefresh = sections.value != null
        val req = TorvelorSectionsRequest(getApplication(), 50, 0)

        // 1 when sections are already shown, 2 on the first load
        listener.observeForError(
            req,
            if (isRefresh) 1 else 2,
            R.string.error_warning_default,
            // On error the cached sections are loaded; the retry fetches again.
            errCallback = { fetch(activity, listener, true) },
            retryAction = { fetch(activity, listener, forceOffline) },
            showErrorObservable = showError
        )

        launch {
            loadSections(forceOffline, req)
        }
    }

    /**
     * Loads sections either from the offline cache, or from the internet (and caches them).
     */
    private suspend fun loadSections(offlineFirst: Boolean, request: TorvelorSectionsRequest) {
        // The offline path publishes cached sections without touching the network or the cache.
        if (offlineFirst) {
            handleResult(OfflineManager.getInstance(getApplication()).getSections())
        } else {
            // The whole flow is collected first, and the result and the request's raw JSON are
            // cached only afterwards.
            val flowResult = request.call().toList()
            val newSections = ArrayList(flowResult)
            OfflineManager.getInstance(getApplication()).cacheSections(flowResult, request.sectionRawJsons)
            // An empty network result is still cached but not published, so the sections already
            // shown stay on screen.
            if (newSections.size > 0) {
                handleResult(newSections)
            }
        }
    }

    /**
     * @param sectionId id of the requested section
     * @return null if given section id is unknown, true if the section was already added to user
     * view, false otherwise
     */
    fun isSectionAvailable(sectionId: String?): Boolean? {
        // Visible sections are checked first, so a section that is both visible and in allSections
        // reports true.
        if (sections.value?.any { it.id == sectionId } == true) {
            return true
        } else if (allSections.any { it.id == sectionId }) {
            return false
        }
        return null
    }

    fun timelineRecyclerView(position: Int): RecyclerView? {
        return pagerAdapt.getCacheRecyclerView(position)
    }

    class SectionPagerAdapter(ctx: SectionViewmodel) : PagerAdapter() {

        companion object {
            const val SEARCH_SECTION_POS = 0
            const val HOMEPAGE_SECTION_POS = 1

            var lastSearchQuery: String? = null
        }

        open class BaseSectionPage(val view: View)

        /**
         * Wraps a page view and its recycler. When the viewmodel is a timeline, the page registers
         * itself as that adapter's TTS scroll listener, so speech can scroll this recycler.
         */
        class SectionPage(
            var vm: BaseViewmodel,
            view: View,
            val rv: RecyclerView,
            override var lastRecyclerTouchTime: Long = System.currentTimeMillis()
        ) : BaseSectionPage(view), ITtsEnabledAdapter.ITTSScrollListener {
            init {
                if (vm is TimelineViewmodel) {
                    (vm as TimelineViewmodel).adapter.ttsScrollListener = this
                }
            }

            override val TTSRecycler get() = rv
        }

        /** Timeline instances with their start positions, waiting to be used in section pages. Keys are timeline IDs */
        private val pendingTimelines = HashMap<String, Pair<Int, TimelineViewmodel>>()

        fun addTimeline(tm: TimelineViewmodel, startPosition: Int) {
            // A later call with the same timeline id replaces the earlier start position and
            // viewmodel.
            pendingTimelines[tm.timelineId] = Pair(startPosition, tm)
        }

        /**
         * Drops the cached page views, so the next instantiateItem inflates fresh ones.
         */
        fun clearCache() {
            pages.clear()
            searchPage = null
        }
        /**
         * Drops pending timelines and the search viewmodel but leaves the cached page views in
         * place.
         */
        fun clearCacheVM() {
            pendingTimelines.clear()
            vmSearch = null
        }

        /** Weak reference to the owning viewmodel. */
        private val viewmodelRef = WeakReference(ctx)

        /** Pages for every instantiated section, keyed by position */
        private val pages = HashMap<Int, BaseSectionPage>(count)
        var searchPage: View? = null
        var vmSearch: SearchViewmodel? = null
        /**
         * Returns 0 while the viewmodel has been collected or no sections have been published.
         */
        override fun getCount() = viewmodelRef.get()?.sections?.value?.size ?: 0

        override fun getPageTitle(position: Int): CharSequence? {
            return viewmodelRef.get()?.sections?.value?.get(position)?.name
        }

        /**
         * instantiateItem returns the page view itself, so identity works here. When it returns
         * the adapter instead, no view matches.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Only detaches the view; the entry stays in pages, so the same view is attached again
         * when the position comes back.
         */
        override fun destroyItem(container: ViewGroup, position: Int, other: Any) {
            if (other is View) {
                container.removeView(other)
            }
        }

        /**
         * Throws unless the view sits in a MainActivity. Shows the indicator only for a timeline
         * loaded from the cache, with its update time, and the reload button starts a fetch with
         * the spinner on.
         */
        fun handleOfflineIndicator(view: View, timelineVM: TimelineViewmodel, position: Int) {
            val activity = view.getActivity() as? MainActivity
                ?: throw RuntimeException("No activity found")
            val timeline = timelineVM.timeline.value as? Timeline
            if (timeline != null) {
                val binding = ViewSectionBinding.bind(view)
                binding.offlineIndicator.setVisible(timeline.fromCache)
                binding.offlineFrom.text = activity.getString(
                    R.string.offline_from,
                    TorvelorDateFormatter.getFormattedDateTime(activity, timeline.updated ?: "")
                )
                binding.offlineReload.setOnClickListener {
                    binding.sectionRefresh.isRefreshing = true
                    timelineVM.fetch(activity, position)
                }
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val vm = viewmodelRef.get()
            val section = vm?.sections?.value?.get(position)
            var page: BaseSectionPage? = null

            if (section is VirtualSection) {
                // Virtual section have custom component inflation implemented
                page = pages[position] ?: section.createPage(vm, container, position) ?: return this
            } else {
                if (vm == null) {
                    return this
                }

                val sectionId = vm.sections.value?.get(position)?.id ?: return this

                page = if (pages[position] == null) {
                    // Built in the same form as the keys that addTimeline stores, so a timeline
                    // handed in earlier is found here.
                    val timelineId = "section_$sectionId"

                    val activity = container.getActivity() as? MainActivity
                        ?: throw RuntimeException("No activity found")

                    val timelinePosition = pendingTimelines[timelineId]
                    val timelineVM = if (timelinePosition == null) {
                        val timelineManager = vm.getApplication<TorvelorApplication>().timelineManager
                        // The manager's instance for this position wins. Otherwise
                        // ViewModelProvider returns the activity-scoped instance for this key,
                        // creating it if needed, and registers it with the manager.
                        timelineManager.getTimelineVM(position) ?: ViewModelProvider(activity, TorvelorTimelineViewmodelFactory(vm.getApplication(), timelineId, position)).get(timelineId, TorvelorTimelineViewmodel::class.java)
                                .apply {
                                    lifecycleOwner = WeakReference(vm.lifecycleOwner.get())
                                    timelineManager.setTimelineVM(this)
                                }
                    } else {
                        // A pending timeline is used once and then removed.
                        pendingTimelines.remove(timelineId)
                        timelinePosition.second
                    }

                    val context = container.context
                    val root = LayoutInflater.from(context).inflate(R.layout.view_section, container, false)
                    val binding = ViewSectionBinding.bind(root)

                    val rvSection: RecyclerView = binding.sectionRecycler
                    val lm = PreCachingLayoutManager(activity)
                    rvSection.layoutManager = lm

                    // The scroll below runs before the adapter has laid out any items. This
                    // one-shot listener repeats it after the first layout and then removes itself.
                    timelinePosition?.let {
                        val sectionListener = object: ViewTreeObserver.OnGlobalLayoutListener {
                            val recyclerView = rvSection
                            val position = it.first
                            override fun onGlobalLayout() {
                                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                        rvSection.viewTreeObserver.addOnGlobalLayoutListener(sectionListener)
                    }
                    // Without a pending timeline the list starts at the top.
                    lm.scrollToPositionWithOffset(timelinePosition?.first ?: 0, 0)

                    val adapter = timelineVM.adapter
                    // Brings the setUpAdvertVideoAdapter extension into scope for rvSection.
                    with(IAdvertVideoAdapter) {
                        rvSection.setUpAdvertVideoAdapter(
                            adapter,
                            activity.lifecycle,
                            viewCacheExtension = AdvertViewCacheExtension(adapter)
                        )
                    }
                    rvSection.adapter = adapter

                    // Item animations are turned off, and the size is marked fixed so content
                    // changes don't trigger a relayout of the recycler itself.
                    rvSection.setHasFixedSize(true)
                    rvSection.itemAnimator = null
                    rvSection.addItemDecoration(
                        TorvelorTimelineItemDivider(ContextCompat.getDrawable(root.context, R.drawable.timeline_item_divider))
                    )

                    // Paging and ad scroll listeners are attached only while a lifecycle owner is
                    // still alive.
                    vm.lifecycleOwner.get()?.let {
                        rvSection.addOnScrollListener(RecyclerViewPagingHandler(it, timelineVM))
                        rvSection.addOnScrollListener(TorvelorAdRecyclerHandler())
                    }

                    // Every newly built page starts its own fetch, and a cached page is reused
                    // without one.
                    timelineVM.fetch(activity, position)

                    val srlSection = binding.sectionRefresh
                    srlSection.setColorSchemeColors(ContextCompat.getColor(context, R.color.color_accent))
                    srlSection.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.white))
                    // refresh runs before fetch on each pull-to-refresh.
                    srlSection.setOnRefreshListener {
                        srlSection.isRefreshing = true
                        timelineVM.refresh()
                        timelineVM.fetch(activity, position)
                    }

                    val lifecycleOwner = vm.lifecycleOwner.get()
                    if (lifecycleOwner != null) {
                        // Each timeline emission stops the spinner and updates the offline
                        // indicator.
                        timelineVM.timeline.observe(lifecycleOwner) {
                            srlSection.isRefreshing = false
                            handleOfflineIndicator(root, timelineVM, position)
                        }
                    }

                    SectionPage(timelineVM, root, rvSection)
                } else {
                    pages[position]!!
                }
            }

            // Both branches above either set page or return, so it is not null here. A View can
            // have only one parent, and addView throws if the view is still attached elsewhere.
            val view = page!!.view
            val parent = view.parent as? ViewGroup
            parent?.removeView(view)
            container.addView(view)

            pages[position] = page
            return view
        }

        fun getCacheRecyclerView(position: Int): RecyclerView? {
            // Returns null for virtual-section pages and for positions not built yet.
            val page = pages[position] as? SectionPage
            return page?.rv
        }

        /**
         * Found inside the page view, so it is null until that position has been built.
         */
        fun getErrorScreenContainer(position: Int): ViewGroup? {
            val timelineErrorsContainer = pages[position]?.view?.findViewById<ViewGroup>(R.id.errorScreenContainer)
            return timelineErrorsContainer
        }

        fun getErrorDialogContainerTop(position: Int): ViewGroup? {
            return pages[position]?.view?.findViewById<ViewGroup>(R.id.errorDialogContainerTop)
        }

        /**
         * Relies on handleResult placing the search section first; any other type at position 0
         * yields null.
         */
        fun getSearchSection(): SearchSection? {
            return viewmodelRef
                .get()
                ?.sections
                ?.value
                ?.get(SEARCH_SECTION_POS) as? SearchSection
        }

        /**
         * Does nothing unless the search animator is in the activity. Depending on the adapter's
         * flags, it either selects and scrolls to the document's row or refreshes every row.
         */
        fun highlightLastDoc(activity: MainActivity, docUid: Int) {
            val searchesAnimator = activity.findViewById<FrameLayout>(R.id.animator)
            if (searchesAnimator !== null) {
                val searches_search_view = activity
                    .findViewById<SearchView>(R.id.searchView)
                searches_search_view.clearFocus()
                val searches_rv = searchesAnimator.findViewById<RecyclerView>(R.id.searches_rv)
                val adapter = vmSearch?.getAdapter() as? SearchAdapter
                // -1 when the search adapter is missing or does not hold the document.
                val selectedDPosition = adapter?.getDocumentPosition(docUid) ?: -1
                if (adapter != null && searches_rv != null) {
                    if (adapter.highlightSelectedPos) {
                        adapter.selectedPosition = selectedDPosition
                        val lm = searches_rv.layoutManager as? LinearLayoutManager
                        lm?.scrollToPositionWithOffset(selectedDPosition, 0)
                        adapter.notifyItemChanged(selectedDPosition, PayloadModel(1))
                    } else if (adapter.markVisitedPos) {
                        adapter.notifyItemRangeChanged(0, adapter.itemCount, PayloadModel(1))
                    }
                }
            }
        }

        fun performSearch(activity: Activity, query: String, submit: Boolean) {
            getSearchSection()?.performSearch(activity, query, submit)
        }

        fun saveRecentQuery(activity: Activity, query: String) {
            getSearchSection()?.saveRecentQuery(activity, query)
        }

        /**
         * Passes the view at position 0, which is the search page when it has been built, and null
         * otherwise.
         */
        fun showHistory() {
            getSearchSection()?.showHistory(pages[0]?.view)
        }
        fun showSearches() {
            getSearchSection()?.showSearches(pages[0]?.view)
        }
    }
}
