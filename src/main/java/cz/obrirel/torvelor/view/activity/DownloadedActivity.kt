package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityBookmarkBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel
import cz.obrirel.torvelor.viewmodel.factory.TorvelorDownloadViewmodelFactory
import cz.obrirel.torvelor.widget.TorvelorTimelineItemDivider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 *  DownloadedActivity
 *
 *  Activity displaying the articles downloaded for offline reading (opened from the main screen's
 *  downloaded button with request code 10102). The list comes from offline storage through
 *  [TorvelorDownloadTimelineViewmodel]; the screen uses the saved-articles layout.
 */
class DownloadedActivity : TTSActivity(), IBasicErrorHandler, CoroutineScope {

    /**--- Coroutine scope ---*/

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**--- View binding  ---*/

    lateinit var binding: ActivityBookmarkBinding

    /**--- Error handling ---*/

    override var errorLifecycleOwner: LifecycleOwner? = null

    override fun getErrorDialogContainer(position: Int): ViewGroup =
        binding.errorDialogContainerTop

    override fun getErrorScreenContainer(position: Int): ViewGroup =
        binding.errorScreenContainer

    override val errors = arrayListOf<IError>()

    override val errorManager = ErrorManager(this, this, TorvelorErrorFactory)

    /**--- View model ---*/

    private val viewModel by lazy {
        ViewModelProvider(
            this,
            TorvelorDownloadViewmodelFactory(application, "", 0)
        )[TorvelorDownloadTimelineViewmodel::class.java]
    }

    /**--- MediaPlayer handling ---*/

    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? {
        return findViewById(R.id.media_miniplayer)
    }

    companion object {
        // Request code this screen is opened with; a theme change reopens it with the same code
        const val REQUEST_CODE_OPEN_DOWNLOADED = 10102

        // Request code of an article opened from the list
        const val REQUEST_CODE_OPEN_DETAIL = 10104

        // set when the theme was changed
        @JvmField
        var themeChanged = false
    }

    override val homeTab: Int = 0

    override fun onTabChange(previousTab: Int) {
        super<IBasicErrorHandler>.onTabChange(previousTab)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<TTSActivity>.onStateChanged(source, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            data?.let {
                if (it.getBooleanExtra("theme_change", false)) {
                    // A theme change restarts this screen and reports the change to its caller.
                    themeChanged = true
                    binding.bookmarkRv.adapter = null
                    startActivityForResult(intent, REQUEST_CODE_OPEN_DOWNLOADED)

                    intent.putExtra("theme_change", themeChanged)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(0, 0)
                } else if (requestCode == REQUEST_CODE_OPEN_DETAIL) {
                    // returning from an opened article: highlight it or refresh visited marks
                    val documentUid = it.getIntExtra("document_uid", Int.MIN_VALUE)
                    var selectedPos = -1

                    val adapter = binding.bookmarkRv.adapter as? TorvelorTimelineAdapter
                    (adapter?.vm?.get() as TimelineViewmodel?)?.also { vm ->
                        selectedPos = vm.getDocumentPosition(documentUid)
                    }
                    if (adapter?.highlightSelectedPos == true) {
                        adapter.selectedPosition = selectedPos
                        (binding.bookmarkRv.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(selectedPos, 0)
                        adapter.notifyItemChanged(selectedPos, PayloadModel(1))
                    } else if (adapter?.markVisitedPos == true) {
                        adapter.notifyItemRangeChanged(0, adapter.itemCount, PayloadModel(1))
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        themeChanged = false
        finish()
    }

    override fun onUser(user: SznUserProfile?) {
        updateEmptyState(viewModel.timeline.value, user != null)
    }

    override fun onUserProfile(profile: UserInfo?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBookmarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.lifecycleOwner = WeakReference(this)

        // action bar: title and tinted back icon
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.bookmark_title)
        }
        toolbar.navigationIcon = CommonUtil.getTintedDrawable(
            this,
            R.drawable.ic_arrow_back_white,
            R.color.tint
        )
        toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.bookmarkRv.layoutManager = PreCachingLayoutManager(this)
        binding.bookmarkRv.itemAnimator = null

        val adapter = viewModel.adapter
        with(IAdvertVideoAdapter) {
            binding.bookmarkRv.setUpAdvertVideoAdapter(
                adapter,
                lifecycle,
                viewCacheExtension = AdvertViewCacheExtension(adapter)
            )
        }
        binding.bookmarkRv.adapter = adapter
        binding.bookmarkRv.addOnScrollListener(RecyclerViewPagingHandler(this, viewModel))

        binding.bookmarkRv.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).apply {
                    color = ContextCompat.getColor(this@DownloadedActivity, R.color.color_accent)
                }
            }
        }

        binding.bookmarkRv.addItemDecoration(
            TorvelorTimelineItemDivider(
                ContextCompat.getDrawable(this, R.drawable.timeline_item_divider),
                false
            )
        )

        (binding.bookmarkRv.adapter as? TorvelorTimelineAdapter)?.showShimmer(4)
        binding.bookmarkLogin.setOnClickListener { onAddNewAccount() }

        getTtsButton().initTTSButton()

        // the downloaded timeline arrived: stop shimmer and refresh, show TTS and the empty state
        viewModel.timeline.observe(this) { timeline: ITimeline? ->
            timeline?.let {
                (binding.bookmarkRv.adapter as? TorvelorTimelineAdapter)?.hideShimmer()
                binding.bookmarkRefresh.isRefreshing = false
                binding.icTts.setVisible(it.documents.isNotEmpty() && CnsTextToSpeech.canUseCsTTS == true)
            }
            updateEmptyState(timeline, SznUserProvider.getInstance(this).userLD.value != null)
        }
        viewModel.fetch(this)
        torvelorApplication.timelineManager.setTimelineVM(viewModel)

        binding.bookmarkRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_accent))
        binding.bookmarkRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.white))
        binding.bookmarkRefresh.setOnRefreshListener { refresh() }
    }

    /**
     * With no downloaded documents, a logged-in user sees the empty message and a logged-out user
     * the login prompt.
     */
    private fun updateEmptyState(timeline: ITimeline?, isUserLogged: Boolean) {
        val hasDocuments = timeline != null && timeline.documents.isNotEmpty()
        binding.emptySection.setVisible(!hasDocuments && isUserLogged)
        binding.emptySectionLogin.setVisible(!hasDocuments && !isUserLogged)
    }

    override fun getTTSTimelineViewModel(): TimelineViewmodel {
        return viewModel
    }

    override fun getTtsButton(): ImageButton {
        return binding.icTts
    }

    // refresh the view model and load the downloaded documents again
    fun refresh() {
        viewModel.refresh()
        viewModel.fetch(this)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onLoginError() {
        viewModel.fetch(this)
    }

    override fun onLoginSuccess(user: SznUserProfile) {
        viewModel.fetch(this)
    }
}
