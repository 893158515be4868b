/*
 * DetailActivity shows documents as pages of a ViewPager2 filled with DetailFragments, and it
 * drives the shared bottom bar (like, save, share, text-to-speech, settings) for whichever page is
 * selected. Launch extras are read in onCreate. From them, setupFragments fills the pager in one
 * of four ways: from a single document id, from a timeline's documents, from the search results,
 * or from the first document of the main-page timeline once that loads. On each page selection,
 * pageChangeCallback pauses players, moves TTS and video handling to the new fragment, refreshes
 * the like and bookmark state and may slide the bottom bar. Like and save clicks go through
 * LoginClickButtonListener, and pendingAction holds an action until a login finishes. The activity
 * result carries the active document uid and the companion themeChange flag back to the caller.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior

import cz.obrirel.ads.ui.widget.AdHelper
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.util.ILinkClickHandler
import cz.obrirel.cns.video.IVideoPlayerManagingScreen
import cz.obrirel.cns.video.PlayerManager
import app.dispatch.DispatchRunnable
import app.torvelor.callbacks.DocumentBookmarkLoader
import app.torvelor.callbacks.DetailClickListener
import app.torvelor.callbacks.LikeActionCoroutine
import cz.obrirel.torvelor.view.manager.TorvelorPlayerManager
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.cns.widget.ThemeSpinner
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.databinding.ActivityDetailBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest
import cz.obrirel.torvelor.search.SearchViewmodel
import cz.obrirel.torvelor.search.SearchViewmodelFactory
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.AppSelectorReceiver
import cz.obrirel.torvelor.util.TorvelorClickHandler
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.TorvelorUtil.PendingLoginAction
import cz.obrirel.torvelor.util.TorvelorUtil.pulseOnTouch
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.fragment.DetailFragment
import cz.obrirel.torvelor.view.fragment.adapter.DetailFragmentAdapter
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import cz.obrirel.torvelor.viewmodel.WrapPagingViewmodel
import cz.obrirel.torvelor.widget.CustomHideBottomViewOnScrollBehavior
import cz.obrirel.torvelor.widget.TorvelorToast

import kotlinx.coroutines.launch

/**
 * Link handling, host matching and URI parsing are passed straight to TorvelorClickHandler. Error
 * containers are looked up on the DetailFragment at the given pager position.
 */
