/*
 * Builds the search page, which switches by visibility among a history list of recent queries, a
 * favorites list, a results list and an empty-results view. createView wires the activity's
 * SearchView: submitting searches and saves the query, typing 3 to 50 characters searches without
 * saving, and empty or longer input shows history. performSearch takes the activity-scoped
 * SearchViewmodel, resets it, attaches adapter and paging, then fetches and watches the first
 * result only when the activity is an IErrorHandler. Recent queries live in set, which showHistory
 * reloads from Prefs and saveRecentQuery writes back, newest first.
 */
package cz.obrirel.torvelor.model

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.search.SearchViewmodel
import cz.obrirel.torvelor.search.SearchViewmodelFactory
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import cz.obrirel.torvelor.widget.TorvelorTimelineItemDivider
import cz.obrirel.torvelor.widget.TorvelorToast
import java.lang.ref.WeakReference
import java.util.Locale

class SearchSection : VirtualSection() {

    override fun getLayoutId() = R.layout.view_section

    override fun isSectionConfigurable() = false

    override fun getStableFakeUid() = SEARCH_SECTION_UID

    init {
        name = ""
        uid = getStableFakeUid()
        id = SEARCH_SECTION_ID
    }

    /**
     * Typed text longer than maxSearchLength shows history instead of results, and minSearchLength
     * is the shortest typed text that starts a search; neither limit applies to submitted queries.
     */
    private val maxSearchLength = 50
    private val minSearchLength = 3
    /**
     * In-memory copy of recent queries, newest first; showHistory replaces it with the list from
     * Prefs, and saveRecentQuery edits it before writing it back.
     */
    private var set: MutableList<String> = mutableListOf()

    /**
     * Inflates one history row. Tapping it works only inside MainActivity: setQuery with submit
     * false fires onQueryTextChange, so a stored query of 3 to 50 characters is searched again but
     * not re-saved, and the tap is counted with hitSearch.
     */
    private fun getSearch(inflater: LayoutInflater, container: ViewGroup, text: String): View {
        val view = inflater.inflate(R.layout.item_search, container, false)

        val tv = view.findViewById<TextView>(R.id.text)
        tv.text = text

        tv.setOnClickListener {
            val activity = it.context
            if (activity is MainActivity) {
                val searchView = activity.findViewById<SearchView>(R.id.searchView)
                searchView.setQuery(tv.text, false)
                searchView.clearFocus()

                TorvelorStatUtil.hitSearch(tv.text.toString())
            }
        }

        return view
    }

