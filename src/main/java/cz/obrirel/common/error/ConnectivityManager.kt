package cz.obrirel.common.error

import android.content.Context
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.util.CommonUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ConnectivityManager(ctx: IConnectivityManager) : DefaultLifecycleObserver {


  lateinit var networkCallback: NetworkCallback
  val managerRef = WeakReference(ctx)
  var connected = true

  interface IConnectivityManager {

    /**
     * Get reference of the Context, on which the errors should be shown. Do not return literal null, returned WeakReference must be non-null.
     * @return [WeakReference]
     */
    fun getContextRef(): WeakReference<Context?>

    /**
     * Connectivity manager calls this when a network connection is acquired
     */
    fun connectionEstablished()

    /**
     * Connectivity manager calls this when a network connection is lost
     */
    fun connectionLost()

  }

  /**
   * Handler class for network connectivity callback
   */
  inner class NetworkCallback : android.net.ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
      // System callbacks arrive off the main thread, so the check is posted to the main looper
      // before any UI listener runs.
      Handler(Looper.getMainLooper()).post { checkNetworkConnection() }
    }

    override fun onLost(network: Network) {
      Handler(Looper.getMainLooper()).post { checkNetworkConnection() }
    }

  }

  companion object {
    /**
     * Keyed by the context hash code, so every manager sharing one context is notified by a single
     * system callback.
     */
    val registeredContexts = ConcurrentHashMap<Int, MutableList<IConnectivityManager>>()

    /** Keyed like [registeredContexts]: the manager whose system callback serves that context. */
    val callbackHolders = ConcurrentHashMap<Int, ConnectivityManager>()
  }

  fun checkNetworkConnection() {
    val manager = managerRef.get() ?: return // manager reference is gone
    val ctx = manager.getContextRef()?.get() ?: return // caller context reference is no longer available
    val conn = CommonUtil.isNetworkAvailable(ctx)
    // Listeners fire only on a real change of state, so repeated onAvailable calls for several
    // networks do not notify twice.
    if (connected != conn) {
      connected = conn
      // The list is shared by all managers of the same context, but only this instance's connected
      // flag is compared.
      val managers: MutableList<IConnectivityManager> = registeredContexts.getOrDefault(ctx.hashCode(), mutableListOf())
      managers.forEach {
        if (conn) {
          it.connectionEstablished()
        } else {
          it.connectionLost()
        }
      }
    }
  }

  @CallSuper
  override fun onCreate(owner: LifecycleOwner) {
    registerCallback()
  }

  @CallSuper
  override fun onDestroy(owner: LifecycleOwner) {
    unregisterCallback()
  }

  fun registerCallback() {
    val manager = managerRef.get() ?: return // manager reference is gone
    val ctx = manager.getContextRef().get() ?: return // ctx is gone
    // Only the first manager for a context registers a system callback; later ones just join the
    // list and leave networkCallback uninitialized (unregisterCallback hands the callback on).
    if (!registeredContexts.keys.contains(ctx.hashCode())) {
      // this context has not registered any callbacks yet
      val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
      networkCallback = NetworkCallback().also {
        (connectivityManager as android.net.ConnectivityManager).registerNetworkCallback(NetworkRequest.Builder().build(), it)
      }
      // Seeds the state so that the first callback does not report a change that has not happened.
      connected = CommonUtil.isNetworkAvailable(ctx)
      callbackHolders[ctx.hashCode()] = this
    }
    val callbacksForContext: MutableList<IConnectivityManager> = registeredContexts.getOrDefault(ctx.hashCode(), mutableListOf())
    callbacksForContext.add(manager)
    registeredContexts[ctx.hashCode()] = callbacksForContext
  }

  fun unregisterCallback() {
    val manager = managerRef.get() ?: return // manager reference is gone
    val ctx = manager.getContextRef().get() ?: return // ctx is gone
    // unregister callback
    val holder = callbackHolders[ctx.hashCode()]?.takeIf { it.managerRef.get() === manager }
    if (holder != null) {
      val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
      try {
        connectivityManager.unregisterNetworkCallback(holder.networkCallback)
      } catch (e: IllegalArgumentException) {
        e.printStackTrace()
      }
      // A manager that stays with this context gets the system callback handed on, so it keeps
      // getting changes; the last manager to go drops it.
      val next = registeredContexts[ctx.hashCode()]?.firstOrNull { it !== manager }
      if (next == null) callbackHolders.remove(ctx.hashCode()) else callbackHolders[ctx.hashCode()] = ConnectivityManager(next).also {
        it.connected = holder.connected
        it.networkCallback = it.NetworkCallback().also { cb -> connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), cb) }
      }
    }
    // remove manager reference from registeredContexts
    val callbacksForContext: MutableList<IConnectivityManager> = registeredContexts.getOrDefault(ctx.hashCode(), mutableListOf())
    callbacksForContext.remove(manager)
    // Dropping an empty list lets the next manager for this context register a fresh system
    // callback.
    if (callbacksForContext.isEmpty()) {
      registeredContexts.remove(ctx.hashCode())
    } else {
      registeredContexts[ctx.hashCode()] = callbacksForContext
    }
  }

}
