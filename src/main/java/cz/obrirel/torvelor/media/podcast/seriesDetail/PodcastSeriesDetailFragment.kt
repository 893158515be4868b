/*
 * Shows a podcast series detail screen inside PodcastSeriesDetailActivity as a pull-to-refresh
 * list. The list's adapter, paging and loading all come from a PodcastSeriesDetailViewmodel scoped
 * to the activity. onAttach creates the ErrorManager and calls init before any view exists.
 * onCreateView inflates the binding and sets up the refresh control. onViewCreated then calls
 * initAll, which builds the view model, wires the recycler and starts the first fetch. Errors
 * appear either in the activity's errorDialogContainer or in this fragment's
 * errorScreenDetailContainer, and the binding is valid only between onCreateView and
 * onDestroyView.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.GraphQLError
import cz.obrirel.common.error.IError
import cz.obrirel.common.error.IGraphQLErrorHandler
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.FragmentPodcastSeriesDetailBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import java.lang.ref.WeakReference

class PodcastSeriesDetailFragment : Fragment(), IGraphQLErrorHandler {
    /**
     * Set only in initAll, so reading it earlier throws UninitializedPropertyAccessException. It
     * also stays unset when the host is not PodcastSeriesDetailActivity.
     */
    lateinit var podcastDetailVM: PodcastSeriesDetailViewmodel
    private var _binding: FragmentPodcastSeriesDetailBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in onAttach, and only when activity is non-null.
     */
    override lateinit var errorManager: ErrorManager

    override var errorLifecycleOwner: LifecycleOwner? = null
    override val errors: ArrayList<IError> = ArrayList()
    /**
     * position is ignored. The result is null if the fragment is detached or the activity layout
     * has no errorDialogContainer.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? {
        return activity?.findViewById(R.id.errorDialogContainer)
    }

    override fun getErrorScreenContainer(position: Int): ViewGroup? {
        // Reads _binding instead of binding, so it returns null rather than throwing once the view
        // is destroyed.
        return _binding?.errorScreenDetailContainer
    }

    override val homeTab: Int
        get() = 0

    override fun init(lifecycle: Lifecycle) {
        super.init(lifecycle)
    }

    fun initAll() {
        // Returns silently for any other host, leaving podcastDetailVM uninitialized.
        val activity = activity as? PodcastSeriesDetailActivity ?: return
        val requestedSeries = activity.requestedSeries
        // A full requestedSeries takes precedence. Only when it is null does the factory get the
        // bare requestedId.
        val viewModelFactory = if (requestedSeries == null) {
            PodcastSeriesDetailViewmodelFactory(activity.application, activity, activity.requestedId)
        } else PodcastSeriesDetailViewmodelFactory(activity.application, activity, requestedSeries)
        // Scoped to the activity, so the same view model and adapter survive the fragment's view
        // being recreated and are simply reattached here.
        podcastDetailVM = ViewModelProvider(
                activity,
                viewModelFactory
        )[PodcastSeriesDetailViewmodel::class.java]
        // Held weakly so the view model, which outlives this fragment, does not keep it in memory.
        podcastDetailVM.lifecycleOwner = WeakReference(this)
        binding.podcastSeriesDetailRecycler.adapter = podcastDetailVM.podcastDetailAdapter
        binding.podcastSeriesDetailRecycler.layoutManager = LinearLayoutManager(activity)
        // With no item animator, rows change without animation.
        binding.podcastSeriesDetailRecycler.itemAnimator = null
        // The paging handler is given the view model, so scrolling can drive further loading
        // through it.
        binding.podcastSeriesDetailRecycler.addOnScrollListener(RecyclerViewPagingHandler(activity, podcastDetailVM))
        podcastDetailVM.fetch(this, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If activity is null, neither the ErrorManager nor init is set up.
        activity?.apply {
            errorManager = ErrorManager(this, this@PodcastSeriesDetailFragment, TorvelorErrorFactory)
            this@PodcastSeriesDetailFragment.init(this@PodcastSeriesDetailFragment.lifecycle)
        }
    }

    override fun onCreateLifecycle(owner: LifecycleOwner) {
        super.onCreateLifecycle(owner)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        _binding = FragmentPodcastSeriesDetailBinding.inflate(inflater, container, false)
        // Pull-to-refresh goes through the companion's onRefresh, which needs podcastDetailVM;
        // that holds once onViewCreated has run initAll.
        binding.seriesPtr.setOnRefreshListener { onRefresh(this) }
        binding.seriesPtr.setColorSchemeColors(
            ContextCompat.getColor(
                binding.seriesPtr.context,
                android.R.color.white
            )
        )
        binding.seriesPtr.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                binding.seriesPtr.context,
                R.color.color_accent
            )
        )
        return binding.root
    }

    override fun onDestroyError() {
        super.onDestroyError()
    }

    override fun onDestroyView() {
        // The adapter lives in the longer-lived view model, so detaching it here stops the old
        // RecyclerView from being kept reachable through the adapter.
        binding.podcastSeriesDetailRecycler.adapter = null
        // From here on binding throws and getErrorScreenContainer returns null.
        _binding = null
        super.onDestroyView()
    }

    override fun onErrorScreenHide() {
        super.onErrorScreenHide()
    }

    override fun onErrorScreenShow() {
        super.onErrorScreenShow()
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(owner, event)
    }

    override fun onTabChange(tab: Int) {
        super.onTabChange(tab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAll()
    }

    override fun createErrorObserver(
        request: BaseRequest<*>,
        tab: Int,
        severity: Int,
        onError: (model: ErrorModel) -> Unit,
        onRetry: () -> Unit
    ): GraphQLError {
        return super.createErrorObserver(request, tab, severity, onError, onRetry)
    }

    override fun connectionEstablished() {
        super.connectionEstablished()
    }

    override fun connectionLost() {
        super.connectionLost()
    }

    override fun observeForError(
        request: BaseRequest<*>,
        tab: Int,
        severity: Int,
        onError: (model: ErrorModel) -> Unit,
        onRetry: () -> Unit,
        tabOverride: Int?,
        enabled: LiveData<Boolean>?
    ) {
        super.observeForError(
            request,
            tab,
            severity,
            onError,
            onRetry,
            tabOverride,
            enabled
        )
    }

    companion object {

        /**
         * Resets the view model, fetches again, and hides the spinner right after fetch is called
         * rather than on its result. The refresh stat is sent only when show is non-null, with a
         * null id or title sent as an empty string.
         */
        fun onRefresh(fragment: PodcastSeriesDetailFragment) {
            fragment.podcastDetailVM.refresh()
            fragment.podcastDetailVM.fetch(fragment, false)
            fragment.binding.seriesPtr.isRefreshing = false
            fragment.podcastDetailVM.show?.apply {
                TorvelorStatUtil.hitPodcastRefresh(this.id.orEmpty(), this.title.orEmpty())
            }
        }
    }
}
