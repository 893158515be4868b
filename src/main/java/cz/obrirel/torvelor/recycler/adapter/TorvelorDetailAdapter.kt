/*
 * Extends the detail adapter to build a document detail's row list and to bind its online rows.
 * getDocumentDetailContent sets the order of header, molecules, online header, footer and the two
 * stored ad models. Both setData variants reset the online view model before the base class takes
 * the new detail. setDetail drives a detail fragment once a detail has loaded: it rebuilds only
 * when the hash code changes, then updates the shimmer, the refresh state, the activity and a
 * completion observer. The online view model is held weakly and supplied through setOnlineVM.
 */
package cz.obrirel.torvelor.recycler.adapter

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.IOnlineController
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment

import home.SectionStateObserver

import java.lang.ref.WeakReference

class TorvelorDetailAdapter(
    owner: LifecycleOwner,
    viewHolderFactory: IViewHolderFactory,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener
) :
    DetailAdapter(
        owner,
        viewHolderFactory, advertVisibilityScrollListener
    ) {

    /**
     * Starts empty, so resetState and online binding receive null until setOnlineVM is called.
     */
    private var onlineVm = WeakReference<OnlineContentViewModel?>(null)

    /**
     * Inserted after the header, or after the footer when there are no molecules; adSklik goes
     * last, and either one is skipped when its inner ad is null.
     */
    private var ad: AdModel? = null
    private var adSklik: AdModel? = null

    override fun setData(moleculeContainer: DocumentDetail) {
        // Reset runs before the base class rebuilds, so online state from the previous detail is
        // cleared first.
        onlineVm.get()?.resetState()

        super.setData(moleculeContainer)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val data = data[position]

        val payload = data
        // Online wrapped rows get the base video binding, then bindWrapper; the cast requires the
        // factory to have produced a BaseContentViewHolder for this row.
        if (payload is OnlineWrapContent<*>) {
            super.onBindVideo(holder, position)
            (holder as BaseContentViewHolder).bindWrapper(payload as OnlineWrapContent<IBaseContent>)
        } else if (data is IOnlineController)
        {
            // Online controller rows need an OnlineViewHolder, and all of them share the one view
            // model passed here.
            super.onBindVideo(holder, position)
            // make sure every item has the same OnlineContentViewModel object
            (holder as OnlineViewHolder).bind(data, onlineVm.get())
        } else {
            super.onBindViewHolder(holder, position)
        }

        // The age-restricted blur is applied after whichever branch bound the row.
        if (data is IAgeRestricted && holder is IAgeRestrictedBlurViewHolder) {
            holder.bindAgeRestricted(data)
        }
    }

    override fun setData(moleculeContainer: DocumentDetail, vh: IViewHolderFactory) {
        onlineVm.get()?.resetState()

        super.setData(moleculeContainer, vh)
    }

    /**
     * Shows a loaded detail on the fragment's page. Comparing by hash code skips the player
     * teardown and adapter reload when the same detail arrives again; only the shimmer, refresh and
     * page bookkeeping run in that case.
     */
    fun setDetail(detail: TorvelorDocumentDetail, fragment: DetailFragment) {
        val current = currentDetail
        // When the hash code is unchanged, the players are left running and the data and online
        // view model are not rebuilt.
        if (current == null || current.hashCode() != detail.hashCode()) {
            fragment.closeActiveMiniPlayer()
            fragment.stopAllPlayers()
            setData(detail)
            if (detail.isOnline) {
                fragment.onlineVM.init(detail)
            }
        }
        hideShimmer()
        fragment.binding?.detailPtr?.setVisible(true)
        fragment.binding?.detailPtr?.isRefreshing = false
        fragment.addDocument(detail)
        val detailActivity = fragment.activity as? DetailActivity
        if (detailActivity != null) {
            // Likes and the loaded callback run only for the fragment on the active page, while
            // the error for this tab is resolved for any page.
            if (detailActivity.activePage == fragment.tabPosition) {
                detailActivity.checkLike(detail)
                fragment.onDetailLoaded(detail)
            }
            detailActivity.errorManager.resolveError(fragment.detailVM.tabPosition)
        }
        fragment.maybeCheckDateOfUpdate(detail)
        // Each call registers a new observer on the fragment's view lifecycle, passing this
        // adapter and 2.
        detail.isComplete.observe(fragment.viewLifecycleOwner, SectionStateObserver(fragment, detail, this, 2))
    }

    fun addAd(ad: AdModel) {
        this.ad = ad
    }

    fun addSklikAd(ad: AdModel) {
        this.adSklik = ad
    }

    fun getAdModel(): AdModel? = ad

    fun getAdSklikModel(): AdModel? = adSklik

    /**
     * Unlike addAd, the setters accept null, which drops that ad from the next built list.
     */
    fun setAdModel(ad: AdModel?) {
        this.ad = ad
    }

    fun setAdSklikModel(adSklik: AdModel?) {
        this.adSklik = adSklik
    }

    override fun getDocumentDetailContent(
        detail: DocumentDetail,
        contentList: MutableList<IBaseContent>
    ): List<IBaseContent> {
        // Flash details use the base class layout entirely.
        val isFlash = detail.isFlash
        if (isFlash) {
            return super.getDocumentDetailContent(detail, contentList)
        }
        contentList.add(DocumentDetailHeader(detail))

        // With no molecules and no online content the footer goes in before the ad. The molecules
        // branch below then adds nothing, and the online case adds its footer after its header.
        if (detail.molecules.isEmpty() && !detail.isOnline) {
            contentList.add(DocumentDetailFooter(detail))
        }

        ad?.let {
            if (it.ad != null) {
                contentList.add(it)
            }
        }

        // With 3 molecules and online content the order is header, ad, molecules, online header,
        // footer, adSklik; with 1 molecule offline it is header, ad, molecule, footer, with no
        // adSklik.
        if (detail.molecules.isNotEmpty()) {
            contentList.addAll(detail.moleculesWithWrappedContents)
            if (detail.isOnline) {
                contentList.add(OnlineHeader())
            }
            contentList.add(DocumentDetailFooter(detail))
        }

        // With no molecules but online content the list is header, ad, online header, footer,
        // adSklik.
        if (detail.molecules.size == 0 && detail.isOnline) {
            contentList.add(OnlineHeader())
            contentList.add(DocumentDetailFooter(detail))
        }

        // adSklik appears only with two or more molecules or with online content.
        if (detail.molecules.size >= 2 || detail.isOnline) {
            adSklik?.let { if (it.ad != null) contentList.add(it) }
        }
        return contentList
    }

    override fun handlePayloads(
        holder: BaseViewHolder<Any>,
        position: Int,
        payload: PayloadModel
    ) {
        // Type 4 is the payload refreshDiscussionData sends, and it triggers a full rebind of that
        // row.
        if (payload.type == 4) {
            onBindViewHolder(holder, position)
        } else {
            super.handlePayloads(holder, position, payload)
        }
    }

    fun refreshDiscussionData() {
        // The discussion refresh targets the first footer row.
        val position=data.indexOfFirst {
            it is DocumentDetailFooter
        }
        notifyItemChanged(position, PayloadModel(4))
    }

    fun setOnlineVM(vm: OnlineContentViewModel) {
        this.onlineVm = WeakReference(vm)
    }

    /**
     * Detail pages use their own shimmer layout.
     */
    override fun shimmerLayout(): Int = R.layout.shimmer_detail_layout
}
