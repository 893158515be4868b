/*
 * Lets a screen that owns a discussion WebView plug into DiscussionManager. initDiscussionHandler
 * builds the manager once, ties its ConnectivityManager to the host Activity lifecycle and shows
 * the discussion again whenever the user LiveData emits. The login callbacks end the flow started
 * by the manager's popup client: success refreshes the user in a coroutine, while an error or a
 * cancel clears inAuth and loginReturnUrl.
 */
package cz.obrirel.cns.discussion

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.common.error.ConnectivityManager
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

interface IDiscussionHandler : SznAccountListener, ConnectivityManager.IConnectivityManager {

    //The ubiquitous DiscussionManager
    var dManager: DiscussionManager?
    val webView: WebView?
    val discussionModel: IDiscussionModel?
    val discussionUrl: String?
    val scopes: String?
    override fun getContextRef(): WeakReference<Context?> {return WeakReference(webView?.context)}

    fun onWebViewError()
    fun onWebViewPageFinished(url: String?){}

    /**
     * Throws when the WebView is null or is not inside an AppCompatActivity, because every caller
     * here needs its lifecycle.
     */
    private fun hostActivity(): AppCompatActivity {
        val activity = webView?.getActivity() as? AppCompatActivity
            ?: throw RuntimeException("Unable to access LifecycleOwner from webview")
        return activity
    }

    fun initDiscussionHandler(){
        val activity = hostActivity()

        //Create Discussion Manager and assign new ConnectivityManager
        val view = webView
        // The manager is created only once per handler; a later call keeps the existing one even
        // if webView has changed.
        if(view != null && dManager == null) {
            dManager = DiscussionManager(this, view)
            dManager?.connectivityManager = ConnectivityManager(this)
        }

        dManager?.connectivityManager?.let {
            // Removing before adding leaves a single registration when this method is called
            // again.
            activity.lifecycle.removeObserver(it)
            activity.lifecycle.addObserver(it)
        }

        //Show the discussion again whenever the user LiveData changes
        SznUserProvider.getInstance(activity).userLD.observe(activity as AppCompatActivity) {
            // show's own id, URL and cookie checks decide whether the view actually reloads.
            if(discussionModel!=null && discussionUrl!=null) {
                dManager?.show(discussionModel, discussionUrl!!, false)
            }
        }
    }

    override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
        val activity = hostActivity()

        // Runs in the Activity's lifecycleScope, so it is cancelled when the Activity is
        // destroyed.
        activity.lifecycleScope.launch { UserRefreshCoroutine(activity, user) }
    }

    override fun onLoginError(errorMessage: String, loginExtras: Bundle?) {
        val activity = hostActivity()

        activity.lifecycleScope.launch { SznUserProvider.getInstance(activity).refresh() }
        dManager?.inAuth = false
        dManager?.loginReturnUrl = null
    }
    override fun onCancel() {
        dManager?.inAuth = false
        dManager?.loginReturnUrl = null
        // Reloads the manager's current view after a cancelled login.
        dManager?.webView?.reload()
    }

    override fun connectionLost() {}
    override fun connectionEstablished() {}

}
