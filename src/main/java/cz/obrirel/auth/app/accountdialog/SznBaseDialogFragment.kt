/*
 * Shows an account dialog and reports what the user did to a host as a fragment result under
 * REQUEST_KEY. Each user-facing method packs an action string into a Bundle, adding the chosen
 * SznUser and a custom action where needed, and then dismisses the dialog; onCanceled only posts
 * the result. ResultListener is the receiving half: the host registers it for REQUEST_KEY, and it
 * reads the action string back and calls the matching ISznAccountDialogListener method. The
 * companion keys are the contract both halves share, so they must change together.
 */
package cz.obrirel.auth.app.accountdialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import app.accountdialog.callbacks.setDefaultAccount
import kotlinx.coroutines.launch

/**
 * Base implementation of DialogFragment for the account dialog. This handles communication
 * between the dialog and the listener. Do not use directly.
 */
abstract class SznBaseDialogFragment : DialogFragment() {

    /**
     * Taken from the arguments when given, otherwise the default account manager's name, so a
     * caller that passes no name still gets a stable one.
     */
    val accountManagerName: String by lazy {
        // requireArguments throws IllegalStateException when no arguments Bundle was set, so a
        // Bundle must be supplied even when relying on the default name; the value is read once
        // and then cached.
        requireArguments().getString(EXTRA_ACCOUNT_MANAGER_NAME)
            ?: SznAccountManager.DEFAULT_ACCOUNT_MANAGER_NAME
    }

    /**
     * Resolved again on every access from the host activity's application and the cached name, so
     * it may only be read while the fragment is attached, because requireActivity throws
     * otherwise.
     */
    val sznAccountManager: SznAccountManager
        get() = SznAccountManager.getInstance(
            requireActivity().application,
            accountManagerName,
            VersionCompatibilityCheck.currentCheck
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated from saved state is dismissed right away.
        if (savedInstanceState!=null){
            dismiss()
        }
    }

    /**
     * Runs when the user cancels, for example with back or a tap outside; the dialog is already
     * closing, so only the cancel result is posted here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCanceled()
    }

    fun onAccountSelected(user: SznUser) {
        // The coroutine runs in the account manager's scope rather than the fragment's, so it
        // keeps going after dismiss; the result below is posted without waiting for it to finish.
        sznAccountManager.coroutineScope.launch{
            setDefaultAccount(user)

        }
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                KEY_ACTION to ACTION_ACCOUNT_SELECTED,
                KEY_ACCOUNT to user
            )
        )
        dismiss()
    }

    fun onAddNewAccount() {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ADD_NEW_ACCOUNT))
        dismiss()
    }

    /**
     * No dismiss is needed when this is reached from onCancel, because the dialog is already being
     * closed there.
     */
    fun onCanceled() {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_CANCELED))
    }

    fun onEnterPassword(user: SznUser) {
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                KEY_ACTION to ACTION_ENTER_PASSWORD,
                KEY_ACCOUNT to user
            )
        )
        dismiss()
    }

    /**
     * The custom action goes into the Bundle as a Parcelable, which ResultListener reads back
     * under KEY_CUSTOM_ACTION.
     */
    fun onCustomAction(user: SznUser, action: IAccountDialogAction) {
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                KEY_ACTION to ACTION_CUSTOM_ACTION,
                KEY_ACCOUNT to user,
                KEY_CUSTOM_ACTION to action
            )
        )
        dismiss()
    }

    class ResultListener(private val listener: ISznAccountDialogListener) :
        FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            // A Bundle with no action string is ignored, and an action string that matches no
            // branch falls through without calling the listener.
            when (result.getString(KEY_ACTION) ?: return) {
                ACTION_ACCOUNT_SELECTED -> {
                    // Every branch that needs an account throws NullPointerException via !! if
                    // KEY_ACCOUNT is missing, so senders of these actions must always include the
                    // user.
                    val user = result.getParcelable<SznUser>(KEY_ACCOUNT)!!
                    return listener.onAccountSelected(user)
                }

                ACTION_ADD_NEW_ACCOUNT -> {
                    return listener.onAddNewAccount()
                }

                ACTION_CANCELED -> {
                    return listener.onCancel()
                }

                ACTION_SHOW_PROFILE -> {
                    val user = result.getParcelable<SznUser>(KEY_ACCOUNT)!!
                    return listener.onShowProfile(user)
                }

                ACTION_ENTER_PASSWORD -> {
                    val user = result.getParcelable<SznUser>(KEY_ACCOUNT)!!
                    return listener.onEnterPassword(user)
                }

                ACTION_CUSTOM_ACTION -> {
                    val user = result.getParcelable<SznUser>(KEY_ACCOUNT)!!
                    val action = result.getParcelable<IAccountDialogAction>(KEY_CUSTOM_ACTION)!!
                    return listener.onAction(user, action)
                }

                ACTION_LOGOUT -> {
                    val user = result.getParcelable<SznUser>(KEY_ACCOUNT)!!
                    return listener.onAccountLogOut(user)
                }
            }
        }
    }

    companion object {
        const val ACTION_SHOW_PROFILE = "actionShowProfile"
        const val ACTION_ACCOUNT_SELECTED = "actionAccountSelected"
        const val ACTION_ADD_NEW_ACCOUNT = "actionAddAccount"
        const val ACTION_CANCELED = "actionCanceled"
        const val ACTION_ENTER_PASSWORD = "actionEnterPassword"
        const val ACTION_LOGOUT = "actionLogout"


        const val ACTION_CUSTOM_ACTION = "actionCustomAction"

        const val KEY_ACTION = "keyAction"
        const val KEY_ACCOUNT = "keyAccount"
        const val KEY_CUSTOM_ACTION = "keyCustomAction"

        const val EXTRA_ACCOUNT_MANAGER_NAME = "accountManagerName"
        const val EXTRA_DIALOG_THEME = "sznDialogTheme"

        /**
         * The sender and ResultListener must use this same key on the same FragmentManager;
         * setFragmentResult here posts to the parent FragmentManager.
         */
        const val REQUEST_KEY = "sznAccountDialogRequest"
    }

    /**
     * Falls back to SznAccountTheme both when there are no arguments and when the arguments lack
     * EXTRA_DIALOG_THEME.
     */
    val dialogTheme: Int
        get() = arguments?.getInt(EXTRA_DIALOG_THEME, R.style.SznAccountTheme)
            ?: R.style.SznAccountTheme
}
