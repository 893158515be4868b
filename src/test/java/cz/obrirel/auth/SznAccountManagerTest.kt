package cz.obrirel.auth

import android.app.Application
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder
import cz.obrirel.torvelor.SignInPage
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.signin.SignInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SznAccountManagerTest {

    private val signIn = SignInServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        signIn.start()
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
    }

    @After
    fun stopServer() {
        signIn.stop()
    }

    private fun manager(name: String) =
        SznAccountManager.getInstance(app, name, VersionCompatibilityCheck.currentCheck)

    private fun token(userId: Int, name: String, access: String, expiresAt: Long) =
        Token(access, expiresAt, "bearer", "refresh-$userId", userId, name)

    /** An account is stored in Room, made the default one and removed again, with the callbacks told. */
    @Test
    fun addsMakesDefaultAndRemovesAccount() = runBlocking {
        val manager = manager("lifecycleAccounts")
        val removed = ArrayList<SznUser>()
        manager.addAccountManagerCallbacks(object : IAccountManagerCallbacks {
            override fun onAccountAuthorized(user: SznUser) {}
            override fun onAccountRemoved(user: SznUser) { removed += user }
            override fun onAccountUnauthorized(user: SznUser) {}
            override fun onRemoteAccountSaved(user: SznUser) {}
        })
        val future = System.currentTimeMillis() + 3_600_000
        val jan = manager.addAccount(token(7, "jan@example.cz", "a7", future), "r:ucet")
        val eva = manager.addAccount(token(8, "eva@example.cz", "a8", future), "r:ucet")

        assertEquals(listOf(jan, eva), manager.getAccounts().sortedBy { it.userId })
        assertEquals(jan, manager.findAccountByName("jan@example.cz"))
        assertTrue(manager.isAccountAuthorized(eva))

        assertTrue(manager.setDefaultAccount(eva).getOrThrow())
        assertEquals(eva, manager.getDefaultAccount())
        assertTrue(manager.setDefaultAccount(jan).isSuccess)
        assertEquals(jan, manager.getDefaultAccount())

        manager.removeAccount(jan)
        assertEquals(listOf(jan), removed)
        assertEquals(listOf(eva), manager.getAccounts())
        assertEquals(eva, manager.getDefaultAccount())
        assertNull(manager.findAccountByUserId(7))
        assertTrue(manager.setDefaultAccount(jan).isFailure)
    }

    /** Jana's tokens as the app's login gets them: the stand-in's login form, the code in its redirect, the token exchange. */
    private suspend fun signedIn(manager: SznAccountManager): Token = manager.tokenProvider.obtainToken(
        SignInPage.code(signIn.host, "test", "r:ucet,rus-login", "app://login", "jana.dvorakova", "jaro2024"), "test", "app://login")

    /** An expired access token is refreshed at the login server and the new tokens are stored. */
    @Test
    fun refreshesExpiredAccessTokenAtLoginServer() = runBlocking {
        val manager = manager("refreshAccounts")
        val old = signedIn(manager)
        val jana = manager.addAccount(old.copy(expirationTime = 0L), "r:ucet,rus-login")

        val fresh = manager.obtainAccessToken(jana, "r:ucet")
        assertNotEquals(old.accessToken, fresh)
        assertEquals("jana.dvorakova@posta.example", signIn.accountOf(fresh))
        assertEquals(fresh, manager.peekAuthToken(jana))
        assertNotEquals(old.refreshToken, manager.getRefreshToken(jana))
        // the stored token is valid now, so no second refresh (which would issue another token) is made
        assertEquals(fresh, manager.obtainAccessToken(jana, "r:ucet"))
    }

    /** The interceptor sends the bearer token; a 401 invalidates it and the request is retried once. */
    @Test
    fun interceptorRetriesWithNewTokenAfterUnauthorized() {
        val manager = manager("interceptorAccounts")
        val jana = runBlocking { manager.addAccount(signedIn(manager).copy(accessToken = "revoked"), "r:ucet,rus-login") }
        val client = manager.authorizeHttpClient(OkHttpClient(), jana, "r:ucet", SznAuthMethod.Bearer)

        // the profile answers 401 to the unknown "revoked" token and 200 to the refreshed one
        val response = client.newCall(Request.Builder().url(signIn.profileUrl).build()).execute()

        assertEquals(200, response.code)
        assertTrue(response.body!!.string().contains("\"username\":\"jana.dvorakova\""))
        assertEquals("jana.dvorakova@posta.example", signIn.accountOf(runBlocking { manager.peekAuthToken(jana) }!!))
    }

    /** A revoke the server confirms with its status alone (no new token in the reply) succeeds. */
    @Test
    fun revokeConfirmedByStatusAloneSucceeds() = runBlocking {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Content-Type", "application/json").body("""{"status":200,"message":"OK"}""".toResponseBody()).build()
        }.build()
        assertTrue(RestTokenProvider(client, OAuthUrlBuilder(SznEnvironment.Prod)).revokeToken(ITokenProvider.TokenType.Refresh, "refresh-7"))
    }

    /** The shared-accounts provider lists this app's accounts to sibling apps of the same environment only. */
    @Test
    fun providerSharesAccountsOfItsEnvironment() {
        val manager = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
        val jan = runBlocking {
            manager.addAccount(token(7, "jan@example.cz", "a7", System.currentTimeMillis() + 3_600_000), "r:ucet")
        }
        val provider = Robolectric.setupContentProvider(SznAccountContentProvider::class.java)
        fun query(path: String): Cursor? {
            var cursor: Cursor? = null
            // the provider waits for the main thread, as a binder call from another app would
            val caller = Thread { cursor = provider.query(Uri.parse("content://cz.obrirel.torvelor.accounts/$path"), null, null, null, null) }
            caller.start()
            while (caller.isAlive) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return cursor
        }

        val accounts = query("version/1/accounts?env=Prod")!!
        assertEquals(1, accounts.count)
        accounts.moveToFirst()
        assertEquals(jan.accountName, accounts.getString(accounts.getColumnIndex(SznAccountContentProvider.KEY_ACCOUNT_NAME)))
        assertEquals(1, accounts.extras.getInt(SznAccountContentProvider.EXTRA_KEY_REMOTE_API_VERSION))
        val account = query("account/7?env=Prod")!!
        account.moveToFirst()
        assertEquals(7, account.getInt(account.getColumnIndex(SznAccountContentProvider.KEY_USER_ID)))
        assertNull(query("version/1/accounts?env=Test"))
    }
}
