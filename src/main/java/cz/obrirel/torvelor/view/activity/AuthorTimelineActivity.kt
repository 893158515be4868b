/*
 * Shows one author, passed in the intent as a parcelable, with a paged list of the author's
 * articles below. onCreate first binds the author header. It then wires the recycler view to the
 * view model's adapter, paging handler and divider, shows placeholder rows, and starts the first
 * fetch. Timeline updates reach the screen through AuthorTimelineUpdater. The activity is both a
 * TTS activity and a basic error handler, so it passes lifecycle events to both parents, and
 * errors appear in the containers of this layout.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide

import app.poll2.ClickHandler
import app.torvelor.callbacks.AuthorTimelineUpdater
import app.torvelor.callbacks.AuthorViewModelProvider
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityAuthorTimelineBinding
import cz.obrirel.torvelor.databinding.SocialNetworkLinkBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.viewmodel.TorvelorAuthorTimelineViewmodel
import cz.obrirel.torvelor.widget.TorvelorTimelineItemDivider

import java.lang.ref.WeakReference

/**
 * One author: name, role, photo and contact links above the author's articles.
 */
class AuthorTimelineActivity : TTSActivity(), IBasicErrorHandler {

    /** The kinds of contact link an author may have; EMAIL writes a mail, the others open the web page. */
    enum class AppIntent {
        EMAIL,
        FACEBOOK,
        TWITTER,
        INSTAGRAM
    }

    lateinit var binding: ActivityAuthorTimelineBinding

    var author: Author? = null

    /**
     * AuthorViewModelProvider builds the view model lazily on first access, which happens in
     * onCreate after the author has been read.
     */
    private val viewModel: TorvelorAuthorTimelineViewmodel by lazy(AuthorViewModelProvider(this))

    override var errorLifecycleOwner: LifecycleOwner? = null

    /**
     * Dialog errors always go to the top container, whatever position is asked for, and screen
     * errors likewise always use one container.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup = binding.errorDialogContainerTop

    override fun getErrorScreenContainer(position: Int): ViewGroup = binding.errorScreenContainer

    override val errors = arrayListOf<IError>()

    override val errorManager = ErrorManager(this, this, TorvelorErrorFactory)

    override val homeTab: Int = 0

    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? = findViewById(R.id.media_miniplayer)

    override fun getTTSTimelineViewModel(): TimelineViewmodel = viewModel

    override fun getTtsButton(): ImageButton = binding.icTts

    /**
     * Tab changes go to the error handler's implementation.
     */
    override fun onTabChange(previousTab: Int) {
        super<IBasicErrorHandler>.onTabChange(previousTab)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Both parents follow the lifecycle, so each receives every event, the error handler
        // first.
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<TTSActivity>.onStateChanged(source, event)
    }

    /**
     * Changes of the signed-in user are ignored on this screen.
     */
    override fun onUser(user: SznUserProfile?) {}

    override fun onUserProfile(profile: UserInfo?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the intent carries no author, and bindAuthor then leaves the header as
        // laid out.
        author = intent.getParcelableExtra(AUTHOR_KEY)

        binding = ActivityAuthorTimelineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // An empty title keeps the toolbar free, since the author's name is shown in the
            // header below.
            title = ""
        }
        binding.toolbar.navigationIcon = CommonUtil.getTintedDrawable(this, R.drawable.ic_arrow_back_white, R.color.tint)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        bindAuthor()

        // The view model holds the activity weakly, so it does not keep a finished activity alive.
        viewModel.lifecycleOwner = WeakReference(this)
        binding.authorTimelineRecyclerView.layoutManager = PreCachingLayoutManager(this)
        // With no item animator, list changes appear without animation.
        binding.authorTimelineRecyclerView.itemAnimator = null
        binding.authorTimelineRecyclerView.adapter = viewModel.adapter
        binding.authorTimelineRecyclerView.addOnScrollListener(RecyclerViewPagingHandler(this, viewModel))
        binding.authorTimelineRecyclerView.addItemDecoration(
            TorvelorTimelineItemDivider(ContextCompat.getDrawable(this, R.drawable.timeline_item_divider), false)
        )
        (binding.authorTimelineRecyclerView.adapter as? TorvelorTimelineAdapter)?.showShimmer(4)

        getTtsButton().initTTSButton()

        viewModel.timeline.observe(this, Observer(AuthorTimelineUpdater(this)))
        viewModel.fetch(this)
        torvelorApplication.timelineManager.setTimelineVM(viewModel)

        binding.authorsRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_accent))
        binding.authorsRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.white))
        // A pull runs refresh and then a new fetch, the same fetch that onCreate starts.
        binding.authorsRefresh.setOnRefreshListener {
            viewModel.refresh()
            viewModel.fetch(this)
        }
    }

    /** Name, role, photo and one link per contact the author has. */
    private fun bindAuthor() {
        // Without an author, nothing in the header is set.
        val author = author ?: return
        binding.authorTimelineName.text = author.name
        binding.authorTimelineRole.text = author.role
        // The role line is hidden when the role is null or empty.
        binding.authorTimelineRole.setVisible(!author.role.isNullOrEmpty())
        // The bio is always hidden here.
        binding.authorBio.setVisible(false)
        val imageUrl = author.media?.url
        if (imageUrl != null) {
            // Glide shows the placeholder until the photo loads. With no photo address the
            // placeholder stays.
            Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_author_placeholder).into(binding.avatarPlaceholder)
        } else {
            binding.avatarPlaceholder.setImageResource(R.drawable.ic_author_placeholder)
        }
        // The container is cleared first, so binding again does not duplicate the links.
        binding.authorLinksFlexboxLayout.removeAllViews()
        // Links come in a fixed order: email, Facebook, Twitter, Instagram. An author with only a
        // Twitter address gets a single link.
        listOf<Pair<AppIntent, String?>>(
            AppIntent.EMAIL to author.email,
            AppIntent.FACEBOOK to author.facebook,
            AppIntent.TWITTER to author.twitter,
            AppIntent.INSTAGRAM to author.instagram
        ).forEach { (kind, url) ->
            if (url.isNullOrEmpty()) return@forEach
            val link = SocialNetworkLinkBinding.inflate(LayoutInflater.from(this), binding.authorLinksFlexboxLayout, false)
            // An email link shows the address without its mailto: prefix, so mailto:x shows as x.
            // The other links show the kind's name with one capital, so FACEBOOK shows as
            // Facebook.
            link.socialNetworkLinkFcTextView.text = if (kind == AppIntent.EMAIL) url.removePrefix("mailto:") else kind.name.lowercase().replaceFirstChar { it.uppercase() }
            link.root.setOnClickListener(ClickHandler(kind, url, 8, this))
            binding.authorLinksFlexboxLayout.addView(link.root)
        }
    }

    companion object {
        const val AUTHOR_KEY = "author"

        /** Opens the author's screen; [options] carries the shared-element transition, if any. */
        fun startAuthorTimelineActivity(activity: Activity, author: Author, options: Bundle?) {
            val intent = Intent(activity, AuthorTimelineActivity::class.java)
            intent.putExtra(AUTHOR_KEY, author)
            // The screen starts for a result with the detail request code, so its result returns
            // to the calling activity's onActivityResult.
            activity.startActivityForResult(intent, DetailActivity.REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE, options)
        }
    }
}
