package cz.obrirel.common.error

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import cz.obrirel.common.R
import cz.obrirel.common.util.CommonUtil
import error.ErrorDisplayTask
import java.lang.ref.WeakReference

class ErrorManager(activity: Activity, errorHandler: IErrorCallbacks, errorFactory: IErrorFactory) : ConnectivityManager.IConnectivityManager {

  private val activityRef = WeakReference(activity)
  internal val errorCallbacksRef = WeakReference(errorHandler)
  internal val errorFactoryRef = WeakReference(errorFactory)
  var currentTab = 0
  private val errorsByTab = HashMap<Int, ErrorModel>()
  /**
   * Passing this registers the manager for connectivity changes under its activity once the
   * lifecycle owner calls onCreate.
   */
  private val connectivityReceiver = ConnectivityManager(this)
  val screenContainers = HashMap<Int, ViewGroup?>()
  val dialogContainers = HashMap<Int, ViewGroup?>()

  val mConnectivityReceiver: ConnectivityManager
    get() = connectivityReceiver

  fun onTabChanged(newTab: Int) {
    currentTab = newTab
    val newTabError = errorsByTab[newTab]
    // Only screen-level errors are shown again on tab change; dialogs and silent errors on the new
    // tab just hide the error screen.
    if (newTabError != null && newTabError.severity >= ErrorModel.ERROR_SCREEN) {
      showErrorOnUi(newTabError)
    } else {
      errorCallbacksRef.get()?.onErrorScreenHide()
    }
  }

  /**
   * Display error information on UI based on error severity
   * @param model [ErrorModel] error event information
   */
  fun showErrorOnUi(model: ErrorModel) {
    val act = activityRef.get() ?: return
    val uiTask: Runnable
    when (model.severity) {
      // Silent errors are stored by onError but never shown.
      ErrorModel.ERROR_SILENT -> return
      ErrorModel.ERROR_SCREEN -> uiTask = ErrorDisplayTask(0, this, model)
      ErrorModel.ERROR_DIALOG -> uiTask = ErrorDisplayTask(1, this, model)
      else -> return
    }
    // The UI work is posted to the UI thread because onError may run on a background thread.
    act.runOnUiThread(uiTask)
  }

  /**
   * Hide error views, notify error callbacks, resolve network errors and rerun their requests
   */
  override fun connectionEstablished() {
    // If there is an error dialog or an error screen, hide it
    for (entry in dialogContainers.entries) {
      entry.value?.visibility = View.GONE
    }

    for (entry in screenContainers.entries) {
      entry.value?.visibility = View.GONE
    }

    // Notify error callbacks
    errorCallbacksRef.get()?.connectionEstablished()

    // Rerun all requests regardless of severity
    val removeErrors =
      errorsByTab.values.filter { errorModel -> errorModel.type == ErrorModel.NETWORK }
    for (errorModel in removeErrors) {
      // The error is removed before the retry, so a retry that fails again records a fresh error
      // instead of merging into the old one.
      resolveError(errorModel.tab)
      errorModel.retryAction.invoke() // run all requests regardless of severity
    }
  }

  override fun connectionLost() {
    // Notify error callbacks
    errorCallbacksRef.get()?.connectionLost()
  }

  fun getActiveErrors(): Map<Int, ErrorModel> {
    return errorsByTab.toMap()
  }

  override fun getContextRef(): WeakReference<Context?> {
    // A new weak reference is returned on each call; it is empty once the activity has been
    // collected.
    return WeakReference<Context?>(activityRef.get())
  }

  /**
   * Process error model event for current activity
   * @param error [ErrorModel] error event information
   */
  fun onError(error: ErrorModel) {
    val act = activityRef.get() ?: return
    // a general error reported while the network is unavailable is handled as a network error
    if (error.type == ErrorModel.GENERAL && !CommonUtil.isNetworkAvailable(act)) {
      error.type = ErrorModel.NETWORK
      onError(error)
      return
    }

    if (error.type == ErrorModel.NETWORK) {
      error.warningTextId = R.string.error_no_network
    }

    val previous = errorsByTab[error.tab]
    if (previous != null) {
      // Repeated errors on one tab combine, so the stored model holds the highest severity and
      // both retry actions.
      errorsByTab[error.tab] = ErrorModel.mergeErrors(previous, error)
    } else {
      errorsByTab[error.tab] = error
    }
    // The incoming error, not the merged one, decides what is shown, so a lower-severity error can
    // skip showing while the stored severity stays higher.
    showErrorOnUi(error)
  }

  /**
   * Remove requested error type from ErrorHandler
   * @param tab: Int type index of dropped tab
   */
  fun resolveError(tab: Int) {
    // Views are hidden only when the tab is visible; on other tabs just the stored state and
    // containers are dropped.
    if (currentTab == tab) {
      val dialog = dialogContainers[tab]
      dialog?.visibility = View.GONE
      val screen = screenContainers[tab]
      screen?.visibility = View.GONE
      errorCallbacksRef.get()?.onErrorScreenHide()
    }
    errorsByTab.remove(tab)
    screenContainers.remove(tab)
    dialogContainers.remove(tab)
  }

  interface IErrorCallbacks {

    /**
     * Callback for when a [ErrorModel.ERROR_SCREEN] error is displayed
     * Typically one should open a new Activity / Show a Dialog
     */
    fun onErrorScreenShow()

    /**
     * Callback for when a [ErrorModel.ERROR_SCREEN] error is resolved
     * Typically one should close the Activity / Hide a Dialog
     */
    fun onErrorScreenHide()

    /**
     * Callback for when a connection is established
     */
    fun connectionEstablished()

    fun connectionLost()

    /**
     * Get View that covers only part of the screen, can be null
     */
    fun getErrorDialogContainer(position: Int): ViewGroup?

    /**
     * Get View that covers whole screen, must be set
     */
    fun getErrorScreenContainer(position: Int): ViewGroup?
  }

}
