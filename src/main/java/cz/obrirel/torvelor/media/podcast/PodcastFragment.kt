/*
 * Hosts the podcast screen: a ViewPager with a TabLayout whose first page is the podcast list
 * included in this fragment's own layout, fed by PodcastAllViewmodel. onCreateView inflates the
 * binding and wires pull-to-refresh, and onViewCreated sets up the tabs and the pager adapter,
 * then calls initAll. initAll gets the activity-scoped view model, attaches its adapter to the
 * recycler and starts the first fetch. The recycler's scroll offset sets the elevation of the
 * activity's app bar, both while scrolling and on resume. Error handling is delegated to the
 * IGraphQLErrorHandler defaults, with onAttach creating the ErrorManager before any view exists,
 * and the binding is released in onDestroyView.
 */
package cz.obrirel.torvelor.media.podcast

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IError
import cz.obrirel.common.error.IGraphQLErrorHandler
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.FragmentPodcastBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.podcast.all.PodcastAllViewmodel
import cz.obrirel.torvelor.media.podcast.all.PodcastAllViewmodelFactory
import cz.obrirel.torvelor.view.fragment.ISelectableFragment
import java.lang.ref.WeakReference

class PodcastFragment : Fragment(), IGraphQLErrorHandler, ISelectableFragment {

    /**
     * _binding is non-null only between onCreateView and onDestroyView; reading binding outside
     * that window throws NullPointerException.
     */
    private var _binding: FragmentPodcastBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only in initAll, so reading it before onViewCreated reaches initAll throws
     * UninitializedPropertyAccessException.
     */
    lateinit var podcastAllVM: PodcastAllViewmodel

    var actionMode: ActionMode? = null
    override lateinit var errorManager: ErrorManager
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    override var errorLifecycleOwner: LifecycleOwner? = null
    override val errors = arrayListOf<IError>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastBinding.inflate(inflater, container, false)

        // Pull-to-refresh resets the view model and hides the spinner at once rather than waiting
        // for the request, then calls fetch with the same arguments as the first load in initAll.
        binding.podcastAllInclude.podcastPtr.setOnRefreshListener {
            podcastAllVM.reset()
            binding.podcastAllInclude.podcastPtr.isRefreshing = false
            podcastAllVM.fetch(this, 0, false)
        }
        binding.podcastAllInclude.podcastPtr.setColorSchemeColors(
            ContextCompat.getColor(
                binding.podcastAllInclude.podcastPtr.context,
                R.color.color_accent
            )
        )
        binding.podcastAllInclude.podcastPtr.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                binding.podcastAllInclude.podcastPtr.context,
                R.color.white
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns early when the fragment has no activity, leaving viewPager, tabLayout and the
        // list unset.
        val context = activity ?: return

        viewPager = binding.viewPager
        tabLayout = binding.tabLayout

