/*
 * Turns one listener class into many click handlers: code that binds a view creates a
 * BranchClickListener with two arguments and a branch number, and onClick casts the arguments to
 * the types that branch expects and forwards the click. Most branches hand the data to a listener
 * held by a view holder, to a static helper on the owning class, or to a method of an activity, so
 * the real work happens there. The instance keeps only its three constructor values; the shared
 * state it touches lives elsewhere, such as IUserActivity.reLoginDialog, DefaultResponseHandler's
 * listener reference and DetailActivity.pendingAction. Branch numbers are a contract with every
 * place that creates these listeners, so renumbering a branch means changing each creator that
 * uses it. The class sits in the Material snackbar package, which lets branch 0 call the
 * snackbar's protected dispatchDismiss.
 */
package com.google.android.material.snackbar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.auth.app.accountdialog.SznAccountDialogFragment
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialogFragment
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.cns.recycler.holder.IPodcastMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.gallery.OnGridClickListener
import cz.obrirel.gallery.viewholder.SquareImageViewHolder
import cz.obrirel.killswitch.DefaultResponseHandler
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.killswitch.KillswitchListener
import cz.obrirel.killswitch.model.Action
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.playlist.MediaPlaylistFragment
import cz.obrirel.torvelor.media.playlist.holder.PodcastPlaylistItemViewHolder
import cz.obrirel.torvelor.media.podcast.all.SerieViewHolder
import cz.obrirel.torvelor.media.podcast.all.SeriesHorizontalViewHolder
import cz.obrirel.torvelor.media.podcast.all.SeriesNextViewHolder
import cz.obrirel.torvelor.media.podcast.all.recommended.RecommendedViewHolder
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastEpisodeViewHolder
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailHeaderDividerViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorAuthorSectionViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentDetailFooterViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentHeaderDetailViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorHpPodcastsViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoSingleViewHolder
import cz.obrirel.torvelor.sectionconfig.SectionViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.DiscussionActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import runnable.ContextRunnable

