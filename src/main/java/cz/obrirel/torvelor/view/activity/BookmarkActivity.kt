/*
 * Shows the user's bookmarked articles in a RecyclerView fed by a timeline view model created
 * lazily through TimelineViewModelLambda. onCreate wires the toolbar, the ad-video adapter,
 * paging, the divider, a shimmer placeholder, the TTS button and pull-to-refresh. It then observes
 * the timeline, starts the first fetch and registers the view model with the application's
 * timelineManager; onResume refreshes and fetches again. onActivityResult restarts the screen
 * after a theme change, or updates the row of an article the user came back from. Login callbacks
 * refetch, and onUser toggles the empty and login-prompt sections.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.torvelor.callbacks.BookmarkTimelineUpdater
import app.torvelor.callbacks.TimelineViewModelLambda
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityBookmarkBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel
import cz.obrirel.torvelor.widget.TorvelorTimelineItemDivider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 *  BookmarkActivity
 *
 *  Activity displaying the user's saved articles.
 */

class BookmarkActivity : TTSActivity(), IBasicErrorHandler, CoroutineScope {

    /**--- Coroutine scope ---*/

    private val job = Job()
    /**
     * Coroutines launched from this activity run on the Default dispatcher, off the main thread,
     * as children of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**--- View binding  ---*/

    lateinit var binding: ActivityBookmarkBinding

    /**--- Error handling ---*/

    override var errorLifecycleOwner: LifecycleOwner? = null

    /**
     * Every position maps to the same top container; the argument is ignored.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup =
        binding.errorDialogContainerTop

    override fun getErrorScreenContainer(position: Int): ViewGroup =
        binding.errorScreenContainer

    override val errors = arrayListOf<IError>()

    override val errorManager = ErrorManager(this, this, TorvelorErrorFactory)

    /**--- View model ---*/

    private val viewModel by lazy(TimelineViewModelLambda(this))

    /**--- MediaPlayer handling ---*/

    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? {
        // Returns null when the current layout has no view with this id.
        return findViewById(R.id.media_miniplayer)
    }

    /**
     * themeChanged lives in the companion, so it is shared by every instance. It is set before the
     * screen restarts itself and cleared on back press.
     */
    companion object {
        //Request code used to refresh bookmark screen when theme was changed
        const val REQUEST_CODE_OPEN_BOOKMARK = 10102

        //set when the theme was changed
        @JvmField
        var themeChanged = false
    }

    override val homeTab: Int = 0

    override fun onTabChange(previousTab: Int) {
        // Uses only IBasicErrorHandler's implementation for tab changes.
        super<IBasicErrorHandler>.onTabChange(previousTab)
    }

    /**
     * Both the error handler and TTSActivity receive every lifecycle event, the error handler
     * first.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<TTSActivity>.onStateChanged(source, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            data?.let {
                // On a theme change, the adapter is detached and this same intent is relaunched.
                // The flag is reported back to the caller and this instance finishes without
                // animation, so the new instance replaces it.
                if (it.getBooleanExtra("theme_change", false)) {
                    themeChanged = true
                    binding.bookmarkRv.adapter = null
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BOOKMARK)

                    // intent is the one that started this activity, reused as the result data
                    // carrying theme_change = true.
                    intent.putExtra("theme_change", themeChanged)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(0, 0)
                } else if (requestCode == 10104) {
                    // returning from an opened article

                    val documentUid =
                        it.getIntExtra("document_uid", Int.MIN_VALUE)
                    // The default uid is Int.MIN_VALUE when the extra is missing. selectedPos
                    // stays -1 when the adapter or its view model is absent.
                    var selectedPos = -1

                    val adapter = binding.bookmarkRv.adapter as? TorvelorTimelineAdapter
                    (adapter?.vm?.get() as TimelineViewmodel?)?.also {
                        selectedPos = it.getDocumentPosition(documentUid)
                    }
                    // In highlight mode the returned article becomes selected, for example
                    // position 5. Row 5 is scrolled to the top with offset 0 and only that row is
                    // rebound with a payload. In visited mode every row is rebound with the same
                    // payload so visited marks update.
                    if (adapter?.highlightSelectedPos == true) {
                        adapter.selectedPosition = selectedPos
                        with(binding.bookmarkRv.layoutManager as? LinearLayoutManager) {
                            this?.scrollToPositionWithOffset(selectedPos, 0)
                        }
                        adapter.notifyItemChanged(selectedPos, PayloadModel(1))
                    } else if (adapter?.markVisitedPos == true) {
                        adapter.notifyItemRangeChanged(0, adapter.itemCount, PayloadModel(1))
                    }
                }
            }
        }
    }

    /**
     * Clears the shared flag and finishes without setResult, so the caller gets RESULT_CANCELED
     * and sees no theme change.
     */
    override fun onBackPressed() {
        themeChanged = false
        finish()
    }

