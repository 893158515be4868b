/*
 * Home page tab of the sectioned main screen. createPage builds a pull-to-refresh list backed by
 * the TorvelorMainPageViewmodel that MainActivity holds, and adds ad support, dividers, a paging
 * handler and an ad scroll handler. Swipe refresh and the offline reload button call refresh()
 * before fetchMainPage(), while building a page only calls fetchMainPage(). When homePageLoadedLD
 * fires, the spinner stops and the offline header is updated from the loaded layout's fromCache
 * flag and download time.
 */
package cz.obrirel.torvelor.model

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ViewSectionBinding
import cz.obrirel.torvelor.model.organism.TorvelorOrganismLayout
import cz.obrirel.torvelor.recycler.TorvelorAdRecyclerHandler
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import cz.obrirel.torvelor.widget.TorvelorHomepageItemDivider

import java.lang.ref.WeakReference

class HomePageSection : VirtualSection() {

    companion object {
        val HOMEPAGE_SECTION_UID : Int = 2021501868
        const val HOMEPAGE_SECTION_ID: String = "hlavni_strana"

        /**
         * Spins the reload icon one full turn from whatever angle it is at, over 600 ms, and then
         * reloads the home page.
         */
        internal fun onOfflineReloadClick(mainMis: MainActivity, binding: ViewSectionBinding, vm: TorvelorMainPageViewmodel, view: View?) {
            (binding.offlineReload).let {
                 ObjectAnimator.ofFloat(it, View.ROTATION, it.rotation, it.rotation + 360).apply {
                     duration = 600
                     start()
                 }
            }
            vm.refresh()
            vm.fetchMainPage(mainMis)
        }

        /**
         * Handle refresh of timeline
         * @param refreshLayout SwipeRefreshLayout
         * @param v MainActivity
         * @param homepageVM TorvelorMainPageViewmodel
         */
        private fun onRefreshRequested(refreshLayout: SwipeRefreshLayout, v: MainActivity, homepageVM: TorvelorMainPageViewmodel) {
            // The spinner is switched on here and is switched off only by the homePageLoadedLD
            // observer set up in createPage.
            refreshLayout.isRefreshing = true
            homepageVM.refresh()
            homepageVM.fetchMainPage(v)
        }

    }

    override fun isSectionConfigurable() = false

    override fun getLayoutId() = R.layout.view_section

    override fun getStableFakeUid() = HOMEPAGE_SECTION_UID

    init {
        name = "Hlavn\u00ed str\u00e1nka"
        uid = getStableFakeUid()
        id = HOMEPAGE_SECTION_ID
    }

    override fun createPage(vm: SectionViewmodel, container: ViewGroup, position: Int): SectionViewmodel.SectionPagerAdapter.SectionPage {

        val homepageVM: TorvelorMainPageViewmodel

        // Throws when the container is not inside MainActivity, because the home page viewmodel
        // lives there.
        val mainActivity: MainActivity = container.activity as? MainActivity ?: throw  RuntimeException("No activity found")
        homepageVM = mainActivity.homepageVM
        // The viewmodel is shared through the activity, so each time a page is built its lifecycle
        // owner is reset to this page's owner, held weakly.
        homepageVM.lifecycleOwner = WeakReference(vm.lifecycleOwner.get())

        // Inflate layout
        val inflater = LayoutInflater.from(container.context)
        // The view is not attached to the container; it is returned inside the SectionPage.
        val view = inflater.inflate(R.layout.view_section, container, false)
        val binding = ViewSectionBinding.bind(view)
        val refresh = binding.sectionRefresh
        var recycler = binding.sectionRecycler
        recycler.layoutManager = PreCachingLayoutManager(mainActivity)
        // Add support for ads
        with(IAdvertVideoAdapter) { recycler.setUpAdvertVideoAdapter(homepageVM.adapter, mainActivity.lifecycle, viewCacheExtension = AdvertViewCacheExtension(homepageVM.adapter)) }
        // The adapter comes from the shared viewmodel, so a rebuilt page gets the same adapter
        // instance.
        recycler.adapter = homepageVM.adapter
        recycler.setHasFixedSize(true)

        // With no item animator, item updates are drawn without change animations.
        recycler.itemAnimator = null

        val homepageItemDivider = TorvelorHomepageItemDivider(ContextCompat.getDrawable(view.context, R.drawable.timeline_item_divider), homepageVM)
        recycler.addItemDecoration(homepageItemDivider)

        // Add listener for recycler pagination only if lifecycleOwner exists
        vm.lifecycleOwner.get()?.let {
            recycler.addOnScrollListener(RecyclerViewPagingHandler(it, homepageVM))
            recycler.addOnScrollListener(TorvelorAdRecyclerHandler())
        }

        // Take care of any errors
        homepageVM.setErrorHandlingListener(mainActivity)
        // Fetches on every page creation, after the error listener is in place.
        homepageVM.fetchMainPage(mainActivity)
        // Refresh layout
        refresh.setColorSchemeColors(ContextCompat.getColor(container.context, R.color.color_accent))
        refresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(container.context, R.color.white))
        refresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { onRefreshRequested(refresh, mainActivity, homepageVM) })

        // Update the page once the homepage has been loaded
        vm.lifecycleOwner.get()?.let { owner ->
            homepageVM.homePageLoadedLD.observe(owner) {
                refresh.isRefreshing = false
                handleHomepageOfflineIndicator(view, homepageVM)
            }
        }
        return SectionViewmodel.SectionPagerAdapter.SectionPage(homepageVM, view, recycler)
    }



    fun handleHomepageOfflineIndicator(sectionView: View, tm: TorvelorMainPageViewmodel) {
        val mainActivity: MainActivity = sectionView.activity as? MainActivity ?: throw  RuntimeException("No activity found")
        // Returns without changes while no home page has been loaded.
        val homePage = tm.homePageLD.value as TorvelorOrganismLayout? ?: return

        // A layout indicating that this is the offline content
        val binding = ViewSectionBinding.bind(sectionView)
        val offlineIndicator: RelativeLayout = binding.offlineIndicator

        // Show/hide offline header
        val isFromCache = homePage.fromCache
        offlineIndicator.setVisible(isFromCache)
        val offlineFrom = binding.offlineFrom
        val offlineReload = binding.offlineReload
        // The date text is set even while the header is hidden.
        offlineFrom.text = mainActivity.getString(R.string.offline_from, TorvelorDateFormatter.getFormattedDateTime(mainActivity, homePage.downloaded))
        // On offline reload handler
        offlineReload.setOnClickListener {
            onOfflineReloadClick(mainActivity, binding, tm, it)
        }
    }
}
