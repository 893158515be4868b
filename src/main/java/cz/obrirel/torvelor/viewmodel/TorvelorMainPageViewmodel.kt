/*
 * Builds the homepage feed. fetchMainPage starts a layout load through LoadHomePage. Once
 * homePageLD holds a TorvelorOrganismLayout, loadHomePage walks its organisms in order, appends
 * rows to dataLive for each one and notifies the shared adapter after every block. Timelines and
 * carousels are either downloaded and cached or, on an offline load, rebuilt from their caches;
 * each downloaded timeline passes its document IDs to later requests as an exclude list. Native
 * ads are fetched through the activity held by the error handler and placed between section boxes,
 * before news timelines and inside the recommended block that paging results from createRequest
 * fill. The fetching and offlineLoading flags, sectionCounter, documentCounter and dividerList are
 * shared state that these steps reset or fill, and every dataLive edit shown here runs inside
 * withContext(Dispatchers.Main).
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.layout.organism.Container
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionBox
import cz.obrirel.cns.layout.organism.SectionTimeline
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.model.PodcastHpModel
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.model.organism.TorvelorOrganismLayout
import cz.obrirel.torvelor.model.organism.TorvelorTimeline
import cz.obrirel.torvelor.model.organism.TopStories
import cz.obrirel.torvelor.model.organism.settings.TorvelorTimelineSettings
import cz.obrirel.torvelor.offline.TorvelorOfflineManager
import cz.obrirel.torvelor.offline.db.CarouselDatabase
import cz.obrirel.torvelor.recycler.TorvelorHomepageViewHolderFactory
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.recycler.holder.CarouselViewHolder
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.request.TorvelorCarouselRequest
import cz.obrirel.torvelor.request.TorvelorHomepageLayoutRequest
import cz.obrirel.torvelor.request.TorvelorPodcastEpisodesRequest
import cz.obrirel.torvelor.request.TorvelorTimelineDetailRequest
import cz.obrirel.torvelor.util.TorvelorDiffUtilCallback
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.widget.TorvelorHomepageItemDivider
import homepage.LoadHomePage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.toList
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * VM for Torvelor homepage.
 */
