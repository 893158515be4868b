/*
 * Shows the OAuth login page in a WebView and turns the redirect into a token request.
 * onCreateView configures the WebView, stores the binding and starts listening for reset requests
 * from the view model. loadLoginPage then builds the authorization URL from the view model's
 * values, or shows an offline error. The page reloads from the retry button, from a reset request,
 * or when connectivity returns while the error is shown. The back key callback and the
 * connectivity subscription are registered in onResume and released in onPause, and every view
 * update first checks that binding is not null.
 */
package cz.obrirel.auth.app.login

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.login.callbacks.InitMediaMapBlock
import app.login.callbacks.LoginWebViewClient
import app.login.callbacks.ToolbarElevationListener
import cz.obrirel.auth.R
import cz.obrirel.auth.app.IBackKeyCallback
import cz.obrirel.auth.app.login.di.LoginComponents
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.connectivity.IConnectivityService
import cz.obrirel.auth.databinding.FragmentLoginBinding
import cz.obrirel.auth.dimodule.ActivityComponents
import cz.obrirel.auth.token.oauth.CodeParseException
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder
import cz.obrirel.auth.utils.TintUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class LoginFragment : Fragment(), IBackKeyCallback {

    /**
     * Looks up the view model, back key handler and URL handler from the host context.
     */
    private val components = LoginComponents()

    /**
     * Cleared together with pageLoading at the start of every loadLoginPage call; nothing else in
     * this class sets either flag.
     */
    internal var errorShown = false
    internal var pageLoading = false

    internal var binding: FragmentLoginBinding? = null
    private var connectivityService: IConnectivityService? = null
    private var connectivityDisposable: Disposable? = null

    /**
     * Deferred because requireContext only works once the fragment is attached; throws a
     * RuntimeException unless the host is SznAccountActivity.
     */
    private val viewModelLazy = lazy { components.provideLoginViewModel(requireContext()) }
    internal val viewModel by viewModelLazy

    /**
     * First access also resolves viewModel, because the environment comes from its authorization
     * info.
     */
    private val urlBuilderLazy = lazy { OAuthUrlBuilder(viewModel.authorizationInfo.environment) }
    internal val urlBuilder by urlBuilderLazy

    companion object {
        private const val HEADER_INSTANCE_ID = "X-Instance-Id"
    }

    /**
     * Rebuilt on each access and sent with the login page request, so the server receives the view
     * model's instance id.
     */
    internal val httpHeaders get() = mapOf(Pair(HEADER_INSTANCE_ID, viewModel.instanceId))

    /**
     * Resolved again on each access rather than cached.
     */
    internal val webUrlHandler: IWebUrlHandler
        get() = components.provideWebUrlHandler(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained here so it already exists when onResume subscribes to connectivity changes and
        // loadLoginPage checks the network.
        connectivityService = ActivityComponents.provideConnectivityService(requireActivity())
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        val webSettings = binding.webView.settings
        // JavaScript is on for the login page, while file access, content access and password
        // saving are turned off.
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = false
        webSettings.savePassword = false

        // Dark theme for WebView
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            // From API 33, algorithmic darkening is used; older versions use force dark. Each is
            // applied only if the WebView reports support for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, true)
                }
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }

        val elevationInPx = resources.getDimensionPixelSize(R.dimen.toolbar_elevation)
        // The client gets the fragment itself so that it can reach its internal members.
        binding.webView.webViewClient = LoginWebViewClient(this)
        binding.webView.setBackgroundColor(resources.getColor(R.color.sznauth_color_background))
        binding.webView.setScrollChangeListener(ToolbarElevationListener(binding, elevationInPx))
        binding.retryButton.setOnClickListener { loadLoginPage() }
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.toolbar.navigationIcon = TintUtils.getTintedDrawable(requireContext(), R.drawable.ic_back, R.color.sznauth_color_accent)

        // Assigned before the reset collector starts, because loadLoginPage returns early while
        // binding is null.
        this.binding = binding
        // The collector lives in the fragment's lifecycleScope, not the view's, and calls
        // loadLoginPage for every reset the view model emits.
        viewModel.resetLogin.onEach { loadLoginPage() }.launchIn(lifecycleScope)
        lifecycleScope.launch { InitMediaMapBlock() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Throws if the host activity is not SznAccountActivity.
        components.provideBackKeyHandler(requireContext()).addCallback(this)
        // Reload the page once connectivity comes back while the error is shown
        connectivityDisposable = connectivityService?.connectivityChangeFlowable
            ?.doFinally { connectivityDisposable = null }
            ?.filter { binding?.errorLayout?.isVisible == true }
            ?.subscribe { loadLoginPage() }
    }

    override fun onPause() {
        super.onPause()
        components.provideBackKeyHandler(requireContext()).removeCallback(this)
        // Disposing runs the doFinally above, which clears the field, so the next onResume starts
        // a fresh subscription.
        connectivityDisposable?.dispose()
    }

    internal fun onRedirect(url: String) {
        // Hides the page and shows progress while the code is exchanged.
        binding?.let {
            it.webView.isInvisible = true
            it.progressIndicator.isVisible = true
        }
        try {
            // The token result is not returned here; the view model publishes it, or an error,
            // through its token and error LiveData.
            val code = CodeParser().parseCodeFromUrl(url)
            viewModel.loadTokenForCode(code)
        } catch (e: CodeParseException) {
            // A URL without a usable code is reported through the same error LiveData as a failed
            // exchange.
            viewModel.dispatchError(e)
        }
    }

    internal fun showLoadingIndicator() {
        binding?.let {
            it.progressIndicator.isVisible = true
            it.errorLayout.isVisible = false
            it.webView.isInvisible = true
        }
    }

    internal fun loadLoginPage() {
        val binding = binding ?: return
        pageLoading = false
        errorShown = false
        // A missing connectivity service counts as offline.
        val isNetworkAvailable = connectivityService?.isConnected() ?: false == true
        if (isNetworkAvailable) {
            binding.progressIndicator.isVisible = true
            binding.errorLayout.isVisible = false
            binding.webView.isInvisible = true
            // A null title is sent as an empty string, and the instance id header goes with the
            // request.
            binding.webView.loadUrl(urlBuilder.buildLoginUrl(
                viewModel.scopes,
                viewModel.clientId,
                viewModel.state,
                viewModel.loginExtras.accountName,
                viewModel.authorizationInfo.sznOauthRedirect,
                viewModel.loginExtras.title ?: "",
                viewModel.loginExtras.language,
                viewModel.loginExtras.stats,
                viewModel.loginExtras.customUrlParams
            ), httpHeaders)
        } else {
            // Because errorLayout is now visible, the connectivity filter in onResume lets the
            // next change trigger a reload.
            binding.errorLayout.isVisible = true
            binding.errorMessage.setText(R.string.sznauth_notification_no_internet)
            binding.progressIndicator.isVisible = false
            binding.webView.isInvisible = true
        }
    }

    /**
     * Walks the WebView history first; returning false leaves the back key to the host's own
     * handling.
     */
    override fun onBackKeyClicked(): Boolean {
        val webView = binding?.webView ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
}
