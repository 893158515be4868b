/*
 * Shows a dialog for a user whose authorization is no longer valid, backed by a data-bound view
 * model. show creates a MainScope per showing and binds an AccountViewModel fed by the manager's
 * authorization-validity flow. The three buttons and cancellation are wired to listener objects
 * that receive this dialog. On any dismissal the scope is cancelled, dismissScope is cleared and
 * onDismissed gets the current dismissSource. asLifecycleOwner turns that scope into a lifecycle
 * owner, so data binding observes only while the scope is active.
 */
package cz.obrirel.auth.app.accountdialog

import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.accountdialog.callbacks.UnauthorizedButtonListener
import app.accountdialog.callbacks.UnauthorizedCancelListener
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

// Lifecycle owner that stays resumed while this scope is active.
private fun CoroutineScope.asLifecycleOwner(): LifecycleOwner {
    // The object exposes its registry as its lifecycle, and the registry takes the object itself
    // as owner.
    val lifecycleOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)

        override val lifecycle = registry
    }

    // The state moves to RESUMED, through CREATED and STARTED, when this coroutine first runs, and
    // to DESTROYED when the scope is cancelled, since awaitCancellation never returns normally.
    launch {
        lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
        try {
            awaitCancellation()
        } finally {
            lifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }

    // If the scope's dispatcher defers the coroutine, the owner is returned while still
    // INITIALIZED.
    return lifecycleOwner
}

/**
 * Dialog shown for an account whose authorization expired: the user may log in again, remove the
 * account or close the dialog. [onDismissed] learns how the dialog was closed.
 */
class SznAccountUnauthorizedDialog(
    private val activity: FragmentActivity,
    val user: SznUser,
    val callback: ISznAccountDialogListener,
    val stats: ISznAccountDialogStats? = null,
    @StyleRes private val dialogTheme: Int = R.style.SznAccountTheme,
    private val accountManagerName: String = SznAccountManager.DEFAULT_ACCOUNT_MANAGER_NAME,
    val onDismissed: (DismissSource) -> Unit = DismissSourceIgnorer,
) {
    /**
     * The ways the dialog can close, as passed to onDismissed.
     */
    enum class DismissSource { CloseButton, LogOutButton, ReloginButton, Cancelled }

    /**
     * Starts as Cancelled and is read in the dismiss listener, so Cancelled is reported unless the
     * value is changed before dismissal.
     */
    var dismissSource: DismissSource = DismissSource.Cancelled
    /**
     * Holds the scope only while a dialog from show is up; it is null before show and after
     * dismissal.
     */
    internal var dismissScope: CoroutineScope? = null

    fun show() {
        // A fresh scope per call, owned by this showing and cancelled in its dismiss listener.
        val scope = MainScope()
        dismissScope = scope
        val accountManager = SznAccountManager.getInstance(activity.application, accountManagerName,
            VersionCompatibilityCheck.currentCheck)
        val binding = DialogAccountUnauthorizedBinding.inflate(LayoutInflater.from(activity))
        // Binding observes through a lifecycle tied to the scope, so observation stops once the
        // dismiss listener cancels the scope.
        binding.lifecycleOwner = scope.asLifecycleOwner()
        // The view model is given the same scope as the lifecycle owner.
        binding.viewModel = AccountViewModel(user, UserProfileProvider.createInstance(activity, accountManagerName),
            true, accountManager.isAuthorizationValidFlow(user), scope)
        binding.unauthorizedMessage.text = activity.getString(R.string.unauthorized_message, user.accountName)
        val alertDialog = AlertDialog.Builder(activity, dialogTheme).setView(binding.root).create()
        // Each button listener gets this dialog, the AlertDialog and a distinct index: 0 for
        // close, 1 for log out, 2 for relogin.
        binding.closeButton.setOnClickListener(UnauthorizedButtonListener(this, alertDialog, 0))
        binding.logOutUnauthrorizedButton.setOnClickListener(UnauthorizedButtonListener(this, alertDialog, 1))
        binding.reloginButton.setOnClickListener(UnauthorizedButtonListener(this, alertDialog, 2))
        alertDialog.setOnCancelListener(UnauthorizedCancelListener(this))
        // Runs on every dismissal, whether from a button or a cancel, so cleanup and onDismissed
        // happen once per showing.
        alertDialog.setOnDismissListener {
            scope.cancel()
            dismissScope = null
            onDismissed(dismissSource)
        }
        alertDialog.show()
    }
}