class TorvelorMainPageViewmodel(app: Application) :
        TimelineViewmodel(app,
                "hlavni_strana", HOMEPAGE_SECTION_POS) {

    /**
     * Builds the request for the next page of articles, which onResult appends as the recommended
     * block. Once homePageLoadedLD is true and no network is available, it returns null so no
     * paging is attempted. Before the first full load, the network check is skipped.
     */
    override fun createRequest(): TorvelorTimelineDetailRequest? {
        val isDataFetched = homePageLoadedLD.value == true

        if (isDataFetched && !CommonUtil.isNetworkAvailable(getApplication<Application>())) {
            return null
        }

        // Paging comes only from a last organism that is a TorvelorTimeline with
        // showLoadNextArticles set. Every other layout yields no request.
        return homePageLD.value?.organisms?.lastOrNull()?.let { lastOrganism ->
            (lastOrganism as? TorvelorTimeline)?.let { timeline ->
                val showLoadNextArticles = (timeline.settings as? TorvelorTimelineSettings)?.showLoadNextArticles
                // showLoadNextArticles is a nullable Boolean, so a missing setting counts as
                // false.
                if (showLoadNextArticles == true) {
                    // The uid of every document already held in documents is passed as prevDocIds;
                    // when documents is null, the list starts empty.
                    val prevDocIds = documents?.map { it.content.uid.toString() }?.toMutableList()
                            ?: mutableListOf<String>()
                    // A timeline without an id gives null, so no request is made.
                    timeline.getId()?.let { timelineId ->
                        TorvelorTimelineDetailRequest(getApplication<Application>(), timelineId, timeline.getLimit(), prevDocIds, true)
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Rows are diffed with TorvelorDiffUtilCallback over the old and new WrapContent lists.
     */
    override fun getDiffUtilCallback(oldList: List<WrapContent<*>>?, newList: List<WrapContent<*>>?) =
            TorvelorDiffUtilCallback(oldList, newList)

    override val sectionId: String
        get() = ""

    /**
     * Observers of this viewmodel's load state watch homePageLoadedLD, which loadHomePage sets to
     * true after the last organism is shown; setObservableLD ignores the value it receives.
     */
    override fun getObservableLD(): MutableLiveData<*> = homePageLoadedLD

    override fun setObservableLD(observable: MutableLiveData<*>) {
        // nothing to do...
    }

    /**
     * Each read builds a new factory, and the timelineAdapter getter builds a new adapter; both
     * share the single adScrollListener, so ad visibility goes through one listener.
     */
    override val vHFactoryForAdapter: IViewHolderFactory get() = TorvelorHomepageViewHolderFactory(adScrollListener)
    override val timelineAdapter get() =
            TorvelorTimelineAdapter(this, vHFactoryForAdapter, false, true, adScrollListener, R.layout.shimmer_promo_layout)

    /**
     * The layout request is created on first use and then reused, so every fetchMainPage call
     * registers the same request object with observeForError.
     */
    val req by lazy { TorvelorHomepageLayoutRequest(app) }
    /**
     * Holds the organism layout that loadHomePage walks. createRequest reads its last organism to
     * decide on paging, and fetch shows the shimmer only while it is null.
     */
    var homePageLD = MutableLiveData<TorvelorOrganismLayout>()
    var homePageLoadedLD = MutableLiveData<Boolean>()
    val errorLD = MutableLiveData<Boolean>()
    /**
     * Ads fetched in onResult wait here until showRecommendedBlockTimeline reaches an ad slot. An
     * ad not used on one page stays queued for the next.
     */
    private val adQueue = LinkedList<AdModel>()
    var podcastEnable = true

    /**
     * Held weakly so the viewmodel does not keep the error handler alive; fetchAd also uses that
     * handler as the ads activity and gets null, skipping ads, once it is gone.
     */
    private var errorHandlerRef = WeakReference<IErrorHandler>(null)
    /**
     * fetching blocks a second fetchMainPage while one is running; errCallback or the end of
     * loadHomePage clears it. offlineLoading is set and cleared at the same points.
     */
    val fetching = AtomicBoolean()
    val offlineLoading = AtomicBoolean()
    /**
     * recommendedShown makes the recommended title appear once per page build, and clearData
     * resets it. documentCounter counts documents in the recommended block for ad spacing.
     */
    private var recommendedShown = false
    private var documentCounter = 0
    /**
     * Maps an adapter position to the separator drawn there. The show methods write entries as
     * rows are appended, and a later write to the same position replaces the earlier one.
     */
    val dividerList: MutableMap<Int, TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM> = LinkedHashMap()

    override val id: String
        get() = timelineId

    override val title: String
        get() = getApplication<Application>().getString(R.string.homepage_title)

    fun getCurrentLifecycleOwner(): LifecycleOwner? = lifecycleOwner.get()

    /**
     * Each paging result may add one ad to adQueue. Its documents, flattened from all returned
     * timelines in order, are then appended on the main thread.
     */
    override fun onResult(value: List<ITimeline>) {
        //Show loaded documents as recommended block
        launch {
            val loadedDocuments = value.flatMap { it.documents }
            // fetchAd may return a model whose ad is null when no ad came back; only models that
            // carry an ad are queued.
            fetchAd()?.takeIf { it.ad != null }?.also { adQueue.add(it) }
            withContext(Dispatchers.Main) {
                showRecommendedBlockTimeline(loadedDocuments, adQueue)
            }
        }
    }

    override fun onDocument(docs: List<Document>?): List<WrapContent<*>> {
        return emptyList() //not used here
    }

    override fun onDocumentResult(docs: List<Document>) {
        //not used here
    }

    /**
     * Besides the base fetch, this shows a one-row timeline shimmer when no homepage layout has
     * been received yet, so a first load has a placeholder.
     */
    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)
        launch(
                Dispatchers.Main + Job()
        ) {
            if (homePageLD.value == null) {
                adapter.showShimmer(R.layout.shimmer_timeline_layout, 1)
            }
        }
    }

    /**
     * Load homepage layout and observe its request for errors.
     */
    fun fetchMainPage(listener: IErrorHandler, forceOffline: Boolean = false) {
        //Pending fetch?
        if (fetching.get()) {
            // Any call made while fetching is true is dropped, including retries, until fetching
            // is cleared.
            return
        }

        //Show loader until success or error received
        adapter.showShimmer(R.layout.shimmer_timeline_layout, 1)
        // offlineLoading is set on every call, whether or not the load is forced offline.
        fetching.set(true)
        offlineLoading.set(true)
        // Ads between section boxes are counted over the whole page, so the counter restarts with
        // each load.
        sectionCounter = 0

        //Keep reference to error handler
        errorHandlerRef = WeakReference(listener)
        //Observe load state changes
        listener.observeForError(
                req,
                if (homePageLD.value != null) 1 else 2,
                R.string.error_warning_default,
                // A failed download falls back to the layout stored offline (the error shows only
                // when there is none).
                errCallback = {
                    fetching.set(false)
                    launch(Dispatchers.Main) { fetchMainPage(listener, true) }
                },
                retryAction = { fetchMainPage(listener, forceOffline) },
                homeTabOverride = null,
                showErrorObservable = errorLD
        )

        //Read stored homepage
        val prefs = Prefs.getInstance(getApplication<Application>())
        // The stored homepage value from Prefs, with an empty string as default, is handed to
        // LoadHomePage together with forceOffline and this viewmodel.
        val url = prefs.get("homepage", "")

        launch { LoadHomePage(this, forceOffline, this@TorvelorMainPageViewmodel, url, prefs) }
    }

    /**
     * Load all organisms in layout and send to recycler
     */
    fun loadHomePage(offline: Boolean) {
        // The rows are cleared on the main thread first. Organisms are then loaded one at a time
        // in layout order, and each finishes its download, caching and display before the next
        // starts, so rows appear in layout order.
        launch {
            // Without a layout, nothing is cleared or loaded.
            val layout = homePageLD.value ?: return@launch
            withContext(Dispatchers.Main) { clearData() }

            // Collects the uid of every document shown by a downloaded timeline in this pass;
            // later timeline requests receive it through the dividerPositions parameter.
            val loadedDocumentIds = mutableListOf<String>()
            val offlineManager = OfflineManager.getInstance(getApplication<Application>())
            // The flag is negated because LoadOrganism's offline parameter is true when data is to
            // be downloaded.
            layout.organisms?.forEach { organism ->
                LoadOrganism(organism, loadedDocumentIds, !offline, offlineManager)
            }

            withContext(Dispatchers.Main) {
                // Signals completion to observers of getObservableLD after the last organism has
                // been appended.
                homePageLoadedLD.value = true
            }
            fetching.set(false)
            offlineLoading.set(false)
        }
    }

    /**
     * Empties the row list and lets the recommended title show again on the next paging result.
     * dataLive is edited in place, so the adapter is told that everything changed.
     */
    private fun clearData() {
        dataLive.value?.clear()
        recommendedShown = false
        adapter.notifyDataSetChanged()
    }

    /**
     * Load single organism and add it to adapter
     */
    private suspend fun LoadOrganism(organism: IOrganism,
                                     dividerPositions: MutableList<String>,
                                     offline: Boolean,
                                     offlineManager: OfflineManager) {
        //Load organism data
        when (organism) {
            //Handle container (load all organisms it contains)
            is Container -> {
                // Nested organisms are loaded depth first with the same exclude list, so a
                // container's children take the container's place in the row order.
                organism.properties?.organismList?.forEach {
                    LoadOrganism(it, dividerPositions, offline, offlineManager)
                }
            }
            //Handle section box timelines
            is SectionBox -> {
                organism.sections.forEach { section ->
                    LoadOrganism(section, dividerPositions, offline, offlineManager)
                    // Example: a page with two section boxes of three sections each gets an ad
                    // after its 2nd, 4th and 6th section overall, because sectionCounter is not
                    // reset between boxes.
                    sectionCounter++
                    //Present ad at each 2nd timeline
                    if (sectionCounter % AD_SECTION_NEXT_COUNT == 0) {
                        // The ad goes after the section's rows and is skipped when fetchAd
                        // returned null or a model without an ad.
                        showAd(fetchAd())
                    }
                }
            }
            is PodcastStaticContent -> {
                // Podcast, promo and carousel content is downloaded and built only when the flag is
                // true (loadHomePage passes !offline: the page loads online). An offline load shows no
                // podcast or promo, and the carousel is read back from its cache instead.
                if (offline) {
                    //Load podcasts
                    TorvelorPodcastEpisodesRequest(getApplication<Application>()).call().toList().let {
                        // The episodes flow is collected fully into a list;
                        // showPodcastsStaticContent later skips the organism if that list is
                        // empty.
                        organism.podcasts = it
                    }

                    //Display
                    showOrganism(organism, null)
                }
            }
            is PromoSingleStaticContent, is PromoDoubleStaticContent -> {
                if (offline) {
                    showOrganism(organism, null)
                }
            }
            is Carousel -> {
                //Download carousel media and cache it
                if (offline) {
                    // A missing or empty media list leaves mediaList as it was, and the emptiness
                    // check below then decides whether anything is shown.
                    organism.settings?.mediaList?.takeIf { it.isNotEmpty() }?.let { brickMediaList ->
                        TorvelorCarouselRequest(getApplication<Application>(), brickMediaList.mapNotNull { it.media })
                                .let { carouselRequest ->
                                    //Complete mediaList
                                    organism.mediaList = carouselRequest.call().toList()
                                    //Cache carousel JSON for later reuse.
                                    carouselRequest.rawJson?.also { mediaListJson ->
                                        TorvelorOfflineManager.getInstance(getApplication<Application>())
                                                .cacheCarousel(organism, mediaListJson, mutableListOf(WrapDownloadableTrim(Trims.TrimType.ORIGINAL, true)))
                                    }
                                }
                    }
                    //Load carousel media from database
                } else {
                    // Each missing step (no componentId, no cached row, no JSON, no _items array)
                    // ends the carousel silently with no row.
                    val componentId = organism.componentId ?: return
                    val carouselEntity = CarouselDatabase.getInstance(getApplication<Application>()).carouselDao().getCarousel(componentId)
                            ?: return
                    val json = carouselEntity.mediaJson ?: return
                    val mediaListArray = JSONObject(json).optJSONArray("_items") ?: return
                    // Every element of _items becomes one Media, in array order; whatever
                    // optJSONObject returns for an element is passed to Media unchanged.
                    mutableListOf<Media>()
                            .apply {
                                repeat(mediaListArray.length()) { mediaPos ->
                                    add(Media(mediaListArray.optJSONObject(mediaPos)))
                                }
                            }
                            .also { organism.mediaList = it }
                }

                // Guards both branches: a carousel with no media adds no row.
                if (organism.mediaList.isEmpty()) {
                    return
                }

                //Display
                showOrganism(organism, null)
            }
            //Normal timelines
            is TorvelorTimeline, is SectionTimeline, is TopStories -> {
                // A timeline without an id is skipped with no row and no ad.
                val id = organism.getId() ?: return

                //Load timeline document list
                val timeline: ITimeline? = if (offline) {
                    // The document IDs collected so far go to the request as the exclude list. The
                    // new result's IDs are added afterwards, so later timelines exclude them too.
                    val timelineRequest = TorvelorTimelineDetailRequest(getApplication<Application>(),
                            id, organism.getLimit(), dividerPositions)
                    // Only the first timeline of the response is used.
                    timelineRequest.call().toList().firstOrNull()?.also { timelineResult ->
                        //Add loaded documentIds to exclude list
                        dividerPositions.addAll(timelineResult.documents.map { it.uid.toString() })
                        //Cache timeline json
                        organism.getId()?.also { timelineId ->
                            timelineRequest.rawJson?.optJSONArray("_items")?.getJSONObject(0)?.also { rawItem ->
                                offlineManager.cacheTimeline(timelineId, timelineResult.title
                                        ?: "", rawItem)
                                //cache documents
                                TorvelorUtil.cacheArticlesForOffline(getApplication<Application>(), timelineResult)
                            }
                        }
                    }
                } else {
                    // Cached timelines are cut to the organism's limit. Example: with limit 5, 8
                    // cached documents keep the first 5, and 3 cached documents keep all 3.
                    offlineManager.getTimeline(id)?.also { timelineResult ->
                        timelineResult.documents = timelineResult.documents.subList(0, min(organism.getLimit(), timelineResult.documents.size))
                    }
                }

                //Display timeline if loaded
                if (timeline != null) {
                    //Present ad if news timeline
                    if (((organism as? TorvelorTimeline)?.settings as? TorvelorTimelineSettings)?.appearance == TorvelorTimelineSettings.AppearanceType.NEWS) {
                        // The ad goes directly before the news block's title row.
                        showAd(fetchAd())
                    }

                    showOrganism(organism, timeline)
                }
            }
            //All other's
            else -> showOrganism(organism, null)
        }
    }

    private suspend fun fetchAd(): AdModel? {
        // Ads are requested only when remote config enables native ads or dev tools force all
        // adverts; otherwise every ad slot stays empty.
        if (!RemoteConfig.nativeAdvertsEnabled() && !TorvelorUtil.getDevTools(this).isAllAdvertsForced) {
            return null
        }

        //Get activity from error handler reference
        val activity = errorHandlerRef.get() as? IAdsActivity ?: return null
        // The handler must be an IAdsActivity, and it is also cast to Activity to read the display
        // width. The ad is requested at that width for the native ad zone.
        val width = TorvelorUtil.getDisplayWidth(activity as Activity)
        //Create ad in desired size for zone
        val model = AdModel(width)
        //Request ad from ads manager
        model.ad = activity.getAdsManager().getAd(
                activity.generateAdRequest(
                        TorvelorAdsManager.nativeAdZoneId,
                        width,
                        "https://www.news-portal.example")
        ).toList().firstOrNull()
        // The model is returned even when the ad flow emitted nothing, with ad left null; every
        // caller checks ad before showing it.
        return model
    }

    private suspend fun showAd(ad: AdModel?) {
        //Send update on main thread
        withContext(Dispatchers.Main) {
            // Appends the ad as a single row at the current end of the list.
            if (ad?.ad != null) {
                val position = dataLive.value?.size ?: 0
                dataLive.value?.add(WrapContent(ad, R.layout.item_ad_big_layout, position))
                adapter.notifyItemRangeInserted(position, 1)
            }
        }
    }

    /**
     * Rows are changed on the main thread. Timeline organisms need a non-null Timeline here, and
     * LoadOrganism calls this for them only when one was loaded.
     */
    private suspend fun showOrganism(organism: IOrganism, timeline: ITimeline?) {
        //Send update on main thread
        withContext(Dispatchers.Main) {
            //Display organism based on it's type and loaded data
            when (organism) {
                is TorvelorTimeline -> {
                    val settings = (organism.settings as? TorvelorTimelineSettings)
                    // A TorvelorTimeline whose settings are of another type, or whose appearance
                    // is neither NEWS nor COMMENT, adds no row.
                    when (settings?.appearance) {
                        TorvelorTimelineSettings.AppearanceType.NEWS ->
                            showNewsTimeline(timeline as Timeline)
                        TorvelorTimelineSettings.AppearanceType.COMMENT ->
                            showCommentTimeline(timeline as Timeline)
                        else -> {
                        }
                    }
                }
                is SectionTimeline -> {
                    showSectionTimeline(organism, timeline as Timeline)
                }
                is TopStories -> {
                    showTopStoriesTimeline(timeline as Timeline)
                }
                is Carousel -> {
                    showCarousel(organism)
                }
                is PromoDoubleStaticContent -> {
                    showPromoDoubleStaticContent(organism)
                }
                is PromoSingleStaticContent -> {
                    showPromoSingleStaticContent(organism)
                }
                is PodcastStaticContent -> {
                    showPodcastsStaticContent(organism)
                }
                else -> {
                }
            }
        }
    }

    /**
     * HOMEPAGE_SECTION_POS is passed to the base viewmodel, DOCUMENTS_IN_BLOCK caps section
     * timelines, and AD_SECTION_NEXT_COUNT sets the spacing of ads between sections.
     */
    companion object {
        const val HOMEPAGE_SECTION_POS = 1
        const val DOCUMENTS_IN_BLOCK = 3 //number of documents displayed in one "section"

        const val DOWNLOADED_KEY = "downloaded"

        const val AD_SECTION_NEXT_COUNT = 2
    }

    private var sectionCounter = 0
    private var pageCounter = 0
    private val adScrollListener = AdvertVisibilityScrollListener()

    /**
     * Appends a title, the documents and a timeline button. Example: at position 10 with 3
     * documents, the title is row 10 with a LONG divider, the documents are rows 11 to 13 with
     * SHORT dividers on 11 and 12, the button is row 14, and 5 rows (3 + 2) are announced from 10.
     */
    private fun showNewsTimeline(timeline: Timeline) {
        // With no documents, neither the title nor the button is added.
        if (timeline.documents.isEmpty()) {
            return
        }

        val timelineTitlePosition = dataLive.value?.size ?: 0
        //Add title always directly on top of article
        dataLive.value?.add(WrapContent(
                Title(getApplication<Application>().getString(R.string.hp_news_title), R.color.news_block_color, timeline), R.layout.news_title_layout, timelineTitlePosition))
        dividerList.put(timelineTitlePosition, TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.LONG)

        val firstArticlePosition = dataLive.value?.size ?: 0
        timeline.documents.forEachIndexed { index, it ->
            dataLive.value?.add(WrapContent(it, R.layout.item_news_layout, firstArticlePosition + index))
            //Show divider for each item
            if (index != timeline.documents.size - 1)
                dividerList[firstArticlePosition + index] = TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.SHORT
        }

        //Add timeline button after the news block
        dataLive.value?.add(WrapContent(timeline, R.layout.item_hp_news_timeline_button, dataLive.value!!.size))

        //Update adapter
        adapter.notifyItemRangeInserted(timelineTitlePosition, timeline.documents.size + 2)
    }

    /**
     * The first document uses the promo layout and the rest the small layout. The first row gets a
     * LONG divider, and every later row except the last gets a SHORT one; for example, 4 documents
     * from position 5 give LONG at 5 and SHORT at 6 and 7. An empty timeline still records the
     * LONG divider but adds no rows.
     */
    private fun showTopStoriesTimeline(timeline: Timeline) {
        val firstArticlePosition = dataLive.value?.size ?: 0
        dividerList.put(firstArticlePosition, TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.LONG)

        //Display all articles.
        timeline.documents.forEachIndexed { index, it ->
            //Show divider for each item
            if (index != timeline.documents.size - 1) {
                if (index > 0)
                    dividerList[firstArticlePosition + index] = TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.SHORT
            }
            dataLive.value?.add(WrapContent(it, if (index > 0) R.layout.small_document_holder else R.layout.promo_document_holder, firstArticlePosition + index))
        }

        //Update adapter
        adapter.notifyItemRangeInserted(firstArticlePosition, timeline.documents.size)
    }

    /**
     * The holder is built while already on the main thread, since showOrganism calls this, and a
     * carousel without gallery items adds no row.
     */
    private suspend fun showCarousel(carousel: Carousel) {
        CarouselViewHolder.CarouselDataHolder.create(getApplication<Application>(), carousel).also {
            if (it.galleryItems.isNotEmpty()) {
                val carouselPosition = dataLive.value?.size ?: 0
                dataLive.value?.add(WrapContent(it, R.layout.item_carousel_layout, dataLive.value!!.size))

                //Update adapter
                adapter.notifyItemRangeInserted(carouselPosition, 1)
            }
        }
    }

    /**
     * Only the first document of the timeline appears, and its divider goes on the row just above
     * it. An empty timeline adds nothing and notifies a range of zero.
     */
    private fun showCommentTimeline(timeline: Timeline) {
        val timelineTitlePosition = dataLive.value?.size ?: 0

        //show only FIRST editorial comment
        timeline.documents.firstOrNull()?.also { document ->
            dataLive.value?.add(WrapContent(document, R.layout.torvelor_editorial_comment_layout, dataLive.value!!.size))
            dividerList.put(timelineTitlePosition - 1, TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.SHORT)
        }

        // Notifies only the rows that were actually added.
        adapter.notifyItemRangeInserted(timelineTitlePosition, (dataLive.value?.size ?: 0) - timelineTitlePosition)
    }

    /**
     * Called once per paging result. The first call after clearData adds the title row and sets
     * documentCounter to 1. After that, an ad is taken from the queue before a document when
     * documentCounter is a multiple of TorvelorTimelineViewmodel.AD_NEXT_COUNT other than 1 and an
     * ad is waiting. The counter runs across calls, so ad spacing continues from one page into the
     * next.
     */
    private fun showRecommendedBlockTimeline(documents: List<Document>,
                                             adQueue: Queue<AdModel>) {
        if (documents.isEmpty()) {
            return
        }

        val timelineTitlePosition = dataLive.value?.size ?: 0
        if (!recommendedShown) {
            recommendedShown = true

            //Add recommended title section
            dataLive.value?.add(
                    WrapContent(
                            Title(getApplication<Application>().getString(R.string.hp_recommended_title), R.color.window_background),
                            R.layout.title_layout,
                            timelineTitlePosition))
            adapter.notifyItemRangeInserted(timelineTitlePosition, 1)
            documentCounter = 1
        }

        //Process all items
        val positionStart = dataLive.value?.size ?: 0
        documents.forEachIndexed { index, document ->
            if (documentCounter != 1
                    && (documentCounter % TorvelorTimelineViewmodel.AD_NEXT_COUNT) == 0
                    && adQueue.isNotEmpty()) {
                // poll cannot return null here because the queue was checked as non-empty.
                val ad = adQueue.poll()
                dataLive.value?.add(WrapContent(ad, R.layout.item_ad_big_layout, dataLive.value!!.size))
            }
            dataLive.value?.add(WrapContent(document, R.layout.recommended_document_holder, dataLive.value!!.size))

            //increment
            documentCounter++
        }

        // The range covers every document plus any ad inserted before one.
        adapter.notifyItemRangeInserted(positionStart, (dataLive.value?.size ?: 0) - positionStart)
    }

    /**
     * Promo rows are appended one at a time at the end of the list.
     */
    private fun showPromoSingleStaticContent(organism: PromoSingleStaticContent) {
        dataLive.value?.add(WrapContent(organism, R.layout.item_organism_promo_single, dataLive.value!!.size))
        // Passes the index of the row just appended.
        adapter.notifyItemInserted(dataLive.value!!.size - 1)
    }

    private fun showPromoDoubleStaticContent(organism: PromoDoubleStaticContent) {
        dataLive.value?.add(WrapContent(organism, R.layout.item_organism_promo_double, dataLive.value!!.size))
        adapter.notifyItemInserted(dataLive.value!!.size - 1)
    }

    private fun showPodcastsStaticContent(organism: PodcastStaticContent) {
        val podcasts = organism.podcasts
        // A null or empty podcast list adds no row; otherwise the whole list becomes one
        // PodcastHpModel row.
        if (podcasts.isNullOrEmpty()) return

        val position = dataLive.value?.size ?: 0
        dataLive.value?.add(WrapContent(PodcastHpModel(podcasts), R.layout.item_hp_podcasts, dataLive.value!!.size))
        adapter.notifyItemRangeInserted(position, 1)
    }

    /**
     * Appends a title, at most DOCUMENTS_IN_BLOCK documents and a timeline button. Example: 5
     * documents at position 20 give the title at 20, documents at 21 (promo layout, LONG divider),
     * 22 (SHORT) and 23 (last, no divider), the button at 24, and a range of 5 rows. With no
     * documents, only the button is added.
     */
    private fun showSectionTimeline(organism: IOrganism, timeline: Timeline) {
        val timelineTitlePosition = dataLive.value?.size ?: 0
        val title = organism.getTitle()

        //Add title only in case there are documents
        val subDocuments = timeline.documents.take(DOCUMENTS_IN_BLOCK)
        if (subDocuments.isNotEmpty()) {
            dataLive.value?.add(WrapContent(Title(title, R.color.window_background, timeline), R.layout.title_layout, dataLive.value!!.size))
        }

        val firstArticlePosition = dataLive.value?.size ?: 0
        //Display up to 3 (DOCUMENTS_IN_BLOCK) section articles.
        var layout = R.layout.promo_document_holder
        // layout switches to the small holder from the second document on and keeps it for the
        // rest of the block.
        subDocuments.forEachIndexed { index, doc ->
            if (index > 0) {
                if (index != subDocuments.size - 1)
                    dividerList[firstArticlePosition + index] = TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.SHORT
                layout = R.layout.small_document_holder
            } else {
                dividerList[firstArticlePosition + index] = TorvelorHomepageItemDivider.SEPARATOR_TYPE_ENUM.LONG
            }
            dataLive.value?.add(WrapContent(doc, layout, firstArticlePosition + index))
        }

        //Add timeline button after the section block
        dataLive.value?.add(WrapContent(timeline, R.layout.item_hp_timeline_button, dataLive.value!!.size))

        //Update adapter
        adapter.notifyItemRangeInserted(timelineTitlePosition, (dataLive.value?.size ?: 0) - timelineTitlePosition)
    }
}