    override fun onUser(user: SznUserProfile?) {
        // When documents are loaded, both empty sections are hidden. With none, the login prompt
        // shows for a null user and the empty message shows for a signed-in one.
        if (viewModel.timeline.value != null && !viewModel.timeline.value!!.documents.isEmpty()) {
            binding.emptySection.setVisible(false)
            binding.emptySectionLogin.setVisible(false)
        } else {
            binding.emptySectionLogin.setVisible(user == null)
            binding.emptySection.setVisible(user != null)
        }
    }

    /**
     * Profile details are ignored on this screen.
     */
    override fun onUserProfile(profile: UserInfo?) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBookmarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // pass a weak reference to this lifecycle owner to the view model
        viewModel.lifecycleOwner = WeakReference(this)
        // setup action bar - change title and icon tint color
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.bookmark_title)
        }
        // The back arrow is drawn tinted with R.color.tint.
        toolbar.navigationIcon = CommonUtil.getTintedDrawable(
            this,
            R.drawable.ic_arrow_back_white,
            R.color.tint
        )
        // Routing the navigation click through onBackPressed makes it reset themeChanged too.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.bookmarkRv.layoutManager = PreCachingLayoutManager(this)
        // With no item animator, payload rebinds in onActivityResult update rows without change
        // animations.
        binding.bookmarkRv.itemAnimator = null

        val adapter = viewModel.adapter

        // with(IAdvertVideoAdapter) brings setUpAdvertVideoAdapter into scope; ad video handling
        // is set up before the adapter is assigned below.
        with(IAdvertVideoAdapter) {
            binding.bookmarkRv.setUpAdvertVideoAdapter(
                adapter,
                lifecycle,
                viewCacheExtension = AdvertViewCacheExtension(adapter)
            )
        }
        binding.bookmarkRv.adapter = adapter

        // The paging handler gets the view model and is driven by the list's scroll events.
        val paging = RecyclerViewPagingHandler(this, viewModel)
        binding.bookmarkRv.addOnScrollListener(paging)

        binding.bookmarkRv.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply {
                    color = ContextCompat.getColor(this@BookmarkActivity, R.color.color_accent)
                }
            }
        }

        // add item divider with the specified drawable
        binding.bookmarkRv.addItemDecoration(
            TorvelorTimelineItemDivider(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.timeline_item_divider
                ),
                false
            )
        )

        (binding.bookmarkRv.adapter as? TorvelorTimelineAdapter)?.showShimmer(4)
        // The login button in the empty section starts adding an account.
        binding.bookmarkLogin.setOnClickListener { onAddNewAccount() }

        // getTtsButton reads binding.icTts, so this must run after the binding is inflated above.
        getTtsButton().initTTSButton()

        // observe the timeline and stop the pull to refresh indicator when it's updated
        viewModel.timeline.observe(this, Observer(BookmarkTimelineUpdater(this)))
        // The observer is registered before the first fetch, so results reach
        // BookmarkTimelineUpdater.
        viewModel.fetch(this)
        torvelorApplication.timelineManager.setTimelineVM(viewModel)

        // init pull to refresh header and click listener
        binding.bookmarkRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_accent))
        binding.bookmarkRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.white))
        // Pull-to-refresh goes through refresh(), the same path as onResume.
        binding.bookmarkRefresh.setOnRefreshListener { refresh() }
    }

    override fun getTTSTimelineViewModel(): TimelineViewmodel {
        return viewModel
    }

    override fun getTtsButton(): ImageButton {
        return binding.icTts
    }

    // refresh the view model and fetch the timeline again
    fun refresh() {
        // State is reset first and the timeline is loaded afterwards.
        viewModel.refresh()
        viewModel.fetch(this)
    }

    /**
     * On first launch, onCreate's fetch runs and then this refresh and fetch run again.
     */
    override fun onResume() {
        super.onResume()
        // refresh timeline on resume
        refresh()
    }

    /**
     * A failed login still refetches, so the list and empty sections match the current user state.
     */
    override fun onLoginError() {
        viewModel.fetch(this)
    }

    /**
     * A successful login refetches so the new user's bookmarks load.
     */
    override fun onLoginSuccess(user: SznUserProfile) {
        viewModel.fetch(this)
    }
}
