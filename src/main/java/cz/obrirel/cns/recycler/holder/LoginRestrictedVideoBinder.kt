/*
 * Invoked with the current user profile, this binder shows or hides a login overlay over a video
 * item. A non-null profile, or a model not marked login-restricted, hides the overlay. Otherwise
 * the overlay is shown and sized to the group's height, its duration text is set, and its login
 * button gets a ClickHandler.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setLpheight
import app.poll2.ClickHandler
import app.poll2.RestrictedOverlayLayoutListener

class LoginRestrictedVideoBinder(
    private val model: ILoginRestrictedModel?,
    private val holder: ILoginRestrictedVideoHolder,
    private val group: ViewGroup,
    private val media: Media?,
    private val provider: SznUserProvider,
    private val context: Context,
) : (SznUserProfile?) -> Unit {

    override fun invoke(profile: SznUserProfile?) {

        // Because the check is `!= true`, a null model or a null flag counts as not restricted.
        if (profile != null || model?.isLoginRestricted != true) {
            holder.restrictedOverlay?.visibility = View.GONE
            return
        }

        holder.restrictedOverlay?.visibility = View.VISIBLE

        val groupHeight = group.height

        // A zero height means the group has not been laid out yet, so a layout listener applies
        // the height later. Any earlier listener kept in the group's tag is removed first, so
        // repeated invokes do not pile up listeners.
        if (groupHeight == 0) {
            val listener = RestrictedOverlayLayoutListener(holder, group)

            (group.tag as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
                group.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            }

            group.tag = listener

            group.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        } else {
            holder.restrictedOverlay?.setLpheight(groupHeight)
        }

        // Missing media, a missing duration, or a duration of 0 or less sets the text to null. A
        // positive duration is formatted by CommonUtil.
        holder.restrictedVideoDuration?.text =
            media?.video?.duration?.takeIf { it > 0 }?.toLong()?.let { with(CommonUtil) { it.formatMediaLengthToString() } }

        holder.restrictedVideoLoginButton?.setOnClickListener(
            ClickHandler(holder, provider, 1, context)
        )
    }
}