// This will dispatch method call into the object supplied
class BranchClickListener(val firstArg: Any?,
          val secondArg: Any?,
          val branch: Int): View.OnClickListener
{
    // Shared click listener: branch picks the handler, and firstArg and secondArg are cast to the
    // types that branch expects, so a wrong pairing fails with ClassCastException only when the
    // view is clicked.
    override fun onClick(view: View)
    {
        // The branch values 0 to 28 are handled explicitly; any other value falls through to the
        // login handler in the else branch.
        when (branch)
        {
            // The caller's own listener runs before the snackbar is dismissed, so the action
            // callback sees the snackbar still showing, and the dismiss event is reported as an
            // action dismissal.
            0 ->
            {
                (secondArg as View.OnClickListener).onClick(view)
                (firstArg as Snackbar).dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }
            // Native ad click: firstArg is the NativeAd and secondArg the holder that shows it.
            1 ->
            {
                // Only the first native ad is used; an empty ad list makes the click do nothing.
                val model = (firstArg as NativeAd<*>).nativeAds.getOrNull(0)
                if (model != null)
                {
                    // The listener is read through a reference that may be empty, so a missing
                    // listener silently drops the click.
                    val l = (secondArg as BaseAdvertViewHolder<*>).listener?.get()
                    // The click URL and false go to the listener; a null clickUrl also drops the
                    // click, since let only runs on a non-null value.
                    model.clickUrl?.let { l?.onClick(it, false) }
                }
            }
            // Custom action button in the account dialog; the user comes from the view model's
            // active account value at click time, not from when the listener was made.
            2 ->
            {
                val dialogFragment = firstArg as SznAccountDialogFragment
                val action = secondArg as IAccountDialogAction
                // With no active account the custom action is not run at all.
                dialogFragment.sznViewModel.activeAccount.value
                    ?.let { dialogFragment.onCustomAction(it.user, action) }
            }
            // Inactive account row: the AccountViewModel supplies the user that is handed to
            // onAccountSelected.
            3 ->
            {
                val dialogFragment = firstArg as SznAccountDialogFragment
                val vm = secondArg as AccountViewModel
                // The stats event is sent before the selection is handled, so it is recorded even
                // if selection changes the dialog state.
                dialogFragment.sznDialogStats?.onUiEvent(SznDialogUiEvent.InactiveAccountClicked)
                dialogFragment.onAccountSelected(vm.user)
            }

            // Account-select dialog row: same order as branch 3, stats event first and selection
            // second, but the SznUser is given directly; a null sznDialogStats only skips the
            // event.
            4 ->
            {
                val dialogFragment = firstArg as SznAccountSelectDialogFragment
                val user = secondArg as SznUser
                dialogFragment.sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAccountClicked)
                dialogFragment.onAccountSelected(user)
            }
            // Link click; secondArg must be an Activity, and a plain Context fails the cast.
            5 ->
            {
                // Cast to a nullable String, so a null firstArg passes the cast and is stopped by
                // the check below.
                val url = (firstArg as String?)
                val context = secondArg as Activity
                // Null or empty URLs are ignored instead of being passed to clickLink.
                if (!url.isNullOrEmpty())
                {
                    CnsUtil.clickLink(context, url)
                }
            }
            // Document card: the holder passes itself and the Document to its click listener, and
            // nothing happens when no listener is set.
            6 ->
            {
                val vh = (firstArg as BaseDocumentViewHolder)
                val docView = secondArg as Document
                vh.clickListener?.onHolderClick(vh, docView)
            }
            // Figure image: opens the virtual gallery from the context of the holder's image view.
            7 ->
            {
                val vh = (firstArg as FigureMoleculeImageViewHolder)
                val media = secondArg as Media
                // The trim stored on the holder is passed along, unlike branch 23, which always
                // opens with the original trim.
                vh.virtualGalleryListener?.onVirtualGalleryOpen(vh.image.context, media, vh.galleryTrim)
            }
            // The model goes to the listener of the holder returned by
            // getPodcastMoleculeViewHolder, and that same holder is passed as the clicked one.
            8 ->
            {
                val vh = (firstArg as IPodcastMoleculeViewHolder)
                val model = (secondArg as IBaseMediaModel)
                vh.getPodcastMoleculeViewHolder().clickListener?.onHolderClick(vh.getPodcastMoleculeViewHolder(), model)
            }
            // Video gallery item: only the item's medium is forwarded to the holder's
            // clickListener.
            9 ->
            {
                val vh = firstArg as VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder
                val videoGalleryItem = secondArg as VideoGalleryItem
                vh.clickListener.onMediaClicked(videoGalleryItem.medium)
            }
            // Re-login dialog button: secondArg is that dialog, and the IUserActivity supplies the
            // activity, the callback and the dialog theme for the new account dialog.
            10 ->
            {
                val select = firstArg as IUserActivity
                val dialog = secondArg as AlertDialog
                // A new account dialog is shown before the re-login dialog is dismissed, so the
                // user always has one of the two dialogs in view.
                SznAccountDialog(select.userActivity, select,
                    dialogTheme = select.userAccountDialogThemeResource).showDialog()
                // Clear reference to the dialog
                IUserActivity.reLoginDialog = null
                // The static reference is cleared above before dismissing, so nothing can reach
                // the dismissed dialog through it.
                dialog.dismiss()
            }
            // Grid image tile: reports its position, not its item, to the grid listener.
            11 ->
            {
                val holder = (firstArg as SquareImageViewHolder)
                // The grid listener may be null; then the click is ignored.
                val clickListener = (secondArg as OnGridClickListener?)
                if (clickListener != null) {
                    // layoutPosition is the position of the holder as laid out when clicked, which
                    // can differ from the adapter position while updates are pending.
                    clickListener.onGridClick(holder.layoutPosition)
                }
            }
            // Killswitch screen button: firstArg is the screen's activity and secondArg the Action
            // behind the button.
            12 ->
            {
                val activity = firstArg as KillswitchActivity
                val action =  secondArg as Action
                // The external listener is told about every action, including ones with an unknown
                // type that nothing else handles.
                val listener: KillswitchListener? = DefaultResponseHandler.listenerRef?.get()
                listener?.onActionClicked(action)
                // Only the types "cancel", "die" and "link" do anything here; any other type only
                // reaches the listener.
                when (action.type)
                {
                    "cancel" ->
                    {
                        // The result is marked handled before it is posted, so finishing the
                        // activity does not report a second result.
                        activity.markResultHandled()
                        // The result is reported as INFO_CANCELLED in addition to the
                        // onActionClicked call above.
                        DefaultResponseHandler.notifyListener(Killswitch.Result.INFO_CANCELLED)
                        activity.finish()
                    }
                    "die" ->
                    {
                        activity.markResultHandled()
                        // ACTION_DIE is reported before finishAffinity and System.exit, the last
                        // point at which this branch can report anything.
                        DefaultResponseHandler.notifyListener(Killswitch.Result.ACTION_DIE)
                        // All activities in the task are finished before the process exits with
                        // status 0, and nothing after System.exit runs.
                        ActivityCompat.finishAffinity(activity)
                        System.exit(0)
                    }
                    "link" ->
                    {
                        val link = action.link
                        // The link is opened with an implicit VIEW intent and the killswitch
                        // activity stays open; with no app to handle the intent, startActivity
                        // throws ActivityNotFoundException.
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse(link)
                        activity.startActivity(intent)
                    }
                }
            }
            // Branches 13 to 20 only unpack their arguments and pass them, with the clicked view,
            // to static helpers on the owning fragment or holder class, so their behaviour lives
            // there.
            13 ->
            {
                val userProvider = firstArg as SznUserProvider
                val activity = secondArg as MediaActivity
                // The clicked view is passed on so the fragment helper can use it.
                MediaPlaylistFragment.onLoginClick(userProvider, activity, view)
            }
            14 ->
            {
                val viewHolder = firstArg as PodcastPlaylistItemViewHolder
                val item = secondArg as PodcastEpisodeModel
                PodcastPlaylistItemViewHolder.onItemClick(viewHolder, item, view)
            }
            // Argument order differs between these branches: 15 takes the Context first, while 16,
            // 18, 19 and 20 take the item first, so each listener must be built in the order its
            // branch casts.
            15 ->
            {
                val context = firstArg as Context
                val item = secondArg as PodcastChannelModel
                SerieViewHolder.serieClick(context, item, view)
            }
            16 ->
            {
                val item = firstArg as PodcastChannelModel
                val holder = secondArg as SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder
                SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder.serieClick(item, holder, view)
            }
            17 ->
            {
                val holder = firstArg as SeriesNextViewHolder
                val item = secondArg as PodcastChannelModel
                SeriesNextViewHolder.onEpisodesClick(holder, item, view)
            }
            18 ->
            {
                val item = firstArg as IBaseMediaModel
                val holder = secondArg as RecommendedViewHolder.PodcastRecommendedViewHolder
                RecommendedViewHolder.PodcastRecommendedViewHolder.onCardClick(item, holder, view)
            }
            19 ->
            {
                val item = firstArg as PodcastEpisodeModel
                val holder = secondArg as PodcastEpisodeViewHolder
                PodcastEpisodeViewHolder.onEpisodeClick(item, holder, view)
            }
            20 ->
            {
                val item = firstArg as PodcastChannelModel
                val holder = secondArg as PodcastSeriesDetailHeaderDividerViewHolder
                PodcastSeriesDetailHeaderDividerViewHolder.onOrderingClick(item, holder, view)
            }
            // Author section: the holder and the Author go to the holder's listener, if one is
            // set.
            21 ->
            {
                val holder = firstArg as TorvelorAuthorSectionViewHolder
                val author = secondArg as Author
                holder.clickListener?.onHolderClick(holder, author)
            }
            // Footer button: opens the discussion for the footer's documentDetail, started from
            // the holder's item view context.
            22 ->
            {
                val footerView = firstArg as TorvelorDocumentDetailFooterViewHolder
                val footer = secondArg as DocumentDetailFooter
                DiscussionActivity.startDiscussionActivity(footerView.itemView.context, footer.documentDetail)
            }
            // Header image: opens the virtual gallery with the header holder's item view context.
            23 ->
            {
                val view = firstArg as TorvelorDocumentHeaderDetailViewHolder
                val model = secondArg as Media
                // The local name view hides the clicked view parameter inside this branch; here it
                // is the header holder.
                view.virtualGalleryListener?.onVirtualGalleryOpen(view.itemView.context, model, Trims.TrimType.ORIGINAL)
            }
            // secondArg is cast to a non-null String before the activity is checked, so a null
            // section id throws NullPointerException even when the activity is null.
            24 ->
            {
                val activity = firstArg as MainActivity?
                val podcastSectionId = secondArg as String
                // The activity may be null; then the click is ignored and no timeline change
                // happens.
                if (activity != null)
                {
                    activity.moveToTimeline(podcastSectionId)
                }
            }
            // Episode in the podcasts block: the holder and the episode go to the holder's
            // listener, if one is set.
            25 ->
            {
                val viewHolder = firstArg as TorvelorHpPodcastsViewHolder.PodcastEpisodeViewHolder
                val item = secondArg as PodcastEpisodeModel
                viewHolder.clickListener?.onHolderClick(viewHolder, item)
            }
            // Promo block button: firstArg carries the URL, and secondArg only supplies the
            // context.
            26 ->
            {
                val item = firstArg as PromoSingleStaticContent
                val holder = secondArg as TorvelorPromoSingleViewHolder
                // With no button URL the click does nothing.
                item.buttonUrl?.let { CnsUtil.showWebPage(holder.itemView.context, it) }
            }
            // Section row checkbox: firstArg is the row holder and secondArg the full section
            // list, of which only the size is read.
            27 ->
            {
                val vh = (firstArg as SectionViewHolder)
                val allItems = (secondArg as List<*>)
                // Checking an unchecked box is always allowed; unchecking is subject to the size
                // check below.
                if (!vh.checkBox.isChecked)
                {
                    vh.checkBox.isChecked = true
                }
                else
                {
                    // When the list holds no more than minCheckedCount items, unchecking is refused: the box
                    // stays checked and a ContextRunnable with code 2 is posted to the main thread
                    // instead.
                    if (allItems.size <= vh.minCheckedCount)
                    {
                        val context = vh.itemView.context
                        // Posting to the main looper runs the runnable after this click handler
                        // returns, not inside it.
                        Handler(Looper.getMainLooper()).post(ContextRunnable(context, 2))
                        // Returning here skips the unchecking below, so the box stays checked.
                        return
                    }
                    // Example: with minCheckedCount 2, a list of 3 items gives 3 <= 2 false and
                    // the box is unchecked here; a list of 2 gives 2 <= 2 true and the runnable is
                    // posted instead.
                    vh.checkBox.isChecked = false
                }
            }
            // Detail screen button that runs startTTS; the ImageButton is passed only to show its
            // selected state.
            28 ->
            {
                val detail = (firstArg as DetailActivity)
                val btv = secondArg as ImageButton
                // When the restriction check is true the button stays unselected and speech is not
                // started.
                if (!detail.checkAgeRestricted()) {
                    // The button is marked selected before speech starts, so it shows the active
                    // state right away.
                    btv.isSelected = true
                    detail.startTTS()
                }
            }
            else ->
            {
                // Any branch value not listed above is treated as a login button on the detail
                // screen, so a wrong value fails only at these casts when its arguments are not a
                // DetailActivity and a LoginClickButtonListener.
                val detailActivity = firstArg as DetailActivity
                val click = secondArg as DetailActivity.LoginClickButtonListener
                // The pending action is saved before login starts, so it can be run once login
                // finishes.
                detailActivity.pendingAction = click.pA
                // The auth theme follows the clicked view's context, while the activity is used
                // for the login flow itself.
                detailActivity.userProvider.login(detailActivity, detailActivity.getString(R.string.auth_scope), CnsUtil.getAuthThemeMode(view.context), detailActivity.sourceComponent)
            }

        }
    }
}
