package cz.obrirel.auth.app.onboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import kotlinx.parcelize.Parcelize

/**
 * OnBoarding fragment.
 *
 * To get result from OnBoarding use fragment result api, call [setFragmentResultListener] on parent fragment
 * manager or on fragment itself.
 */
public open class OnBoardingFragment : Fragment() {
    /**
     * Used by [OnBoardingFragment] to publish results back to caller.
     * Results are published via fragment result api and you can listen with [setFragmentResultListener].
     * @see setFragmentResultListener
     */
    public sealed interface Result : Parcelable {
        /**
         * The on-boarding was closed.
         */
        @Parcelize
        public data object Dismissed : Result

        /**
         * An existing user was selected.
         */
        @Parcelize
        public data class UserSelected(val user: SznUser) : Result

        /**
         * A user logged in.
         */
        @Parcelize
        public data class UserLoggedIn(val user: SznUser, val loginExtras: Bundle?) : Result
    }

    private val loginExtrasState = mutableStateOf<LoginActivityExtras?>(null)

    @Composable
    private fun OnBoardingFragmentContent() {
        // An extras value from an overriding getLoginActivityExtras wins; the state set in
        // onCreate or by setLoginActivityExtras is only the fallback, read at call time.
        val getLoginExtras by rememberUpdatedState<(LoginInvokePlace) -> LoginActivityExtras> { invokePlace ->
            getLoginActivityExtras(invokePlace) ?: checkNotNull(loginExtrasState.value)
        }

        // The close button is always shown here, whatever the resource config says.
        val config = OnBoardingScreenConfig.fromResources().copy(
            showCloseButton = true,
        )

        OnBoardingScreen(
            getLoginActivityExtras = { getLoginExtras(it) },
            onLoggedIn = ::onLoggedIn,
            onUserSelected = ::onUserSelected,
            onOtherAccountClick = ::onOtherAccountClick,
            config = config,
            onUserRemoved = ::onUserRemoved,
            onLoginClick = ::onLoginClick,
            onLoginCancel = ::onLoginCancel,
            onCloseClick = ::onCloseClick,
            onLoginError = ::onLoginError,
        )
    }

    /**
     * Returns authorisation parameters.
     *
     * @param invokePlace the place where receiving parameters is initiated
     *
     * Default implementation returns null.
     */
    public open fun getLoginActivityExtras(invokePlace: LoginInvokePlace): LoginActivityExtras? {
        return null
    }

    /**
     * Called when a user logged in.
     */
    public open fun onLoggedIn(result: LoginActivityResult.LoggedIn) {
        // Overrides that skip the super call publish no UserLoggedIn result.
        publishResult(Result.UserLoggedIn(result.user, result.loginExtras))
    }

    /**
     * Called when a user was selected.
     */
    public open fun onUserSelected(user: SznUser) {
        publishResult(Result.UserSelected(user))
    }

    /**
     * Called when a user was removed.
     */
    public open fun onUserRemoved(user: SznUser) {
    }

    /**
     * Called when login is clicked.
     */
    public open fun onLoginClick() {
    }

    /**
     * Called when login is canceled.
     * Default implementation does nothing.
     */
    public open fun onLoginCancel() {
    }

    /**
     * Called when authorisation fails.
     *
     * @param error thrown exception.
     */
    public open fun onLoginError(error: Throwable) {
    }

    /**
     * Called when close button is clicked.
     */
    public open fun onCloseClick() {
        // Dismissed is published only from the close button; other exits publish nothing.
        publishResult(Result.Dismissed)
    }

    /**
     * Called when other account is clicked.
     *
     * Default implementation does nothing
     */
    public open fun onOtherAccountClick() {
    }

    /**
     * Sets parameters for login.
     */
    public fun setLoginActivityExtras(extras: LoginActivityExtras) {
        loginExtrasState.value = extras
        // Extras are also written into the arguments so they survive recreation, when onCreate
        // reads them back.
        arguments = (arguments ?: Bundle()).apply { putParcelable("ARG_LOGIN_EXTRAS", extras) }
    }

    /**
     * Sets key used to publish result using fragment result api.
     */
    public fun setRequestKey(requestKey: String?) {
        // A null key stores null, which makes publishResult skip publishing.
        arguments = (arguments ?: Bundle()).apply { putString("ARG_REQUEST_KEY", requestKey) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras must be in the arguments, so newInstance with null extras fails here with an
        // IllegalStateException.
        loginExtrasState.value = arguments?.let { args ->
            BundleCompat.getParcelable(args, "ARG_LOGIN_EXTRAS", LoginActivityExtras::class.java)
        } ?: error("Cannot get login extras from arguments")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        // The composition is disposed with the view tree lifecycle, so it follows the fragment
        // view, not the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent { OnBoardingFragmentContent() }
    }

    private fun publishResult(result: Result) {
        // Without a request key no result is published and the caller gets nothing.
        val key = arguments?.getString("ARG_REQUEST_KEY") ?: return
        // The bundle key must match the one read by the setFragmentResultListener extensions.
        setFragmentResult(key, bundleOf("OnBoardingFragment_Result" to result))
    }

    public companion object {
        /**
         * Creates new instance of [OnBoardingFragment]
         * @param requestKey key for fragment result api
         * @param loginActivityExtras parameters for login
         */
        public fun newInstance(
            loginActivityExtras: LoginActivityExtras?,
            requestKey: String? = null,
        ): OnBoardingFragment = OnBoardingFragment().apply {
            // Both keys are always present, even when their values are null.
            arguments = bundleOf(
                "ARG_LOGIN_EXTRAS" to loginActivityExtras,
                "ARG_REQUEST_KEY" to requestKey,
            )
        }
    }
}