class DetailActivity : TTSActivity(), IBasicErrorHandler, ILinkClickHandler,
    IAdsActivity, IVideoPlayerManagingScreen{

    override var errorLifecycleOwner: LifecycleOwner? = null

    /**
     * Taken from the DOCUMENT_KEY extra, or from the first main-page document. setupFragments
     * matches its uid to choose the start page. Page swipes do not change it, and getTTSDocument
     * returns it.
     */
    var doc: Document? = null

    /**
     * Filled from the DOCUMENT_ID extra. When it is non-null, setupFragments builds one page from
     * the id alone, ahead of any doc or search branch.
     */
    var docId: String? = null
    /**
     * Key passed to timelineManager.get in setupFragments. The documents of that timeline become
     * the pager pages.
     */
    var timelineId: String? = null

    /**
     * Copied into the restart intent by restartForThemeChange so the recreated activity keeps the
     * same section.
     */
    var sectionTitle: String? = null
    lateinit var binding: ActivityDetailBinding
    /**
     * Set only in the timeline branch of setupFragments. It also serves as the TTS timeline and as
     * the source for WrapPagingViewmodel.
     */
    private var timelineViewmodel: TimelineViewmodel? = null
    /**
     * Public because FirstDetailObserver reads its title, id and documents and writes the result
     * back into doc, timelineId and sectionTitle.
     */
    var mainPageViewmodel: TorvelorMainPageViewmodel? = null
    private var searchViewmodel: SearchViewmodel? = null

    /**
     * Index of the selected page. setupFragments sets it before the pager is attached, and
     * onPageSelected updates it afterwards. getActiveDetailFragment reads viewPager2.currentItem,
     * not this field.
     */
    var activePage = 0
    /**
     * True only when the RQ_KEY extra equals REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH.
     */
    private var fromSearch = false
    var originDateOfLastUpdate: String? = null

    private val clickHandler: TorvelorClickHandler = TorvelorClickHandler
    /**
     * Holds the page fragments and the documents. It is attached to the pager only inside the
     * posted block of setupFragments.
     */
    val adapter = DetailFragmentAdapter(this)
    /**
     * Observed in onCreate to select the download button. saveDocument reads it to choose between
     * removing the bookmark and downloading the document.
     */
    var isBookmarked : MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Mirrors the current user's vote on the active document, as set by checkLike. An observer
     * selects the like button from it.
     */
    internal val liked = MutableLiveData(false)
    /**
     * Created on first access, through getAdsManager or playerManager, not at construction.
     */
    private val adsManagerLazy = lazy { TorvelorAdsManager(this) }
    private val playerManagerLazy = lazy { TorvelorPlayerManager(this) }

    /**
     * Registered once, in the posted block of setupFragments, after the adapter is attached.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Every DetailFragment pauses its players, so video from the page just left stops
            // playing.
            adapter.getFragments().filterIsInstance<DetailFragment>().forEach { fragment ->
                fragment.pauseAllPlayers()
            }

            val mediaManager = this@DetailActivity.mediaPlaybackManager
            val mediaModel = mediaManager?.getActivePlayback()
            if (mediaModel is TtsMediaModel) {  // trying to propagate TTS playback to the proper paging page

                // The active page's adapter takes the TTS callbacks only when that page shows the
                // document being read. Otherwise the reading adapter stays where it is.
                if (getActiveDetailFragment()?.doc?.id == mediaModel.mediaId) {
                    // set the adapter of the active fragment
                    mediaPlaybackManager?.setActiveTtsAdapter(getActiveTtsAdapter())
                }
                // Video handling follows the active fragment whenever TTS is the active playback,
                // even if the document ids differ.
                getActiveDetailFragment()?.let { mediaPlaybackManager?.setVideoHandlingScreen(it) }
            }
            activePage = position
            val activeDetailFragment = getActiveDetailFragment()
            // A document that is not a DocumentDetail is passed as null, which clears the like
            // count and sets liked to false.
            checkLike(activeDetailFragment?.doc as? DocumentDetail)

            // show or hide the bottom bar according to the scroll position of the selected page
            activeDetailFragment?.getRecyclerSafe()?.let { recycler ->
                val layoutManager = recycler.layoutManager as LinearLayoutManager
                // Both this lookup and the lookup of the last completely visible item use the
                // selected page's own LinearLayoutManager. The cast throws if the recycler has
                // another kind of layout manager.
                val first = layoutManager.findFirstVisibleItemPosition()

                // Null when navContainer has no CustomHideBottomViewOnScrollBehavior. The slide
                // calls are then skipped.
                val behavior = (binding.navContainer.layoutParams as? CoordinatorLayout.LayoutParams)
                    ?.behavior as? CustomHideBottomViewOnScrollBehavior
                val categoryFirstView = layoutManager.findViewByPosition(first)

                //check if on the screen is first view of category
                if (categoryFirstView != null && categoryFirstView.top == 0 && first == 0) {
                    // The bar is shown only when item 0 is visible with its top exactly at 0,
                    // meaning the page is scrolled fully to the top.
                    behavior?.slideUp(binding.navContainer)
                } else {
                    // Compares the last completely visible position with the last index. Example:
                    // with 10 items and position 9 fully visible, isLast is true. An empty adapter
                    // coerces the last index to 0. In the middle of a page, the bar is left as it
                    // is.
                    val isLast = recycler.adapter?.let {
                        layoutManager.findLastCompletelyVisibleItemPosition() ==
                                (it.itemCount - 1).coerceAtLeast(0)
                    } ?: false
                    if (isLast) behavior?.slideDown(binding.navContainer) //is last item reached
                }
            }

            onTabChange(position)

            // The active fragment is recognised by matching tags. That fragment gets onSelected
            // and ad statistics, and each other DetailFragment gets onNotSelected.
            adapter.getFragments().forEachIndexed { _, fragment ->
                if (activeDetailFragment?.tag == fragment?.tag) {
                    (fragment as? DetailFragment)?.onSelected()

                    // ad statistics
                    (fragment as? DetailFragment)?.view?.findViewById<View>(R.id.adContentLayout)
                        ?.also { adLayout ->
                            if (adLayout.visible
                                && AdHelper.isVisibleonScreen(adLayout, this@DetailActivity)
                                && adLayout.tag == null
                            ) {
                                // Marking the ad view's tag means the impression is counted once
                                // per ad view, however often its page is selected again.
                                adLayout.tag = true
                                CnsStatUtilImpl.hitShowAd()
                            }
                        }
                } else {
                    (fragment as? DetailFragment)?.onNotSelected()
                }
            }
            // No uid is passed, so the bookmark state comes from the active page's loaded
            // document. Nothing is done if that document has not loaded yet.
            invalidateOfflineState()
        }
    }

    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer = findViewById(R.id.media_miniplayer)

    /**
     * The pager's bottom margin becomes the sum of the heights of the visible mini players.
     * Example: a visible media mini player of 120 px plus a hidden video mini of 200 px gives 120.
     * The method always returns true.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        val mediaManager = mediaPlaybackManager

        val mediaMiniPlayer = mediaManager?.getLinkedMini(this)
        val videoMini = binding.videoMini
        val mediaMiniPlayerHeight = mediaMiniPlayer?.measuredHeight ?: 0
        val videoMiniViewHeight = videoMini.measuredHeight

        val mediaMiniViewHeight =
            (if (mediaMiniPlayer != null && mediaMiniPlayer.visible) mediaMiniPlayerHeight else 0) +
                    (if (videoMini.visible) videoMiniViewHeight else 0)
        binding.viewPager2.apply {
            this.setBottomMargin(mediaMiniViewHeight)
            // Layout is requested in a post so the new margin takes effect on the next pass, not
            // during the current one.
            post { requestLayout() }
        }
        return true

    }

    /**
     * Sets liked from the document's current vote (UP means liked) and shows the upvote count.
     * With no document or no vote, it clears the count text and sets liked to false. setValue must
     * run on the main thread.
     */
    fun checkLike(document: DocumentDetail?) {
        val vote = document?.vote
        liked.apply {
            if (vote != null) {
                setValue(vote.currentVote == CurrentVote.UP)
                binding.detailLikeCount.post {
                    binding.detailLikeCount.text = vote.upvoteCount.toString()
                }
            } else {
                binding.detailLikeCount.post { binding.detailLikeCount.text = "" }
                value = false
            }
        }
        // The bottom bar is laid out again because the width of the count text may have changed.
        binding.bottomBar.post { binding.bottomBar.requestLayout() }
    }

    /**
     * The TTS button is collapsed to zero height and hidden when the document isOnline or
     * canUseCsTTS is exactly false. A null canUseCsTTS shows the button. A null document leaves
     * the button as it is.
     */
    fun checkTTSVisibility(document: Document?) {
        document?.let {
            binding.detailTextToSpeech.apply {
                if (it.isOnline || (CnsTextToSpeech.canUseCsTTS == false)) {
                    lpheight = 0
                    visibility = View.GONE
                } else {
                    lpheight = ViewGroup.LayoutParams.WRAP_CONTENT
                    visibility = View.VISIBLE
                }
            }
        }
        binding.bottomBar.post { binding.bottomBar.requestLayout() }
    }


    /**
     * Called when the connection returns. Every DetailFragment with a loaded document first
     * re-checks its update date. Then, if the active page has no loaded document, the main page is
     * loaded when there is no fragment at all, or the fragment fetches its detail; in both cases
     * the shimmer is shown. A page that has loaded gets onConnectionEstablished.
     */
    override fun connectionEstablished() {
        val activeFragmentIndex = binding.viewPager2.currentItem
        val activeFragment =
            adapter.getFragments().getOrNull(activeFragmentIndex) as? DetailFragment
        //Iterate all fragments, check the dateOfLastUpdate and refresh if needed
        adapter.getFragments().filterNotNull().filterIsInstance<DetailFragment>().forEach { fragment ->
            fragment.detailVM.detailLD.value?.let { document ->
                fragment.maybeCheckDateOfUpdate(document)
            }
        }

        val value = activeFragment?.detailVM?.detailLD?.value
        if (value == null) {
            if (activeFragment == null) {
                loadMainPageDetail()
            } else {
                activeFragment.fetchDetail()
            }
            binding.detailActShimmer.visible = true
        } else {
            activeFragment?.onConnectionEstablished()
        }
    }

    /**
     * Returns the fragment at the pager's current item, or null when that fragment is not a
     * DetailFragment.
     */
    fun getActiveDetailFragment() =
        adapter.getFragments(binding.viewPager2.currentItem) as? DetailFragment

    override fun getActiveTtsAdapter(): ITtsEnabledAdapter? {
        return getActiveDetailFragment()?.adapter
    }

    override fun getAdConfig(): AdsManager.AdsManagerConfig =
            AdsManager.AdsManagerConfig("https://www.news.example", 1)

    override fun getAdsManager(): AdsManager = adsManagerLazy.value

    override fun getDocUidFromUri(uri: Uri): String? {
        return clickHandler.getDocUidFromUri(uri)
    }

    override fun getErrorDialogContainer(position: Int): ViewGroup? {
        val fragment = adapter.getFragments(position) as? DetailFragment
        return fragment?.errorScreenContainerTop
    }

    /**
     * Falls back to the activity-level container when no DetailFragment sits at that position, so
     * this never returns null.
     */
    override fun getErrorScreenContainer(position: Int): ViewGroup {
        val fragment = adapter.getFragments(position) as? DetailFragment
        return fragment?.errorScreenContainer ?: binding.errorScreenContainer
    }

    /**
     * The current pager position. onErrorScreenHide uses it to find which page's error containers
     * to hide.
     */
    override val homeTab: Int get() = binding.viewPager2.currentItem

    override val matchingHosts: List<String>
        get() = clickHandler.matchingHosts

    override val playerManager: PlayerManager get() = playerManagerLazy.value

    override fun getTTSDocument(): Document? {
        return doc
    }

    override fun getTTSTimelineViewModel(): TimelineViewmodel? {
        return timelineViewmodel
    }

    override fun getTtsButton(): ImageButton {
        return binding.detailTextToSpeech
    }

    /**
     * The button's selected state stands for reading. A click on a selected button pauses
     * playback; otherwise it routes TTS to the active page's adapter and starts reading. If the
     * active page has no TTS adapter, the click does nothing.
     */
    override fun ImageButton.initTTSButton() {
        pulseOnTouch()
        setOnClickListener {
            getActiveTtsAdapter()?.let { ttsAdapter ->
                if (isSelected) {
                    mediaPlaybackManager?.pause()
                } else {
                    // The active page's adapter gets the TTS callbacks; reading starts at this document.
                    mediaPlaybackManager?.setActiveTtsAdapter(ttsAdapter)
                    // The button is marked selected before startTTS, so the next click takes the
                    // pause branch.
                    isSelected = true
                    startTTS()
                }
            }
        }
    }

    /**
     * Invalidate state of bookmarked item, called from multiple places.
     * @param docUid document.uid, can be provided, if not, tries to retrieve from current detail fragment
     */
    fun invalidateOfflineState(docUid: String? = null) {
        // A uid passed in by the caller wins over the active page's loaded document. If neither
        // exists, no loader is started.
        val id = docUid ?: getActiveDetailFragment()?.detailVM?.detailLD?.value?.run {
            uid.toString()
        }
        if (id != null) {
            // The loader runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                DocumentBookmarkLoader(this@DetailActivity, id).run()
            }
        }
    }

    override val isDevOrTest get() = clickHandler.isDevOrTest

    /**
     * Old observers are removed first, so repeated calls do not stack FirstDetailObserver
     * instances. If the main page has loaded, its first document is taken at once. Otherwise it is
     * fetched, and FirstDetailObserver runs setupFragments later and then removes itself.
     */
    fun loadMainPageDetail() {
        mainPageViewmodel?.homePageLoadedLD?.removeObservers(this)
        if (mainPageViewmodel?.homePageLD?.value != null && mainPageViewmodel?.homePageLoadedLD?.value == true) {
            mainPageViewmodel?.let {
                sectionTitle = it.title
                timelineId = it.id
                // Each timeline item's content is cast to Document, and the cast throws if an item
                // holds something else. An empty list leaves doc null.
                doc = it.documents?.map { timelineDoc ->
                    timelineDoc.content as Document
                }?.firstOrNull()
            }
            setupFragments()
        } else {
            mainPageViewmodel?.fetchMainPage(this)
            mainPageViewmodel?.homePageLoadedLD?.observe(this, FirstDetailObserver(this))
        }
    }

    /**
     * The first matching branch wins. If the adapter already has fragments, the method only hides
     * the shimmer and returns, so a repeated call adds no pages. If no branch matches, nothing is
     * added and the pager is attached empty.
     */
    fun setupFragments() {
        var startPage = 0

        when {
            adapter.getFragments().isNotEmpty() -> {
                binding.detailActShimmer.visible = false
                return
            }
            docId != null -> {
                // Only the id is known here, so the single page loads its document by id.
                adapter.addDocId(docId!!)
            }
            doc != null && !fromSearch -> {
                when {
                    timelineId != null -> {
                        // Null if the timeline manager has no view model for that id. The
                        // documents lookup then yields null, and the single-document fallback
                        // below runs.
                        timelineViewmodel =
                            torvelorApplication.timelineManager.get(timelineId)
                        timelineViewmodel
                            ?.documents?.let {

                                val list = it.map { content -> content.content as Document }

                                adapter.addDocuments(list)
                                // The start page is the index of the item with doc's uid. Example:
                                // documents A, B, C with doc = B give startPage 1. With no match,
                                // startPage stays 0.
                                it.firstOrNull { content -> content.content.uid == doc?.uid }
                                    ?.let { docToLoadFirst ->
                                        startPage = it.indexOf(docToLoadFirst)
                                        onTabChange(startPage)
                                        activePage = startPage
                                    }
                            } ?: run {
                                adapter.addDocuments(mutableListOf(doc!!))
                            }
                    }
                    else -> {
                        adapter.addDocuments(mutableListOf(doc!!))
                    }
                }
            }
            fromSearch -> {
                // The SearchViewmodel is obtained for this activity through the factory. If it has
                // no documents, no pages are added.
                searchViewmodel = ViewModelProvider(
                    this, SearchViewmodelFactory(
                        application, this, null, true
                    )
                ).get(SearchViewmodel::class.java)
                searchViewmodel?.documents?.let {
                    adapter.addDocuments(it.map { content -> content.content as Document })
                    it.firstOrNull { content -> content.content.uid == doc?.uid }
                        ?.also { docToLoadFirst ->
                            startPage = it.indexOf(docToLoadFirst)
                            activePage = startPage
                        }
                }

            }
        }

        // A timeline view model takes precedence over search. The WrapPagingViewmodel is created
        // with the adapter, and the instance is not kept here.
        val wrappable: IWrappableViewmodel? = timelineViewmodel ?: searchViewmodel
        wrappable?.apply {
            WrapPagingViewmodel(this@DetailActivity, this, this@DetailActivity.adapter)
        }

        // Posted so the adapter is attached after the view is laid out. The callback is registered
        // before setCurrentItem, which jumps to startPage without animation.
        binding.viewPager2.post {
            binding.viewPager2.apply {
                adapter = this@DetailActivity.adapter
                registerOnPageChangeCallback(pageChangeCallback)
                setCurrentItem(startPage, false)
            }
            // the save button shows whether the article on the start page is saved already
            invalidateOfflineState(adapter.mDocs.getOrNull(startPage)?.uid?.toString() ?: docId)
        }
    }

    override fun lastInstanceHandleOverride(act: Activity, uri: Uri): Boolean {
        return clickHandler.lastInstanceHandleOverride(act, uri)
    }

    /**
     * Returns true when the active page's loaded document is age-restricted for this context, and
     * shows a toast naming the restricted content. With no loaded document, it returns false.
     */
    fun checkAgeRestricted(): Boolean {
        val value = getActiveDetailFragment()?.detailVM?.detailLD?.value
        val ageRestricted: Boolean = value?.isAgeRestricted(this) ?: false
        if (ageRestricted) {
            val ageRestrictedContent = value?.ageRestrictedContent?.toString() ?: ""
            TorvelorToast.showText(this, getString(R.string.age_restricted_disabled_button_click_toast, ageRestrictedContent), 0)
        }
        return ageRestricted
    }

    /**
     * Recreates DetailActivity after a theme change.
     */
    fun restartForThemeChange() {
        // Sets the shared flag, starts a new instance with the same extras and finishes this one
        // with no transition animation. An RQ_KEY missing from the launch intent is copied as -1.
        themeChange = true
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra(DOCUMENT_ID, docId)
        intent.putExtra(DOCUMENT_KEY, doc)
        intent.putExtra(SECTION_TITLE_KEY, sectionTitle)
        intent.putExtra(TIMELINE_ID, timelineId)
        intent.putExtra(RQ_KEY, this.intent?.getIntExtra(RQ_KEY, -1))
        startActivity(intent)
        overridePendingTransition(0, 0)

        //return theme_change in the result
        val returnIntent = Intent().apply {
            putExtra(REQUEST_RESULT_DOCUMENT_UID, getActiveDetailFragment()?.doc?.uid)
            putExtra("theme_change", themeChange)
            // The extra was already written as true above, so the result still reports the theme
            // change. The shared flag is cleared only when the activity was opened without a
            // document id.
            if (docId == null) {
                themeChange = false
            }
        }
        // The result must be set before finish so the caller's onActivityResult receives it.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Removes the document from bookmarks when it is bookmarked, otherwise downloads it for offline reading.
     *
     * @param detail The document to be saved or removed.
     */
    fun saveDocument(detail: DocumentDetail) {
        val currentUserId = SznUserProvider.getInstance(this).getUserId()
        // Removing a bookmark needs a user id, and without one nothing happens. Downloading runs
        // even when currentUserId is null. Both listeners refresh the save button when they
        // finish.
        if (isBookmarked.value == true) {
            if (currentUserId != null) {
                OfflineManager.getInstance(this).updateBookmarkState(
                    detail.uid.toString(),
                    false,
                    currentUserId,
                    DetailActivitySaveTransactionListener(this@DetailActivity)
                )
            }
        } else {
            OfflineManager.getInstance(this).downloadDocument(
                detail,
                true,
                TorvelorDocumentDetailRequest(this, detail.uid.toString()),
                currentUserId,
                DetailActivitySaveDownloadListener(this@DetailActivity)
            )
        }
    }

    /**
     * The like request runs in lifecycleScope and is cancelled with the activity.
     */
    private fun like(detail: DocumentDetail) {
        lifecycleScope.launch {
            LikeActionCoroutine(this@DetailActivity, detail).run()
        }
    }

    /**
     * A detail activity opened from this one that returns theme_change true makes this one restart
     * as well, so a theme change recreates each detail activity below it in the stack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val value = data.getBooleanExtra("theme_change", false)
            if (value == true) {
                restartForThemeChange()
            }
        }
    }

    /**
     * The active fragment handles back first. Only when it declines does the activity return the
     * active document uid and the theme flag, the same way restartForThemeChange does.
     */
    override fun onBackPressed() {
        if (getActiveDetailFragment()?.onBackPressed() != true) {
            val returnIntent = Intent().apply {
                putExtra(REQUEST_RESULT_DOCUMENT_UID, getActiveDetailFragment()?.doc?.uid)
                putExtra("theme_change", themeChange)
                if (docId == null) {
                    themeChange = false
                }
            }
            setResult(Activity.RESULT_OK, returnIntent)

            finish()
        }
    }

    /**
     * Restores the like and download buttons from their LiveData and deselects settings, since
     * selection may have been changed while the sheet was open.
     */
    override fun onBottomSheetDismiss() {
        super.onBottomSheetDismiss()
        binding.detailLike.isSelected = liked.value == true
        binding.detailDownload.isSelected = isBookmarked.value == true
        binding.detailSettings.isSelected = false
    }

    /**
     * Every extra is read into fields before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        docId = intent?.getStringExtra(DOCUMENT_ID)
        doc = intent?.getParcelableExtra(DOCUMENT_KEY)
        timelineId = intent?.getStringExtra(TIMELINE_ID)
        sectionTitle = intent?.getStringExtra(SECTION_TITLE_KEY)
        // A missing RQ_KEY reads as -1, so fromSearch is false unless the search request code was
        // passed.
        fromSearch = intent?.getIntExtra(RQ_KEY, -1) == REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH
        originDateOfLastUpdate = intent?.getStringExtra(ORIGIN_DATE_OF_LAST_UPDATE)
        super.onCreate(savedInstanceState)

        // The binding is inflated before the observers and listeners below, because they all
        // reference its views.
        binding = ActivityDetailBinding.inflate(layoutInflater)
        isBookmarked.observe(this) { binding.detailDownload.isSelected = it }
        liked.observe(this) { binding.detailLike.isSelected = it }

        // The like button requires full authorisation. The download button passes false.
        binding.detailLike.setOnClickListener(LikeClickButtonListener(R.string.login_like_text, PendingLoginAction.LIKE_ACTION))
        init(lifecycle)

        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(binding.root)
        title = ""
        // Null when the view model registered under that id is not a TorvelorMainPageViewmodel.
        // loadMainPageDetail then does nothing.
        mainPageViewmodel = torvelorApplication.timelineManager.getTimelineVM("hlavni_strana") as? TorvelorMainPageViewmodel
        mainPageViewmodel?.setErrorHandlingListener(this@DetailActivity)
        binding.detailLike.pulseOnTouch()
        // The main page's first document is shown only when the open_on_detail preference is on
        // and no document id, document or search origin was passed in.
        if (Prefs.getInstance(this).get<Boolean>("open_on_detail", false)
            && docId == null && doc == null && !fromSearch) {
            loadMainPageDetail()
        } else {
            setupFragments()
        }
        // The back arrow calls finish directly, so no result intent is set on this path.
        binding.back.setOnClickListener { finish() }

        if (CnsTextToSpeech.canUseCsTTS == false) binding.detailTextToSpeech.visibility = View.GONE
        getTtsButton().initTTSButton()
        binding.detailShare.pulseOnTouch()
        binding.detailShare.setOnClickListener(
            TorvelorUtil.DelayedClickListener { shareCurrentDoc() }
        )

        binding.detailSettings.pulseOnTouch()
        // Opens the detail settings sheet (font size, theme).
        binding.detailSettings.setOnClickListener(DetailClickListener(this, 1))

        binding.detailDownload.pulseOnTouch()
        binding.detailDownload.setOnClickListener(
            DownloadClickButtonListener(R.string.login_download_text, PendingLoginAction.SAVE_ACTION)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.dismiss()
    }

    /**
     * Hides the current page's dialog and screen containers, the activity-level container and the
     * shimmer.
     */
    override fun onErrorScreenHide() {
        // The interface is named explicitly because several supertypes declare this method.
        super<IBasicErrorHandler>.onErrorScreenHide()
        val homeTab = this.homeTab
        getErrorDialogContainer(homeTab)?.visible = false
        getErrorScreenContainer(homeTab).visible = false
        binding.errorScreenContainer.visible = false
        binding.detailActShimmer.visible = false
    }

    override fun onErrorScreenShow() {
        super<IBasicErrorHandler>.onErrorScreenShow()
        binding.detailActShimmer.visible = false
    }

    override fun onLinkClick(
        act: Activity?, origUrl: String, recycler: RecyclerView?,
        currentDetail: Document?
    ) {
        clickHandler.onLinkClick(act, origUrl, recycler, currentDetail)
    }

    /**
     * The pending action is cleared so that a later, unrelated login does not run it.
     */
    override fun onLoginCancel() {
        pendingAction = PendingLoginAction.NO_ACTION
    }

    override fun onLoginError() {
        pendingAction = PendingLoginAction.NO_ACTION
    }

    /**
     * Runs the action that waited for the login. Nothing is run when the document
     * of the active page is not loaded yet.
     */
    override fun onLoginSuccess(user: SznUserProfile) {
        super.onLoginSuccess(user)
        getActiveDetailFragment()?.apply {
            detailVM?.detailLD?.value
                ?.apply {
                    // Each pending action uses the active page's loaded document. A missing
                    // document skips all of them, and pendingAction is still cleared below.
                    when(pendingAction){
                        PendingLoginAction.SAVE_ACTION ->{
                            saveDocument(this)
                        }
                        PendingLoginAction.POLL_VOTE_ACTION -> {
                            // Finds the PollMolecule whose uid equals the first value of
                            // pendingPollAnswer and refreshes that item with a payload carrying
                            // the second value.
                            getActiveDetailFragment()?.getAdapterSafe()?.apply {
                                data.forEachIndexed { index, content ->
                                    if (content is PollMolecule) {
                                        if (pendingPollAnswer?.let { answer -> content.uid == answer.first } == true) {
                                            notifyItemChanged(index, PayloadModel(5, pendingPollAnswer?.second))
                                        }
                                    }
                                }
                            }
                        }
                        PendingLoginAction.RELOAD ->{
                            getActiveDetailFragment()?.fetchDetail()
                        }
                        PendingLoginAction.LIKE_ACTION -> {
                            like(this)
                        }
                        PendingLoginAction.NO_ACTION ->{}
                    }
                }
        }
        // Cleared whatever branch ran, so each pending action runs at most once.
        pendingAction = PendingLoginAction.NO_ACTION
        bottomSheetDialog?.dismiss()
    }

    /**
     * When the video mini is visible, it is raised by the media mini player's height while that
     * player is visible, and dropped back to 0 otherwise. The pager margin is then recomputed.
     */
    override fun onMediaMiniVisibilityChanged(visibility: Int) {
        if (binding.videoMini.visible) {  //in case both miniView visible
            if (visibility == View.VISIBLE) {
                binding.videoMini.setBottomMargin(mediaPlaybackManager?.getLinkedMini(this)?.measuredHeight ?: 0)
            } else binding.videoMini.setBottomMargin(0)
            binding.videoMini.post { binding.videoMini.requestLayout() }
        }
        applyMediaMiniPlayerMargin(0)
    }

    /**
     * Only when the media mini player is visible: in mini mode the video mini's bottom margin is
     * the player's height minus its top padding (example: 160 − 40 = 120), otherwise 0.
     */
    fun onMiniPlayerToggle(isMini: Boolean) {
        if (findViewById<TorvelorMediaMiniPlayer>(R.id.media_miniplayer).visibility == View.VISIBLE) {
            binding.videoMini.setBottomMargin(
                if (isMini) {
                    val linkedMini = mediaPlaybackManager?.getLinkedMini(this@DetailActivity)
                    (linkedMini?.measuredHeight ?: 0) - (linkedMini?.paddingTop ?: 0)
                } else {
                    0
                }
            )
            binding.videoMini.post { binding.videoMini.requestLayout() }
        }
        binding.videoMini.post { binding.videoMini.requestLayout() }
    }

    override fun onOtherDocumentLinkClick(act: Activity, id: String) {
        clickHandler.onOtherDocumentLinkClick(act, id)
    }

    /**
     * A RELOAD pending action is also run when the activity resumes, and is then cleared.
     */
    override fun onResume() {
        super.onResume()
        if (pendingAction == PendingLoginAction.RELOAD) {
            getActiveDetailFragment()?.fetchDetail()
            pendingAction = PendingLoginAction.NO_ACTION
        }
    }

    /**
     * Both parents receive the lifecycle event, because each one declares its own handler.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<TTSActivity>.onStateChanged(source, event)
    }

    /**
     * Captures the active fragment and its document. It returns early if there is no fragment or
     * the document is not a DocumentDetail.
     */
    override fun onUser(user: SznUserProfile?) {
        (getActiveDetailFragment() ?: return).also { fragment ->
            (fragment.doc as? DocumentDetail ?: return).also { document ->
                lifecycleScope.launch {
                    // Skipped if the user swiped to another page before the coroutine ran, so a
                    // stale document's vote is not shown.
                    if (fragment == getActiveDetailFragment()) checkLike(document)
                }
            }
        }
    }

    override fun onUserProfile(profile: UserInfo?) {

    }

    override fun serviceSpecificResolve(act: Activity, uri: Uri): Boolean {
        return clickHandler.serviceSpecificResolve(act, uri)
    }

    /**
     * Works only once the active page's document has loaded. The chooser title, text and subject
     * default to the document's title and share URL.
     */
    fun shareCurrentDoc(
        shareTitle: String? = null,
        shareText: String? = null,
        shareSubject: String? = null
    ) {
        getActiveDetailFragment()?.detailVM?.detailLD?.value?.apply {

            val shareDlg = ShareCompat.IntentBuilder(this@DetailActivity)
                .setType("text/plain")
                .setChooserTitle(shareTitle ?: title)
                .setText(shareText ?: TorvelorUtil.getShareUrl(this))
                .setSubject(shareSubject ?: title)
            // The chooser is given a broadcast PendingIntent's IntentSender, so
            // AppSelectorReceiver is called with the title and uid when the user picks a target.
            val intent = Intent(this@DetailActivity, AppSelectorReceiver::class.java)
            intent.putExtra("title", title)
            intent.putExtra("uid", uid.toString())
            // Request code 0 is shared by every share. FLAG_CANCEL_CURRENT replaces the earlier
            // PendingIntent, so the extras belong to the current document.
            val pendingIntent = PendingIntent.getBroadcast(
                this@DetailActivity, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            startActivity(
                Intent.createChooser(
                    shareDlg.intent, title,
                    pendingIntent.intentSender
                )
            )
            // The share is counted when the chooser opens, whether or not a target is picked.
            TorvelorStatUtil.hitShare(uid.toString(), title ?: "")

        }
    }

    /**
     * The like action checks the age restriction first, then likes the active page's loaded
     * document.
     */
    inner class LikeClickButtonListener(titleRes :Int, pA : PendingLoginAction)
        :LoginClickButtonListener(titleRes, pA, true){
        override fun onLoggedClick(v: View?) {
            if (checkAgeRestricted()) return

            getActiveDetailFragment()?.detailVM?.detailLD?.value?.apply {
                like(this)
            }
        }
    }

    /**
     * The save action checks the age restriction first, then saves or unsaves the active page's
     * loaded document.
     */
    inner class DownloadClickButtonListener(titleRes: Int, pA : PendingLoginAction)
        : LoginClickButtonListener(titleRes, pA, false){
        override fun onLoggedClick(v: View?) {
            if (checkAgeRestricted()) return

            getActiveDetailFragment()?.detailVM?.detailLD?.value?.apply {
                saveDocument(this)
            }
        }
    }

    /**
     * Runs [onLoggedClick] for a logged-in user, otherwise asks for the login.
     * A click is accepted only 500 ms after the last accepted click.
     */
    abstract inner class LoginClickButtonListener(
        val titleRes: Int, val pA: PendingLoginAction, val requireFullAuth: Boolean
    ) : View.OnClickListener {
        /**
         * Starts at construction time, so clicks within 500 ms of creating the listener are also
         * ignored.
         */
        private var lastClickTime: Long = System.currentTimeMillis()
        override fun onClick(v: View?) {
            // Accepted when at least 500 ms have passed since lastClickTime. Example: last
            // accepted at t = 1000 gives a click at 1300 ignored and a click at 1500 accepted.
            if (!(lastClickTime > System.currentTimeMillis() - 500)) {
            lastClickTime = System.currentTimeMillis()

            // A logged-in user continues through LoginClickContinuation in lifecycleScope, and a
            // null view ends the coroutine. Without a user, the button is selected and the login
            // sheet opens 300 ms later.
            userProvider.userLD.value?.apply {
                lifecycleScope.launch { LoginClickContinuation(this@LoginClickButtonListener, v ?: return@launch, this@apply).execute() }
            }?: run {
                v?.isSelected = true
                v?.postDelayed({
                    openLoginSnack(titleRes, pA, requireFullAuth)
                }, 300)
            }
            }
        }
        abstract fun onLoggedClick(v: View?)

        /** Signs the reader in again when the action needs the full authorization the session lacks. */
        fun onReLogin(v: View, user: SznUser) {
            // Stores pA as pendingAction so onLoginSuccess runs it after the password is entered.
            pendingAction = pA
            onEnterPassword(user)
        }
    }

    /** The login sheet titled [titleRes]; [pA] is what runs once the user has logged in. */
    fun openLoginSnack(titleRes: Int, pA: PendingLoginAction, requireFullAuth: Boolean) =
        DispatchRunnable(this, object : LoginClickButtonListener(titleRes, pA, requireFullAuth) {
            // This listener's own click action does nothing.
            override fun onLoggedClick(v: View?) = Unit
        }, 29).run()

    /**
     * Of the request codes below, only REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH changes behaviour
     * inside this class.
     */
    companion object {
        const val DOCUMENT_ID = "document_Id"
        const val DOCUMENT_KEY = "document"
        const val SECTION_TITLE_KEY = "section_title"
        const val TIMELINE_ID = "timeline_Id"
        const val RQ_KEY = "rq_code"
        const val REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE = 10101
        const val REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH = 10103
        const val REQUEST_CODE_OPEN_DETAIL_FROM_BOOKMARK = 10104
        const val REQUEST_CODE_OPEN_DETAIL_FROM_DOCLINK = 10105
        const val REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE = 10106
        const val REQUEST_CODE_OPEN_DETAIL_FROM_DEV_TOOLS = 10107
        const val REQUEST_RESULT_DOCUMENT_UID = "document_uid"
        const val ORIGIN_DATE_OF_LAST_UPDATE = "origin_date_of_last_update"
        const val REQUEST_API = "request_api"

        /**
         * Whether the theme was changed, sent back in the activity result
         */
        @JvmField
        var themeChange = false

        /**
         * Opens DetailActivity with the timeline request code
         * @param context the activity to start from
         */
        fun startActivity(context: Activity) {
            // No document or id is passed. onCreate then loads the main page's first document only
            // when the open_on_detail preference is set.
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(RQ_KEY, REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE)
            (context as AppCompatActivity).startActivityForResult(
                intent, REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE, null
            )
        }

        /**
         * Opens DetailActivity for the given document
         * @param context the context to start from
         * @param document the document to show
         * @param sectionTitle the title of the section
         * @param timelineId the ID of the timeline we are displaying
         * @param requestCode the request code of the started activity
         */
        fun startActivity(
            context: Context, document: Document?, sectionTitle: String? = null,
            timelineId: String? = null, requestCode: Int = REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE
        ) {
            // The cast throws ClassCastException if context is not an AppCompatActivity.
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_KEY, document)
            intent.putExtra(TIMELINE_ID, timelineId)
            intent.putExtra(SECTION_TITLE_KEY, sectionTitle)
            intent.putExtra(RQ_KEY, requestCode)
            (context as AppCompatActivity).startActivityForResult(intent, requestCode, null)
        }

        fun startActivityFromDevTools(context: Context, documentId: String,
            requestApi: String) {
            // Nothing is started when context is not an AppCompatActivity.
            val activity = if (context is AppCompatActivity) context else null
            activity?.also{
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra(DOCUMENT_ID, documentId)
                intent.putExtra(REQUEST_API, requestApi)
                activity.startActivityForResult(intent, REQUEST_CODE_OPEN_DETAIL_FROM_DEV_TOOLS, null)
            }
        }

        // The caller is finished right after the start when finishCurrent is true. The update date
        // travels as ORIGIN_DATE_OF_LAST_UPDATE.
        fun startActivityFromDocLink(context: Context, documentId: String, finishCurrent: Boolean,
            documentDateOfLastUpdate: String? = null, requestCode : Int = REQUEST_CODE_OPEN_DETAIL_FROM_DOCLINK) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_ID, documentId)
            intent.putExtra(ORIGIN_DATE_OF_LAST_UPDATE, documentDateOfLastUpdate)
            intent.putExtra(RQ_KEY, requestCode)
            (context as AppCompatActivity).startActivityForResult(intent, requestCode)
            if (finishCurrent)
                context.finish()
        }

        /**
         * Opens DetailActivity from a notification
         * @param context - the context to start from
         * @param documentId - the id of the document to show
         */
        fun startActivityFromNotification(context: Context, documentId: String) {
            // RQ_KEY is not set, so the new activity reads -1 and does not treat the launch as
            // coming from search.
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_ID, documentId)
            (context as AppCompatActivity).startActivityForResult(
                intent, REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE, null
            )
        }

        /**
         * Opens DetailActivity from search
         * @param context the context to start from
         * @param document the document to show
         */
        fun startActivityFromSearch(context: Context, document: Document?) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_KEY, document)
            intent.putExtra(
                RQ_KEY, REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH
            )
            (context as AppCompatActivity).startActivityForResult(
                intent, REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH, null
            )
        }
    }

    override val errors: ArrayList<IError> = ArrayList()
    /**
     * Built with this activity in both of its first two arguments. Errors go through
     * TorvelorErrorFactory.
     */
    override val errorManager: ErrorManager =
        ErrorManager(this, this, TorvelorErrorFactory)

}
