/*
 * The contract for components that own error reporting: an error manager, a list of tracked
 * errors, a home tab and a lifecycle owner. init must be called with a lifecycle for the defaults
 * to work. The handler then receives ON_CREATE, which stores the owner used for deferred error
 * display, and ON_DESTROY, which resolves the home tab's errors. The manager's connectivity
 * receiver is registered on the same lifecycle.
 */
package cz.obrirel.common.error

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import cz.obrirel.common.R
import cz.obrirel.common.request.BaseRequest

interface IErrorHandler: LifecycleEventObserver, ErrorManager.IErrorCallbacks {
    val errorManager: ErrorManager
    /**
     * Implementations such as IGraphQLErrorHandler add every error they create here.
     */
    val errors: ArrayList<IError>
    val homeTab: Int
    /**
     * Stays null until ON_CREATE. While it is null, IError.notifyManager shows errors immediately
     * instead of waiting for an observable.
     */
    var errorLifecycleOwner: LifecycleOwner?

    fun createErrorObserver(req: BaseRequest<*>,
                            severity: Int = 2,
                            warningText: Int = R.string.error_warning_default,
                            errCallback: (ErrorModel) -> Unit = IgnoreErrorCallback,
                            retryAction: () -> Unit): Error

    fun observeForError(
            req: BaseRequest<*>,
            severity: Int = 2,
            warningText: Int = R.string.error_warning_default,
            errCallback: (ErrorModel) -> Unit = IgnoreErrorCallbackAlt,
            retryAction: () -> Unit,
            homeTabOverride: Int? = null,
            showErrorObservable: LiveData<Boolean>? = null)

    /**
     * Default implementation for the initialization.
     */
    fun init(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        // Ties the connectivity receiver to this lifecycle, so it follows the same lifecycle
        // events as the handler.
        lifecycle.addObserver(errorManager.mConnectivityReceiver)
    }

    /**
     * Every event other than ON_CREATE and ON_DESTROY is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        Lifecycle.Event.ON_CREATE -> onCreateLifecycle(source)
        Lifecycle.Event.ON_DESTROY -> onDestroyError()
        else -> { }
    }

    /**
     * The error screen show and hide callbacks do nothing by default, so implementers override
     * only what they need.
     */
    override fun onErrorScreenShow() { }

    override fun onErrorScreenHide() { }

    /**
     * On create lifecycle.
     */
    fun onCreateLifecycle(owner: LifecycleOwner) {
        errorLifecycleOwner = owner
    }

    /**
     * On destroy error.
     */
    fun onDestroyError() { errorManager.resolveError(homeTab) }

    /**
     * On tab change.
     *
     * @param newTab new tab
     */
    fun onTabChange(newTab: Int) { errorManager.onTabChanged(newTab) }

    /**
     * Connectivity changes are not acted on by default.
     */
    override fun connectionEstablished() { /* not implemented */ }
    override fun connectionLost() { /* not implemented */ }
}