    private fun getSearchHeader(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.item_search_header, container, false)
    }

    /**
     * Inflates view_search rather than the layout from getLayoutId. SearchView listeners are
     * attached only when the container's context is a MainActivity; otherwise the page stays on
     * history with no search wiring.
     */
    override fun createView(container: ViewGroup): View {
        val context = container.context
        val mainActivity = context as? MainActivity
        val view = LayoutInflater.from(context).inflate(R.layout.view_search, container, false)

        val favorites = view.findViewById<RecyclerView>(R.id.favorites)
        favorites.layoutManager = LinearLayoutManager(context)

        val searchRv = view.findViewById<RecyclerView>(R.id.searches_rv)
        // With no item animator, results replaced by a new search are not animated.
        searchRv.itemAnimator = null

        searchRv.layoutManager = LinearLayoutManager(context)

        searchRv.addItemDecoration(
            TorvelorTimelineItemDivider(
                ContextCompat.getDrawable(context, R.drawable.timeline_item_divider),
                false
            )
        )

        showHistory(view)

        mainActivity?.let { mainAct ->
            val searchView = mainAct.findViewById<SearchView>(R.id.searchView)
            val tf = ResourcesCompat.getFont(context, R.font.roboto_medium)

            // search_src_text is the SearchView's internal text field; if it is missing or not a
            // TextView, the font is left unchanged.
            val queryTv = searchView.findViewById<View>(R.id.search_src_text) as? TextView
            queryTv?.typeface = tf

            // Any focus change while the query is empty rebuilds the history list; gaining focus
            // also stops any scroll still running in the results list.
            searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (searchView.query.isEmpty()) {
                    showHistory(view)
                }

                if (hasFocus) {
                    searchRv.stopScroll()
                    searchView.requestFocus()
                }
            }
            searchView.setOnQueryTextListener(object :
                androidx.appcompat.widget.SearchView.OnQueryTextListener {
                // Empty or null submits are ignored; returning true in every case tells SearchView
                // the submit was handled.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (query?.isNotEmpty() == true) {
                        searchView.clearFocus()
                        // "clanek:<link>" opens the article directly instead of searching
                        if (query.startsWith("clanek:")) {
                            // For example, clanek:abc opens the document link abc without running
                            // a search or saving the query.
                            DetailActivity.startActivityFromDocLink(
                                mainAct,
                                query.substringAfter("clanek:"),
                                false
                            )

                        } else {
                            // Unlike typing, a submit saves the query to history.
                            showSearches(view)
                            performSearch(mainAct, query, true)
                        }
                    }
                    return true
                }

                // Examples: ab changes nothing and leaves the current view, abc searches without
                // saving, and empty text or 51 characters shows history.
                override fun onQueryTextChange(newText: String?): Boolean {

                    // typing the dev key unlocks developer settings
                    if (newText == KEY_TORVELOR_DEV) {
                        // The dev key is 12 characters long, so after unlocking, the branch below
                        // also searches for it.
                        val mng = TorvelorUtil.getDevTools(context as MainActivity)
                        mng.unlockInSettings()
                        TorvelorToast.showText(mainAct, R.string.prefs_unlocked, Toast.LENGTH_LONG)
                    }

                    if (!newText.isNullOrEmpty() && newText.length <= maxSearchLength) {
                        if (newText.length in minSearchLength..maxSearchLength) {
                            showSearches(view)
                            performSearch(mainAct, newText, false)
                        }
                    } else {
                        showHistory(view)
                    }

                    return true
                }
            })
        }

        return view
    }

    /**
     * Views are found through the activity, not the page, so the search page must already be
     * attached to it. Empty text does nothing; otherwise the query is saved first when
     * shouldSaveQuery is true.
     */
    fun performSearch(activity: Activity, text: String, shouldSaveQuery: Boolean) {
        if (text.isNotEmpty()) {
            if (shouldSaveQuery) {
                saveRecentQuery(activity, text)
            }

            SectionViewmodel.SectionPagerAdapter.lastSearchQuery = text

            val searchesLayout = activity.findViewById<FrameLayout>(R.id.animator)

            val emptyContainer =
                searchesLayout.findViewById<FrameLayout>(R.id.emptySearch)
            val loadingContainer =
                searchesLayout.findViewById<ProgressBar>(R.id.searches_progress)
            // The spinner stays up until the first result list arrives or an error is reported.
            loadingContainer?.visible = true
            loadingContainer?.bringToFront()

            // On later calls, ViewModelProvider returns the existing activity-scoped
            // SearchViewmodel, so the factory's text is used only on first creation; that is why
            // the offset and query are reset by hand below.
            val viewmodelSearch =
                ViewModelProvider(
                    activity as ViewModelStoreOwner,
                    SearchViewmodelFactory(
                        activity.application,
                        activity as AppCompatActivity,
                        text,
                        true
                    )
                ).get(SearchViewmodel::class.java)
            (viewmodelSearch.request as? OffsetPagingRequest)?.offset = 0
            viewmodelSearch.query = text
            (activity as? MainActivity)?.sectionVM?.pagerAdapt?.vmSearch = viewmodelSearch

            viewmodelSearch.clearDocs()

            viewmodelSearch.lifecycleOwner = WeakReference(activity)
            val rv = searchesLayout.findViewById<RecyclerView>(R.id.searches_rv)
            val searchView = activity.findViewById<SearchView>(R.id.searchView)

            rv?.adapter = viewmodelSearch.getAdapter()
            // The paging handler loads further pages as the list scrolls; the override also takes
            // focus from the SearchView on every scroll state change.
            rv?.addOnScrollListener(object :
                RecyclerViewPagingHandler(activity as LifecycleOwner, viewmodelSearch) {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    searchView.clearFocus()
                }
            })
            // Requests, fetching and result observation happen only when the activity is an
            // IErrorHandler; otherwise this method leaves the spinner visible and fetches nothing.
            if (activity is IErrorHandler) {
                // One-shot observer: the first list decides between the empty view and the
                // results, hides the spinner, then unregisters itself, so later pages do not
                // toggle the empty view.
                val observer = object : Observer<List<WrapContent<*>>> {
                    override fun onChanged(list: List<WrapContent<*>>) {
                        if (list.isEmpty()) {
                            emptyContainer?.visible = true
                            emptyContainer?.bringToFront()
                        } else {
                            emptyContainer?.visible = false
                        }
                        loadingContainer?.visible = false

                        viewmodelSearch.docs.removeObserver(this)
                    }
                }

                // An existing request goes through updateRequest; a new one is created only when
                // the viewmodel has none.
                viewmodelSearch.request?.let {
                    viewmodelSearch.updateRequest(it)
                }
                if (viewmodelSearch.request == null) {
                    viewmodelSearch.request = viewmodelSearch.createRequest()
                }
                viewmodelSearch.request?.let {
                    // On error, the spinner is hidden and the one-shot observer removed; retry
                    // re-runs performSearch with the same text and flag, so a retried submit saves
                    // the query and counts a hit again.
                    activity.observeForError(
                        it,
                        2,
                        R.string.error_warning_default,
                        {
                            loadingContainer?.visible = false
                            viewmodelSearch.docs.removeObserver(observer)
                        },
                        {
                            performSearch(activity, text, shouldSaveQuery)
                        },
                        0
                    )
                }

                viewmodelSearch.fetchNewQuery(activity)

                // observe is bound to the activity lifecycle, so the observer is also removed when
                // the activity is destroyed.
                viewmodelSearch.docs.observe(activity as LifecycleOwner, observer)
            }
        }
    }

    /**
     * Records the hit, normalises the query and keeps it once, at the front. Example: with set
     * a,b,c,d,e, input " B " gives b,a,c,d,e; input f drops e and gives f,a,b,c,d.
     */
    fun saveRecentQuery(activity: Activity, newText: String) {
        TorvelorStatUtil.hitSearch(newText)
        val clean = newText.trim().toString().lowercase(Locale.getDefault())
        set.remove(clean)
        if (set.size == 5) {
            set.removeAt(set.size - 1)
        }
        set.add(0, clean)

        Prefs.saveSearchHistory(activity, set)
    }

    /**
     * Shows only the favorites list; when the page is null or has no animator, nothing changes.
     */
    fun showFavorites(searchPage: View?) {
        val animator = searchPage?.findViewById<FrameLayout>(R.id.animator)

        if (animator != null) {
            animator.findViewById<ScrollView>(R.id.history).visibility = View.GONE
            animator.findViewById<RecyclerView>(R.id.favorites).visibility = View.VISIBLE
            animator.findViewById<FrameLayout>(R.id.searches).visibility = View.GONE
            animator.findViewById<FrameLayout>(R.id.emptySearch).visibility = View.GONE
        }
    }

    /**
     * Shows only the history list and rebuilds it on every call: the container is emptied, the
     * header added, then one row per query read from Prefs in stored order. set is replaced by
     * that list, so saveRecentQuery works on the stored history.
     */
    fun showHistory(searchPage: View?) {
        val animator = searchPage?.findViewById<FrameLayout>(R.id.animator)

        if (animator != null) {
            animator.findViewById<ScrollView>(R.id.history).visibility = View.VISIBLE
            animator.findViewById<RecyclerView>(R.id.favorites).visibility = View.GONE
            animator.findViewById<FrameLayout>(R.id.searches).visibility = View.GONE
            animator.findViewById<FrameLayout>(R.id.emptySearch).visibility = View.GONE

            if (searchPage != null) {
                val inflater = LayoutInflater.from(searchPage.context)

                val layout = animator.findViewById<LinearLayout>(R.id.history_container)
                layout.removeAllViews()
                val header = this.getSearchHeader(inflater, layout)
                layout.addView(header)
                val list = Prefs.readSearchHistory(searchPage.context)
                this@SearchSection.set = list.toMutableList()
                for (item in list) {
                    val view = this.getSearch(inflater, layout, item)
                    layout.addView(view)
                }
            }
        }
    }

    /**
     * Shows only the results container; as in showFavorites, a null page or missing animator
     * leaves everything unchanged.
     */
    fun showSearches(searchPage: View?) {
        val animator = searchPage?.findViewById<FrameLayout>(R.id.animator)

        if (animator != null) {
            animator.findViewById<ScrollView>(R.id.history).visibility = View.GONE
            animator.findViewById<RecyclerView>(R.id.favorites).visibility = View.GONE
            animator.findViewById<FrameLayout>(R.id.searches).visibility = View.VISIBLE
            animator.findViewById<FrameLayout>(R.id.emptySearch).visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_TORVELOR_DEV = "torvelor:dev"
        const val SEARCH_SECTION_ID = "search_section"
        /**
         * Fixed value returned by getStableFakeUid, so every SearchSection gets the same uid.
         */
        val SEARCH_SECTION_UID = -1630788803
    }
}
