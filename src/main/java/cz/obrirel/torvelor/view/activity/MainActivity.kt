/*
 * Runs the app's main screen: a ViewPager of sections whose tabs, toolbar icons and advert video
 * playback follow the selected page, together with the error-screen, network, notification, login
 * and onboarding callbacks. onCreate wires it up: it inflates the binding, reattaches and
 * refreshes the timeline view models kept by the application's timelineManager, and binds
 * MainActivityView to SectionViewmodel. When the sections LiveData first delivers, it picks the
 * start page. Results from settings and other screens come back through onActivityResult, which
 * may restart the activity. The companion's activityRestartOnly and lastSectionMenuId outlive each
 * instance: onDestroy keeps the timelines only when activityRestartOnly is set, and a restart
 * reopens the section named by lastSectionMenuId.
 */
package cz.obrirel.torvelor.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics

import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.cns.review.AppReviewManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.error.INetworkErrorListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.torvelor.BuildConfig
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.databinding.ActivityMainBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.fcm.INotificationIntentHandler
import cz.obrirel.torvelor.fcm.TorvelorRegistrationService
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.model.AuthorsSection
import cz.obrirel.torvelor.model.PodcastSection
import cz.obrirel.torvelor.model.SearchSection
import cz.obrirel.torvelor.model.VirtualSection
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.MainActivityOnboarding
import cz.obrirel.cns.user.loginSuccessRefresh
import cz.obrirel.torvelor.view.databinding.MainActivityView
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import cz.obrirel.torvelor.viewmodel.SectionViewmodel

import kotlinx.coroutines.launch

import app.torvelor.callbacks.MainPageViewModelProvider

import java.lang.ref.WeakReference

/**
 * Implements the error, network, ads, notification-intent and onboarding-login callbacks on top of
 * TTSActivity, so other components reach the pager, its sections and the timelines through this
 * instance.
 */
