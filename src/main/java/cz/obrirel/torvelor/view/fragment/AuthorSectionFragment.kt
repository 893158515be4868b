/*
 * Shows a two-column grid of authors that loads more items on scroll and reloads on
 * swipe-to-refresh, and also handles errors for its screen. The viewmodel is scoped to the
 * activity and owns both the data and the adapter. The fragment wires them into the RecyclerView,
 * gives the viewmodel a weak reference to itself, and asks it to reset and fetch each time a view
 * is created. The error manager is set up on attach, before any view exists.
 */
package cz.obrirel.torvelor.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.FragmentAuthorsBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.viewmodel.TorvelorAuthorSectionViewmodel
import cz.obrirel.torvelor.viewmodel.factory.NovnkyAuthorSectionViewmodelFactory
import java.lang.ref.WeakReference

/**
 * Fragment
 */
class AuthorSectionFragment : Fragment() , IBasicErrorHandler , ISelectableFragment{

    //========================== IBasicErrorHandler ========================

    override lateinit var errorManager : ErrorManager

    override var errorLifecycleOwner: LifecycleOwner? = null

    override val errors: ArrayList<IError> = ArrayList()

    /**
     * The position argument is ignored. The container is looked up in the whole activity layout,
     * so the result is null while the fragment has no activity.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? =
        activity?.findViewById(R.id.errorDialogContainer)

    /**
     * Searched in this fragment's own view, so it is null before onCreateView and after the view
     * is destroyed.
     */
    override fun getErrorScreenContainer(position: Int): ViewGroup? =
        view?.findViewById(R.id.errorScreenContainer)

    // ============================== Viewmodel ============================

    override val homeTab: Int
        get() = 1

    /**
     * Viewmodel
     */
    private lateinit var authorsVM: TorvelorAuthorSectionViewmodel

    // ============================== View ===================================

    /**
     * Action mode
     */

    var actionMode: ActionMode? = null

    /**
     * Valid only between onCreateView and onDestroyView, because the fragment can outlive its
     * view.
     */
    private var binding: FragmentAuthorsBinding? = null

    // ============================== Life-cycle ===========================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = FragmentAuthorsBinding.inflate(inflater , container , false).also {

            it.authorsRefresh.apply {
                setOnRefreshListener {
                    // A refresh starts paging over from the first page, as on view creation.
                    authorsVM.reset()
                    authorsVM.fetch(this@AuthorSectionFragment)
                    // The spinner is hidden as soon as the fetch is requested, without waiting for
                    // results.
                    isRefreshing = false
                }
                setColorSchemeColors(ContextCompat.getColor(context, R.color.color_accent))
                setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.white))
            }
        }
        return  binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is keyed to the activity, so the viewmodel outlives this view, which is why
        // its state is reset for every new view.
        activity?.let {activity ->
            authorsVM = ViewModelProvider(activity, NovnkyAuthorSectionViewmodelFactory(activity.application, activity as AppCompatActivity)).get(TorvelorAuthorSectionViewmodel::class.java)

            authorsVM.reset()
            // Set before the recycler gets the adapter, because the adapter hands this owner to
            // font-scalable holders as it creates them.
            authorsVM.lifecycleOwner = WeakReference(this@AuthorSectionFragment)

            binding?.authorsRecycler?.apply {
                adapter = authorsVM.authorSectionAdapter
                layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                addOnScrollListener(RecyclerViewPagingHandler(activity, authorsVM))
            }

            // Fetch runs last, after the adapter, layout manager and scroll listener are in place.
            authorsVM.fetch(this)
        }
    }

    override fun onDestroyView() {
        // The adapter lives in the activity-scoped viewmodel, so detaching it first keeps the
        // adapter from holding on to the old RecyclerView.
        binding?.authorsRecycler?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {activity ->
            errorManager = ErrorManager(activity, this, TorvelorErrorFactory)
            // Runs only after errorManager is assigned, and gets the fragment lifecycle rather
            // than the view lifecycle.
            init(lifecycle)
        }
    }
}