        // Selecting a tab moves the pager to the same index and forwards the position to
        // onTabChange; both the selected and the unselected tab get TabTextAppearance reapplied to
        // their text views.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) {
                // do nothing
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val textViews = arrayListOf<View>()
                // findViewsWithText collects the views inside the tab whose text matches the tab's
                // label, which reaches the tab's own TextView without needing an id.
                tab.view.findViewsWithText(
                    textViews,
                    tab.text,
                    View.FIND_VIEWS_WITH_TEXT
                )
                for (textView in textViews) {
                    if (textView is TextView) {
                        TextViewCompat.setTextAppearance(textView, R.style.TabTextAppearance)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position

                val textViews = arrayListOf<View>()
                tab.view.findViewsWithText(
                    textViews,
                    tab.text,
                    View.FIND_VIEWS_WITH_TEXT
                )
                for (textView in textViews) {
                    if (textView is TextView) {
                        TextViewCompat.setTextAppearance(textView, R.style.TabTextAppearance)
                    }
                }

                onTabChange(tab.position)
            }

        })

        // Falls back to a 0 px margin between pages if resources is null.
        val viewPagerTransformMargin =
            context.resources?.getDimensionPixelSize(R.dimen.viewpager2_transform_margin) ?: 0
        viewPager.pageMargin = viewPagerTransformMargin

        // The adapter resolves its page titles from the activity context at construction.
        viewPager.adapter = PodcastPagerAdapter(context)
        initAll()
    }

    fun initAll() {
        val activity = activity ?: return
        // ViewModelProvider keyed on the activity returns the same instance each time this
        // fragment's view is recreated, so reset is called before the new view is bound and fetch
        // is issued.
        podcastAllVM = ViewModelProvider(
            activity,
            PodcastAllViewmodelFactory(activity.application, activity as AppCompatActivity)
        ).get(PodcastAllViewmodel::class.java)
        podcastAllVM.reset()
        // A WeakReference keeps the activity-scoped view model from holding the fragment reachable
        // after the fragment is destroyed.
        podcastAllVM.lifecycleOwner = WeakReference(this)
        binding.podcastAllInclude.podcastAllRecycler.adapter = podcastAllVM.podcastAllAdapter
        binding.podcastAllInclude.podcastAllRecycler.setHasFixedSize(true)
        binding.podcastAllInclude.podcastAllRecycler.layoutManager =
            LinearLayoutManager(activity)
        binding.podcastAllInclude.podcastAllRecycler.itemAnimator = null
        // Two scroll listeners are attached: the paging handler, which is given the view model,
        // and the elevation listener below.
        binding.podcastAllInclude.podcastAllRecycler
            .addOnScrollListener(RecyclerViewPagingHandler(activity, podcastAllVM))
        // Looked up once here; if the activity has no app bar, the scroll listener returns without
        // changing anything.
        val appBarLayout = activity?.findViewById<AppBarLayout>(R.id.appbar)

        binding.podcastAllInclude.podcastAllRecycler
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Example: at offset 0, with the list at its top, the app bar is flat at 0f;
                    // any positive offset, such as 120 px, raises it to toolbar_elevation, so the
                    // shadow appears only once content has scrolled under the bar.
                    val elevation = if (recyclerView.computeVerticalScrollOffset() == 0) {
                        appBarLayout ?: return
                        0f
                    } else {
                        appBarLayout ?: return
                        resources.getDimension(R.dimen.toolbar_elevation)
                    }
                    appBarLayout.elevation = elevation
                }
            })
        // The first load is issued only after the adapter and both listeners are attached.
        podcastAllVM.fetch(this, 0, false)
    }

    fun initHistory() {

    }

    fun initDownloaded() {

    }

    /**
     * These overrides call the IGraphQLErrorHandler default implementations explicitly and add no
     * behaviour of their own.
     */
    override fun onTabChange(position: Int) {
        super<IGraphQLErrorHandler>.onTabChange(position)
    }

    override fun onErrorScreenShow() {
        super<IGraphQLErrorHandler>.onErrorScreenShow()
    }

    override fun onErrorScreenHide() {
        super<IGraphQLErrorHandler>.onErrorScreenHide()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The ErrorManager is created in onAttach, so it exists before any view and before init
        // registers with the fragment's lifecycle.
        activity?.apply {
            errorManager = ErrorManager(this, this@PodcastFragment, TorvelorErrorFactory)
            init(this@PodcastFragment.lifecycle)
        }
    }

    override fun init(lifecycle: Lifecycle) {
        super<IGraphQLErrorHandler>.init(lifecycle)
    }

    override fun onCreateLifecycle(lifecycleOwner: LifecycleOwner) {
        super<IGraphQLErrorHandler>.onCreateLifecycle(lifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
            // setupWithViewPager runs on every resume and rebuilds the tabs from the adapter's
            // count and page titles.
            tabLayout.setupWithViewPager(viewPager)

        // onScrolled fires only on scroll, so the elevation is recomputed here from the current
        // offset, using the same 0f-at-top rule as the listener.
        val appBarLayout = activity?.findViewById<AppBarLayout>(R.id.appbar)
        val elevation = if (binding.podcastAllInclude.podcastAllRecycler.computeVerticalScrollOffset() == 0) {
            appBarLayout ?: return
            0f
        } else {
            appBarLayout ?: return
            resources.getDimension(R.dimen.toolbar_elevation)
        }
        appBarLayout.elevation = elevation
    }

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        super<IGraphQLErrorHandler>.onStateChanged(lifecycleOwner, event)
    }

    override val homeTab: Int
        get() = 1

    override fun observeForError(
        request: BaseRequest<*>,
        errorResId: Int,
        containerViewId: Int,
        retry: (ErrorModel) -> Unit,
        manualCancel: () -> Unit,
        tabPosition: Int?,
        networkData: LiveData<Boolean>?,
    ) {
        super<IGraphQLErrorHandler>.observeForError(
            request,
            errorResId,
            containerViewId,
            retry,
            manualCancel,
            tabPosition,
            networkData
        )
    }

    override fun connectionEstablished() {
        super<IGraphQLErrorHandler>.connectionEstablished()
    }

    override fun connectionLost() {
        super<IGraphQLErrorHandler>.connectionLost()
    }

    override fun onDestroyError() {
        super<IGraphQLErrorHandler>.onDestroyError()
    }

    /**
     * Dialog errors use the activity's single container whatever the tabIndex.
     */
    override fun getErrorDialogContainer(tabIndex: Int): ViewGroup? {
        return activity?.findViewById(R.id.errorDialogContainer)
    }

    override fun getErrorScreenContainer(tabIndex: Int): ViewGroup? {
        // The error screen is looked up in the pager child at the tab index; an index with no
        // child gives no container.
        return viewPager.getChildAt(tabIndex)?.findViewById(R.id.errorScreenContainer)
    }

    override fun createErrorObserver(
        request: BaseRequest<*>,
        errorResId: Int,
        containerViewId: Int,
        retry: (ErrorModel) -> Unit,
        manualCancel: () -> Unit
    ) = super<IGraphQLErrorHandler>.createErrorObserver(
        request,
        errorResId,
        containerViewId,
        retry,
        manualCancel
    )

    override fun onDestroyView() {
        // The adapter belongs to the activity-scoped view model and outlives this view, so it is
        // detached before the binding is dropped, releasing the RecyclerView from it.
        binding.podcastAllInclude.podcastAllRecycler.adapter = null
        _binding = null
        super.onDestroyView()
    }
}
