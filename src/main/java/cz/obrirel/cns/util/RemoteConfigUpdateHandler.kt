/*
 * Runs a remote config refresh that depends on connectivity. update stores the context and
 * listener, registers a ConnectivityManager once, and starts callRemoteConfigUpdate with itself as
 * listener unless an update is already running. When the subclass reports completion, the running
 * flag is cleared, the connectivity callback is removed, the context is dropped, and the caller's
 * listener is told. A regained connection reruns update with the stored context.
 */
package cz.obrirel.cns.util

import android.content.Context

import cz.obrirel.common.error.ConnectivityManager

import java.lang.ref.WeakReference
import java.util.Objects

// needs connectivity
abstract class RemoteConfigUpdateHandler : ConnectivityManager.IConnectivityManager, IRemoteConfigListener {

    companion object {

    }

    private var contextRef: WeakReference<Context?> = WeakReference(null)
    override fun getContextRef(): WeakReference<Context?> = contextRef
    private var listener: IRemoteConfigListener? = null
    private var connectivityManager: ConnectivityManager? = null

    override fun connectionEstablished() {
        contextRef.get()?.let {
            update(it, listener)
        }
    }

    override fun connectionLost() {
    }

    @Volatile
    private var updating = false
    /**
     * The flag is checked and set under the lock, so concurrent calls start at most one update. It
     * is cleared only by onInitialized or onException.
     */
    fun update(context: Context, remoteConfigListener: IRemoteConfigListener? = null) {
        contextRef = WeakReference(context)
        listener = remoteConfigListener
        if (connectivityManager == null) {
            connectivityManager = ConnectivityManager(this).also { it.registerCallback() }
        }

        synchronized(this) {
            if (!updating) {
                updating = true
                callRemoteConfigUpdate(this)
            }
        }
    }

    abstract fun callRemoteConfigUpdate(remoteConfigListener: IRemoteConfigListener)

    override fun onInitialized(remotelyUpdated: Boolean) {
        connectivityManager?.unregisterCallback()
        connectivityManager = null
        updating = false
        listener?.onInitialized(remotelyUpdated)
        contextRef = WeakReference(null)
    }

    /**
     * Unlike completion, an error keeps the connectivity callback and the context, so a later
     * connectionEstablished can retry.
     */
    override fun onException(e: Exception) {
        Objects.toString(e)
        updating = false
        listener?.onException(e)
    }
}
