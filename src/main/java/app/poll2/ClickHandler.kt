/*
 * One View.OnClickListener type serves ten different click sites. The constructor takes three
 * untyped objects and an integer. onClick casts the three objects to the types the selected branch
 * expects and forwards them, usually with the clicked view, to the owning holder, dialog,
 * fragment, utility or activity. clickType values 0 to 8 pick fixed branches, and any other value
 * falls into the DetailActivity relogin branch. If a caller pairs a clickType with objects of
 * other types, the click throws ClassCastException, so every construction site must match its
 * branch exactly.
 */
package app.poll2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.DocumentLinksMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.ILoginRestrictedVideoHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ViewSectionBinding
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.player.MediaPlaybackSpeedDialog
import cz.obrirel.torvelor.media.playlist.MediaPlaylistFragment
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils
import cz.obrirel.torvelor.model.HomePageSection
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorDocumentLinksMoleculeViewHolder
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.AuthorTimelineActivity
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

// Shared click listener; clickType selects which handler the three captured objects belong to.
class ClickHandler(
    private val field1: Any,
    private val field2: Any,
    private val clickType: Int,
    private val field3: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickType) {
            // --- DocumentLinksMoleculeViewHolder click handler ---
            0 -> {
                val holder = field1 as DocumentLinksMoleculeViewHolder
                val molecule = field2 as DocumentLinksMolecule
                val link = field3 as Link
                // A holder without a click listener turns the click into a no-op.
                holder.clickListener?.let { listener ->
                    listener.onHolderClick(holder, molecule, link)
                }
            }
            // --- ILoginRestrictedVideoHolder login click handler ---
            1 -> {
                val holder = field1 as ILoginRestrictedVideoHolder
                val userProvider = field2 as SznUserProvider
                val ctx = field3 as Context
                // Login starts only when the holder can supply an activity to receive the login
                // result; otherwise the click is ignored.
                val activity = holder.getLoginResultActivity()
                if (activity != null) {
                    val userActivity = activity.userActivity
                    // Scopes and source component come from the holder, while the theme mode uses
                    // the captured context rather than the clicked view's.
                    userProvider.login(
                        userActivity,
                        holder.getLoginScopes(),
                        CnsUtil.getAuthThemeMode(ctx),
                        holder.loginSourceComponent()
                    )
                }
            }
            // --- MediaPlaybackSpeedDialog speed click handler ---
            2 -> {
                val seekBar = field1 as SeekBar
                val dialog = field2 as AlertDialog
                val mediaDialog = field3 as MediaPlaybackSpeedDialog
                // The dialog's static onClick does all the work; this branch only restores the
                // three types.
                MediaPlaybackSpeedDialog.onClick(seekBar, dialog, mediaDialog, v)
            }
            // --- MediaPlaylistFragment click handler ---
            3 -> {
                val mediaPlaylistViewmodel = field1 as MediaPlaylistViewmodel
                val mediaActivity = field2 as MediaActivity
                val fragment = field3 as MediaPlaylistFragment
                MediaPlaylistFragment.onEditClick(mediaPlaylistViewmodel, mediaActivity, fragment, v)
            }
            // --- TorvelorMediaUtils.MediaClickableViewHolderListener dialog click handler ---
            4 -> {
                val manager = field1 as IMediaPlaybackManager
                val mediaModel = field2 as IBaseMediaModel
                // This branch uses the AppCompat AlertDialog, while branch 2 uses
                // android.app.AlertDialog, so the two cannot share captured dialogs.
                val dialog = field3 as androidx.appcompat.app.AlertDialog
                // Delete confirmation goes to the shared podcast holder listener returned by
                // TorvelorMediaUtils.
                TorvelorMediaUtils.getPodcastHolderClickListener().confirmDeleteMedia(
                    manager, mediaModel, dialog, v
                )
            }
            // --- HomePageSection click handler ---
            5 -> {
                // The offline reload logic is a static on HomePageSection, which receives the
                // activity, the section binding, the view model and the view.
                HomePageSection.onOfflineReloadClick(
                    field1 as MainActivity,
                    field2 as ViewSectionBinding,
                    field3 as TorvelorMainPageViewmodel,
                    v
                )
            }
            // --- Poll vote login click handler ---
            6 -> {
                // The activity must also be a TorvelorUserActivity, or the cast below throws.
                val activity = field1 as Activity
                val userActivity = activity as TorvelorUserActivity
                // Both pending fields are set on the activity before login is called, so they are
                // in place by the time the login flow returns to it.
                userActivity.pendingAction = TorvelorUtil.PendingLoginAction.POLL_VOTE_ACTION
                // The pending answer is stored as a pair of the poll's uid and the chosen Answer
                // object.
                userActivity.pendingPollAnswer = (field2 as PollMolecule).uid to field3 as Answer
                val userProvider = SznUserProvider.getInstance(activity)
                // The scope string comes from the activity's resources, and the source component
                // is the fixed label poll_molecule.
                val scope = userActivity.resources.getString(R.string.auth_scope)
                userProvider.login(activity, scope, CnsUtil.getAuthThemeMode(activity), "poll_molecule")
            }
            // --- TorvelorDocumentLinksMoleculeViewHolder click handler ---
            7 -> {
                val holder = field1 as TorvelorDocumentLinksMoleculeViewHolder
                val molecule = field2 as DocumentLinksMolecule
                val link = field3 as Link
                // Mirrors branch 0 for TorvelorDocumentLinksMoleculeViewHolder; again, a null
                // click listener makes the click do nothing.
                holder.clickListener?.let { listener ->
                    listener.onHolderClick(holder, molecule, link)
                }
            }
            // --- AuthorTimelineActivity AppIntent click handler ---
            8 -> {
                val intentType = field1 as AuthorTimelineActivity.AppIntent
                val url = field2 as String
                val activity = field3 as AuthorTimelineActivity
                // Only EMAIL builds an intent; every other AppIntent value opens url as a web
                // page.
                when (intentType) {
                    AuthorTimelineActivity.AppIntent.EMAIL -> {
                        val intent = Intent("android.intent.action.SENDTO")
                        // A bare address gets the mailto: scheme prepended, and a url already
                        // starting with mailto: is used unchanged.
                        intent.data = Uri.parse(if (!url.startsWith("mailto:")) "mailto:$url" else url)
                        // The extra receives url as passed in, without the added scheme.
                        intent.putExtra("android.intent.extra.EMAIL", url)
                        activity.startActivity(intent)
                    }
                    else -> CnsUtil.showWebPage(activity, url)
                }
            }
            // --- DetailActivity relogin click handler ---
            else -> {
                val detailActivity = field1 as DetailActivity
                val listener = field2 as DetailActivity.LoginClickButtonListener
                val pendingUser = field3 as SznUser
                // The pending action comes from the listener's pA and is set before relogin
                // starts.
                detailActivity.pendingAction = listener.pA
                val userProvider = detailActivity.userProvider
                val scope = detailActivity.userAuthScope
                val ctx = v.context
                // Unlike branches 1 and 6, this calls relogin with the captured SznUser, and the
                // theme mode comes from the clicked view's context.
                userProvider.relogin(detailActivity, scope, pendingUser, CnsUtil.getAuthThemeMode(ctx), detailActivity.sourceComponent)
            }
        }
    }
}