class MainActivity : TTSActivity(), IBasicErrorHandler, INetworkErrorListener, IAdsActivity,
    INotificationIntentHandler, MainActivityOnboarding.IOnboardingLoginActionListener {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Null until onCreate builds it, so readers use safe calls and fall back when it is missing,
     * for example homeTab falls back to 1.
     */
    var view: MainActivityView? = null
    override var errorLifecycleOwner: LifecycleOwner? = null

    private val torvelorAdsManager: TorvelorAdsManager by lazy { TorvelorAdsManager(this) }
    /**
     * Obtained through the activity's ViewModelProvider, so the same instance survives
     * configuration changes; lazy so the first access happens after the activity is attached.
     */
    val sectionVM: SectionViewmodel by lazy { ViewModelProvider(this)[SectionViewmodel::class.java] }
    /**
     * Built by invoking MainPageViewModelProvider for this activity; onResume gives it this
     * activity as error listener, and onLoginSuccess retries the main page through it.
     */
    val homepageVM: TorvelorMainPageViewmodel by lazy { MainPageViewModelProvider(this)() }

    override val errors: ArrayList<IError> = ArrayList()
    override val errorManager: ErrorManager = ErrorManager(this, this, TorvelorErrorFactory)

    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? {
        // Looked up by id on each call; returns null before setContentView or when the layout has
        // no such view.
        return findViewById<TorvelorMediaMiniPlayer>(R.id.media_miniplayer)
    }

    private fun getMenuId(section: Section): String? {
        // Virtual sections are keyed by getStableFakeUid() instead of id, so after a restart they
        // can be found again by the same key; other sections use their id, which may be null.
        return if (section is VirtualSection) section.getStableFakeUid().toString() else section.id
    }

    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        // Moves the pager's bottom edge above the mini player; the invalidate is posted so it runs
        // after the layout pass that the margin change triggers.
        binding.viewPager.setBottomMargin(bottomMargin)
        binding.viewPager.post {
            binding.viewPager.invalidate()
        }
        return true
    }

    override fun connectionEstablished() {
        // Sections are read before switching to the UI thread. If none have loaded, the whole
        // section list is fetched again; otherwise only the timeline of the current page (homeTab)
        // is refreshed.
        val sections: List<Section>? = sectionVM.sections.value
        runOnUiThread {
            if (sections.isNullOrEmpty()) {
                sectionVM.fetch(this, this)
            } else {
                torvelorApplication.timelineManager.getTimelineVM(homeTab)?.refresh()
            }
        }
    }

    override fun getAdConfig(): AdsManager.AdsManagerConfig {
        return AdsManager.AdsManagerConfig("https://www.news-portal.example", 2)
    }

    override fun getAdsManager(): AdsManager {
        return torvelorAdsManager
    }

    override fun getErrorDialogContainer(position: Int): ViewGroup? {
        // Once the adapter has pages, the per-page container is used; with no pages the
        // activity-level errorScreen is used instead.
        val adapter = (view?.viewPager?.adapter as SectionViewmodel.SectionPagerAdapter)
        return if (adapter.count > 0) {
            adapter.getErrorDialogContainerTop(position)
        } else {
            view?.errorScreen
        }
    }

    override fun getErrorScreenContainer(position: Int): ViewGroup? {
        // Makes the same choice as getErrorDialogContainer, but for the page's full error screen
        // container.
        val pagerAdapt = (view?.viewPager?.adapter as SectionViewmodel.SectionPagerAdapter)
        return if (pagerAdapt.getCount() > 0) {
            pagerAdapt.getErrorScreenContainer(position)
        } else {
            view?.errorScreen
        }
    }

    /**
     * Current pager position, or 1 while the view isn't built; 1 is also the default start page in
     * onCreate.
     */
    override val homeTab: Int get() = view?.viewPager?.currentItem ?: 1

    override fun getTTSTimelineViewModel(): TimelineViewmodel? {
        // Returns null before the view exists; otherwise returns the timeline view model of the
        // visible page.
        val pager: ViewPager = view?.viewPager ?: return null
        return torvelorApplication.timelineManager.getTimelineVM(pager.currentItem)
    }

    override fun getTtsButton(): ImageButton {
        return binding.icTts
    }

    override fun handleMediaNotificationIntent(origin: String?, onlineId: Long?) {
        val mediaPlaybackManager: IMediaPlaybackManager? = mediaPlaybackManager
        // Opens the player only while playback is running, so a tap arriving with nothing playing
        // does nothing here; origin and onlineId are not read.
        if (mediaPlaybackManager?.isPlaybackActive() == true) {
            MediaActivity.startActivity(
                this,
                MediaActivity.StartingPoint.PLAYER
            )
        }
    }

    /**
     * Switches the pager to the section with the given id.
     *
     * @param sectionId
     * @param addMissing when the section is not in the current arrangement, it is added to it first
     */
    fun moveToTimeline(sectionId: String?, addMissing: Boolean = true) {
        // firstOrNull gives null when no section has this id, and indexOf(null) on a list of
        // non-null sections is -1, which leads to the add branch. index is null only while
        // sections hasn't loaded, and then nothing happens.
        val section: Section? = sectionVM.sections.value?.firstOrNull { it.id == sectionId }
        val index: Int? = sectionVM.sections.value?.indexOf(section)
        index?.let {
            if (it >= 0) {
                // The tab strip and the pager are moved together so the highlighted tab matches
                // the page.
                binding.tabLayout.moveToTab(it)
                binding.viewPager.setCurrentItem(it, true)
            } else if (it == -1 && addMissing) {
                // addSection returns the new section's index, or -1 when it isn't added; a
                // returned 5, for example, selects page 5 below.
                val i = sectionVM.addSection(sectionId)
                // On success the configurable sections are saved as space-separated ids under
                // section_select; for example, ids 3, 7 and 12 are stored as "3 7 12".
                sectionVM.sections.value?.let {
                    if (i != -1) it else null
                }?.let { sectionsList ->
                    Prefs.getInstance(this).put(
                        "section_select",
                        sectionsList.filter { TorvelorUtil.isConfigurable(it) }
                            .joinToString(separator = " ") { it.id.toString() }
                    )
                }
                // Moves only when the section was added; a -1 leaves the pager where it is.
                if (i >= 0) {
                    binding.tabLayout.moveToTab(i)
                    binding.viewPager.setCurrentItem(i, true)
                }
            }
        }
    }

    override fun networkError() {
        // lifecycleScope runs this on the main thread. The error screen appears only when no
        // sections have loaded; with sections present nothing is shown here.
        lifecycleScope.launch {
            if (sectionVM.sections.value.isNullOrEmpty()) {
                onErrorScreenShow()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these four request codes with RESULT_OK are handled; cancelled results are ignored.
        // onCreate uses 10102 for DownloadedActivity and 10201 for SettingsActivity.
        if ((requestCode == 10101 || requestCode == 10201 || requestCode == 10102 || requestCode == 10103)
            && resultCode == RESULT_OK
        ) {
            if (requestCode == 10201) {
                // Each flag defaults to false when data is null or the extra is missing.
                val reset: Boolean = data?.getBooleanExtra(
                    "section_change",
                    false
                ) ?: false
                val recreateTimelines: Boolean = data?.getBooleanExtra(
                    "cache_deleted",
                    false
                ) ?: false
                val userChanged: Boolean = data?.getBooleanExtra(
                    "user_changed",
                    false
                ) ?: false
                val themeChanged: Boolean = data?.getBooleanExtra(
                    "theme_change",
                    false
                ) ?: false
                val devToolsRecreate: Boolean = data?.getBooleanExtra(
                    "dev_tools_recreate",
                    false
                ) ?: false
                // Any single flag is enough for a full restart; for example, theme_change true
                // alone triggers it.
                if (reset || recreateTimelines || userChanged || themeChanged || devToolsRecreate) {
                    // Clears all timelines and restarts the activity so they are created again
                    torvelorApplication.timelineManager.clear()
                    sectionVM.pagerAdapt.clearCacheVM()
                    // Set before finish so onDestroy keeps lastSectionMenuId, and the new instance
                    // reopens the section that was selected.
                    activityRestartOnly = true
                    val intent: Intent = Intent(
                        this@MainActivity,
                        MainActivity::class.java
                    )
                    // CLEAR_TOP plus NEW_TASK starts a fresh MainActivity while this instance
                    // finishes right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // The transition is disabled both after startActivity and after finish so the
                    // restart shows no animation.
                    overridePendingTransition(0, 0)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }

            if (requestCode == 10101) {
                // articles_read defaults to 0; a count of 4 passes the check below, and 3 does
                // not.
                val readCount: Int = Prefs.getInstance(this)
                    .get("articles_read", 0)
                val enoughArticles = readCount >= 4
                // The review prompt needs all three conditions: remote config allows it, the
                // connection is Wi-Fi, and enough articles were read. A failure is only recorded
                // to Crashlytics.
                if (RemoteConfig.reviewAllowed() && CommonUtil.isWifi(this) && enoughArticles) {
                    AppReviewManager.maybeAskForReview(
                        this,
                        2592000000L,
                        object : AppReviewManager.IReviewListener {
                            override fun onFailure(ex: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(ex)
                            }
                        })
                }
            }

            if (data != null) {
                // document_uid defaults to Integer.MIN_VALUE when absent, and that value is still
                // passed on to highlightLastDoc.
                val docId: Int = data.getIntExtra(
                    "document_uid",
                    Integer.MIN_VALUE
                )
                if (requestCode == 10101) {
                    // Posted to the pager's message queue so the highlight runs after the work
                    // already queued there.
                    binding.viewPager.post {
                        (binding.viewPager.adapter as? SectionViewmodel.SectionPagerAdapter)
                            ?.highlightLastDoc(this@MainActivity, docId)
                    }
                }
                if (requestCode == 10103) {
                    // Highlights the last read document in search
                    val vmSearch = (binding.viewPager.adapter as? SectionViewmodel.SectionPagerAdapter)
                        ?.vmSearch
                    // The search view model gets only a WeakReference to this activity as its
                    // lifecycle owner before the highlight.
                    vmSearch?.lifecycleOwner = WeakReference(this)
                    (binding.viewPager.adapter as? SectionViewmodel.SectionPagerAdapter)
                        ?.highlightLastDoc(
                            this@MainActivity,
                            docId
                        )
                }
            }
        }
    }


    override fun onBackPressed() {
        // Leaving by back is a real exit: clearing the flag lets onDestroy clear the timelines,
        // and the remembered section is dropped.
        activityRestartOnly = false
        lastSectionMenuId = null
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to every view created afterwards.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // Receives the activity's lifecycle before any view is built.
        init(lifecycle)

        Killswitch.init(
            this,
            "YOUR_KILLSWITCH_APP_ID",
            if (BuildConfig.HUAWEI) Killswitch.Store.HUAWEI else Killswitch.Store.GOOGLE
        )

        // One-time scope change
        val prefs = Prefs.getInstance(this)
        // Runs once per install: when a user is stored, BaseAuthRequest.fullAuth is cleared; then
        // podcast_scope_added is set so the block is skipped from then on.
        if (!prefs.get("podcast_scope_added", false)) {
            if (CnsPrefs.getInstance(this).getSznUser() != null) {
                BaseAuthRequest.fullAuth = false
            }
            prefs.put("podcast_scope_added", true)
        }

        TorvelorStatUtil.hitStartAppWithParams(this)
        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)
        sectionVM.pagerAdapt.clearCache()

        // Re-attaches the preserved timeline view models to this activity's lifecycle.
        val timelineManager = torvelorApplication.timelineManager
        timelineManager.setVMsLifecycleOwner(this)

        // Refreshes the preserved timeline view models.
        for (viewModelWeakRef in timelineManager.getTimeline().entries) {
            // Entries hold weak references, so view models that were already collected give null
            // and are skipped.
            val viewModel = viewModelWeakRef.value.get()
            viewModel?.refresh()
        }

        val toolbarThirdRow = findViewById<View>(R.id.toolbar) as Toolbar
        // Kept for the page listener, which switches the toolbar's scroll flags; it is null when
        // the toolbar's layout params aren't AppBarLayout params.
        val thirdRowParams =
            toolbarThirdRow.layoutParams as? AppBarLayout.LayoutParams
        toolbarThirdRow.title = ""
        setSupportActionBar(toolbarThirdRow)

        // The search view starts hidden; onPageSelected shows it only on page 0.
        view = MainActivityView(this).also {
            it.bind(sectionVM, this)
            it.searchView?.visibility = View.GONE
        }
        // Runs before restoration is read, so a handler that sets lastSectionMenuId and
        // activityRestartOnly, as onHandleSectionNotification does, decides the page that opens.
        handleNotificationIntent(intent)

        // Page 1 is the default start; page 0 is the page with the search view.
        var startPosition = 1
        // Non-null only on a restart; the run block returns the same value, so a cold start gets
        // null.
        val restoration =
            if (activityRestartOnly) lastSectionMenuId?.run { lastSectionMenuId } else null

        val pagerListener: ViewPager.OnPageChangeListener
        pagerListener =
            object : ViewPager.OnPageChangeListener {
                // Null until the first selection, so the first call pauses nothing.
                var lastPosition: Int? = null
                // Records which pages had advert video playing when they were left; an entry is
                // removed once that page is resumed.
                val playbackByPage: MutableMap<Int, Boolean> = HashMap()

                // Follows timeline view model, then adapter, then advert video properties, then
                // the weakly held player manager; any missing link gives null.
                private fun findAdvertPlayerManager(position: Int): AdvertPlayerManager? {
                    val timelineVM =
                        torvelorApplication.timelineManager.getTimelineVM(position)
                    val adapter = timelineVM?.adapter
                    val config = adapter?.advertVideoAdapterProperties
                    val manager = config?.playerManager?.get()

                    return manager as AdvertPlayerManager?
                }

                override fun onPageSelected(position: Int) {
                    // For example, leaving page 2 while its advert plays stores 2 to true and
                    // pauses it. Coming back to page 2 resumes it and removes the entry, while any
                    // other page only prepares its player.
                    lastPosition?.let {
                        val manager = findAdvertPlayerManager(it)
                        val isPlaying = manager?.isPlaying() == true
                        playbackByPage[it] = isPlaying
                        if (isPlaying) {
                            manager?.pauseCurrentManagerPlayback()
                        }
                    }
                    val manager = findAdvertPlayerManager(position)
                    if (playbackByPage[position] == true) {
                        manager?.resumeCurrentManagerPlayback()
                        playbackByPage.remove(position)
                    } else {
                        manager?.prepareCurrentManagerPlayback()
                    }

                    // Page 0 keeps the toolbar pinned with no scroll flags; other pages let it
                    // scroll away, re-enter on any downward scroll, and snap.
                    if (position == 0) {
                        thirdRowParams?.scrollFlags = 0
                    } else {
                        thirdRowParams?.scrollFlags =
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                    }
                    view?.searchView?.visible = position == 0
                    binding.logo.visible = position != 0
                    binding.settings.visible = position != 0
                    binding.icDownloaded.visible = position != 0
                    val section: Section? = this@MainActivity.sectionVM.sections.value?.get(position)
                    // Hidden on search, podcast and authors sections and when canUseCsTTS is
                    // false; a null canUseCsTTS still shows the button.
                    binding.icTts.visible =
                        !(section is SearchSection) && !(section is PodcastSection) && !(section is AuthorsSection) && CnsTextToSpeech.canUseCsTTS != false
                    // The playlist icon appears only on podcast sections.
                    binding.icPlaylist.visible = section is PodcastSection
                    onTabChange(position)
                    val timelinePlaylistVM =
                        torvelorApplication.timelineManager.getTimelineVM(
                            this@MainActivity.binding.viewPager.getCurrentItem()
                        )
                    val adapter: TimelineAdapter? = timelinePlaylistVM?.adapter
                    // Every item of the current page's timeline is notified with PayloadModel(1),
                    // so bound rows receive a partial update instead of a full rebind.
                    adapter?.notifyItemRangeChanged(
                        0,
                        adapter.getItemCount(),
                        PayloadModel(1)
                    )

                    // Remembered in the companion so a restart can reopen this section.
                    lastSectionMenuId = section?.let { getMenuId(it) }

                    // getOrNull skips the stat hit when no section exists at this position; a null
                    // name is sent as an empty string.
                    this@MainActivity.sectionVM.sections.value?.getOrNull(position)?.run {
                        TorvelorStatUtil.hitSectionView(
                            this.uid.toString(), this.name ?: ""
                        )
                    }

                    // Stored last so the next selection knows which page is being left.
                    lastPosition = position
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }

        view?.viewPager?.addOnPageChangeListener(pagerListener)
        // Only the first delivery of sections is observed; it restores the page and selects the
        // start page.
        TorvelorUtil.observeOnce(
            this.sectionVM.sections,
            this
        ) { sections ->
            // Restores the section that was selected before the restart
            restoration?.let { menuId ->
                val restoredIndex = sections?.indexOfFirst { getMenuId(it) == menuId } ?: -1
                // For example, a menu id matched at index 4 opens page 4; no match keeps page 1.
                if (restoredIndex >= 0) {
                    startPosition = restoredIndex
                }
            }
            // the sections are in the adapter now: the pager learns of them before it moves
            binding.viewPager.adapter?.notifyDataSetChanged()
            binding.viewPager.setCurrentItem(startPosition, false)
            // Called directly because ViewPager fires onPageSelected only when the item changes,
            // and the start page still needs its toolbar, icons and player set up.
            pagerListener.onPageSelected(startPosition)
        }

        with(TorvelorUtil) { binding.icDownloaded.pulseOnTouch() }
        binding.icDownloaded.setOnClickListener {
            // Its result returns to onActivityResult under 10102; settings below returns under
            // 10201.
            startActivityForResult(Intent(this, DownloadedActivity::class.java), 10102)
        }
        with(TorvelorUtil) { binding.settings.pulseOnTouch() }
        binding.settings.setOnClickListener {
            startActivityForResult(Intent(this, SettingsActivity::class.java), 10201)
        }
        binding.logo.setOnClickListener {
            // The logo jumps back to page 0.
            binding.viewPager.setCurrentItem(0, true)
        }
        getTtsButton().initTTSButton()
        with(TorvelorUtil) { binding.icPlaylist.pulseOnTouch() }
        binding.icPlaylist.setOnClickListener {
            MediaActivity.startActivity(this, MediaActivity.StartingPoint.PLAYLIST)
        }
        // When onboarding is shown, account selection waits for its login action (see
        // onOnboardingLoginAction).
        if (MainActivityOnboarding.maybeShowOnboarding(this, activityRestartOnly)) {
            // We will show account selection after onboarding login
        } else {
            showAccountSelectionIfNeeded()
        }
        MainActivityOnboarding.maybeDeleteOldDb(this)

        // Registers for push notifications when no FCM token is stored yet
        if (CommonUtil.isNetworkAvailable(this) && (Prefs.getInstance(this)
                .get("fcm_token", "") as String).isEmpty() && TorvelorUtil.checkPlayServices(
                this
            )
        ) {
            val fCMServiceIntent = Intent(this, TorvelorRegistrationService::class.java)
            // Queues the registration service's work with this intent.
            TorvelorRegistrationService.enqueueWork(this, fCMServiceIntent)
        }

        // Set at the end of onCreate, so any destroy other than a back press, which clears the
        // flag, keeps the timelines and the remembered section.
        activityRestartOnly = true
        // Asks only on Android 13 or later, where POST_NOTIFICATIONS is a runtime permission; the
        // result callback ignores the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val launcher = registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { }
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real exit clears the shared timelines and the remembered section; a restart
        // leaves them for the new instance.
        if (!activityRestartOnly) {
            torvelorApplication.timelineManager.clear()
            lastSectionMenuId = null
        }
    }

    override fun onErrorScreenHide() {
        // Calls IBasicErrorHandler's version explicitly because more than one supertype declares
        // the method.
        super<IBasicErrorHandler>.onErrorScreenHide()
        // The VirtualSection.hasCustomErrorHandler() flag indicates we should NOT handle the error here in the Activity.
        val currentPosition: Int = homeTab
        // Hides the page's error screen, its top dialog and the activity-level screen, unless the
        // current section is a VirtualSection that reports its own error handler.
        val section: Section? = this.sectionVM.sections.value?.get(currentPosition)
        val customErrorHandler: Boolean =
            (section as? VirtualSection)?.hasCustomErrorHandler() ?: false
        if (!customErrorHandler) {
            this.sectionVM.pagerAdapt.getErrorScreenContainer(currentPosition)?.visible = false
            this.sectionVM.pagerAdapt.getErrorDialogContainerTop(currentPosition)
                ?.visible = false
            view?.errorScreen?.visible = false
        }
    }

    override fun onErrorScreenShow() {
        super<IBasicErrorHandler>.onErrorScreenShow()
        // Hides the loading shimmer so it doesn't sit behind the error screen.
        view?.shimmer?.visible = false
    }

    override fun onHandleDocumentDetailNotification(documentUid: String) {
        // Each notification handler sets activityRestartOnly; only the section handler keeps a
        // menu id, so the next onCreate opens that section.
        activityRestartOnly = true
        lastSectionMenuId = null
        DetailActivity.startActivityFromNotification(this, documentUid)
    }

    override fun onHandleSectionNotification(sectionId: String) {
        activityRestartOnly = true
        lastSectionMenuId = sectionId
    }

    override fun onHandleWebPageNotification(url: String) {
        activityRestartOnly = true
        lastSectionMenuId = null
        CnsUtil.showWebPage(this, url)
    }

    override fun onLoginError() {}

    override fun onLoginSuccess(user: SznUserProfile) {
        MainActivityOnboarding.maybeHideOnboarding(this)
        // Items queued before login go into the playlist only for SAVE_ACTION; the pending action
        // is reset either way.
        if (pendingAction === TorvelorUtil.PendingLoginAction.SAVE_ACTION) {
            for (media in pendingPlaylistItem) {
                mediaPlaybackManager?.addToPlaylist(media)
            }
            pendingPlaylistItem.clear()
        }
        pendingAction = TorvelorUtil.PendingLoginAction.NO_ACTION
        bottomSheetDialog?.dismiss()
        // retry loading sections and timelines that were failed
        if (this.sectionVM.sections.value.isNullOrEmpty()) {
            this.sectionVM.fetch(this, this)
            // The shimmer is shown only while the pager has no pages.
            if (this.sectionVM.pagerAdapt.count == 0) {
                view?.shimmer?.visible = true
            }
        }
        // Compared with != true so a null value counts as not loaded, and the main page is fetched
        // again with its shimmer.
        if (homepageVM.homePageLoadedLD.value != true) {
            homepageVM.fetchMainPage(this)
            homepageVM.adapter.showShimmer()
        }
    }

    /**
     * This main screen has no drawer (its sections are tabs): none is shown, so there is none to
     * restore after the onboarding's login.
     */
    val isDrawerShown: Boolean
        get() = false

    /**
     * Does nothing, matching isDrawerShown being always false.
     */
    fun showDrawer(show: Boolean) {}

    /**
     * The login of the onboarding's last page is done: the account picked or logged in there, now
     * the default one, becomes the user (and the onboarding closes on its login success).
     */
    suspend fun onOnboardingLoginComplete() {
        // Does nothing when no default account exists.
        userProvider.getDefaultAccount()?.let { loginSuccessRefresh(this, it) }
    }

    /**
     * Requests login even if there is no user account stored - used to login from onboarding.
     */
    override fun onOnboardingLoginAction() {
        // super@MainActivity calls the inherited method directly, skipping this class's override
        // that waits until onboarding_2 is false.
        lifecycleScope.launch { super@MainActivity.showAccountSelectionIfNeeded(login = true) }
    }

    override fun onResume() {
        super.onResume()
        homepageVM.setErrorHandlingListener(this)
        // Retries loading only while the error screen is visible and a network is available.
        if (view?.errorScreen != null && view?.errorScreen?.visible!!) { // Error screen still shown, refresh
            if (CommonUtil.isNetworkAvailable(this)) {
                connectionEstablished()
            }
        }
    }

    fun onSearchHolderClick() {
        // Saves the search view's current text as a recent query through the pager adapter.
        val searchView = findViewById<SearchView>(R.id.searchView)
        (binding.viewPager.adapter as? SectionViewmodel.SectionPagerAdapter)?.saveRecentQuery(
            this,
            searchView.query.toString()
        )
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Both parents get the lifecycle event, TTSActivity first.
        super<TTSActivity>.onStateChanged(source, event)
        super<IBasicErrorHandler>.onStateChanged(source, event)
    }

    override fun onUser(user: SznUserProfile?) {}
    override fun onUserProfile(profile: UserInfo?) {}

    override fun showAccountSelectionIfNeeded(login: Boolean) {
        // Account selection waits until the onboarding is done ("onboarding_2" set to false).
        if (!Prefs.getInstance(this).get("onboarding_2", true)) {
            super.showAccountSelectionIfNeeded(login)
        }
    }

    companion object {
        /**
         * Shared across instances: onDestroy reads it, and onCreate reads it to decide on
         * restoration before setting it again.
         */
        var activityRestartOnly = false

        // Menu id of the last selected section, restored when the activity is restarted.
        var lastSectionMenuId: String? = null
    }
}
