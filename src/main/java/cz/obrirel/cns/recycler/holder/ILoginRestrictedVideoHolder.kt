package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity

/**
 * Interface providing view holder capability of handling login restricted media.
 */
interface ILoginRestrictedVideoHolder {

    /** Container of text displays for restricted overlay */
    public val restrictedOverlay: ViewGroup?

    /** Fake progress bar controlled by UI update component */
    public val restrictedVideoFakeProgress: View?

    /** Text view displaying video duration */
    public val restrictedVideoDuration: TextView?

    /** Text view displaying general text of media */
    public val restrictedVideoText: TextView?

    /** Text view used as login button */
    public val restrictedVideoLoginButton: TextView?

    /**
     * Initiate binding of login restricted views in media holder (video holder)
     * @param playerContainer Parent of player, used for activity retrieval to provide at login result callback
     * @param model Molecule, video data to be used to be examined and bound
     * @param activeMedia Media, model used only for componentInfo
     */
    public fun bindLoginRestrictedOverlay(
        playerContainer: ViewGroup?,
        model: ILoginRestrictedModel?,
        activeMedia: Media? = null,
    ) {
        // Without an overlay or its context nothing is observed, so the login binding is skipped
        // entirely.
        restrictedOverlay?.let { restrictedOverlay ->

            restrictedOverlay.context?.let { context ->
                val user = SznUserProvider.getInstance(context)

                /**
                 * Activity attached is Lifecycle owner
                 */
                val lifecycle: LifecycleOwner? = playerContainer?.getActivity()?.let { it as? LifecycleOwner }
                // The observer is registered only when the activity hosting the player is a
                // LifecycleOwner, so it is removed when that activity is destroyed.
                lifecycle?.let {

                    // The binder from an earlier bind of this holder is removed before the new
                    // one is registered on the user LiveData.
                    (restrictedOverlay.tag as? LoginRestrictedVideoBinder)?.let { old ->
                        user.userLD.removeObserver(old)
                    }
                    val binder = LoginRestrictedVideoBinder(
                        model = model,
                        holder = this,
                        group = playerContainer ?: return@let,
                        media = activeMedia,
                        provider = user,
                        context = context
                    )
                    restrictedOverlay.tag = binder
                    user.userLD.observe(lifecycle, binder)
                }
            }
        }
    }

    /**
     * Check if conditions for login overlay (box with text and update progress bar) are met
     * @param model video, if loginRestricted
     * @return true, if conditions defined by loginRestricted media and user state are met
     */
    fun loginRestrictOverlayNeccessity(model: ILoginRestrictedModel?): Boolean {
        //Expression on return if, because if expression is true model cannot be null
        return restrictedOverlay?.context?.let {
            // The overlay is needed only when no user is logged in and the model is login
            // restricted; a null model or a missing context gives false.
            SznUserProvider.getInstance(it).userLD.value == null && model?.isLoginRestricted == true
        } ?: false
    }

    /**
     * Activity used for login result check
     * Provided as separate field, to allow custom result handling
     */
    fun getLoginResultActivity(): IUserActivity? {
        // Returns null when the hosting activity does not implement IUserActivity.
        return restrictedOverlay?.getActivity()?.let { it as? IUserActivity }
    }

    /**
     * Scopes used for login request
     */
    fun getLoginScopes(): String {
        // By default no scopes are requested; override to ask for specific ones.
        return ""
    }

    /**
     * Component info of origin
     */
    fun loginSourceComponent(): String
}
