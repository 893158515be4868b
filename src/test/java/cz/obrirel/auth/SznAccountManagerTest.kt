package cz.obrirel.auth

import android.app.Application
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import cz.obrirel.auth.token.Token
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SznAccountManagerTest {

    private lateinit var server: HttpServer
    private val requests = ArrayList<String>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Stand-in login server: answers the OAuth token endpoint and a protected resource. */
    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization") ?: ""
            requests += "${exchange.requestMethod} ${exchange.requestURI.path} $auth"
            val (code, body) = when (exchange.requestURI.path) {
                "/api/v1/oauth/token" -> 200 to """{"status":200,"access_token":"fresh-access",
                    "expires_in":3600,"token_type":"bearer","refresh_token":"fresh-refresh",
                    "user_id":7,"account_name":"jan@example.cz"}"""
                "/resource" -> (if (auth == "Bearer fresh-access") 200 else 401) to """{"ok":1}"""
                else -> 404 to "{}"
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        SznEnvironment.Prod.host = "http://localhost:${server.address.port}"
        SznEnvironment.Prod.profileHost = "http://localhost:${server.address.port}/api/v1/user"
    }

    @After
    fun stopServer() {
        server.stop(0)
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

    /** An expired access token is refreshed at the login server and the new tokens are stored. */
    @Test
    fun refreshesExpiredAccessTokenAtLoginServer() = runBlocking {
        val manager = manager("refreshAccounts")
        val jan = manager.addAccount(token(7, "jan@example.cz", "stale", 0L), "r:ucet,rus-login")

        assertEquals("fresh-access", manager.obtainAccessToken(jan, "r:ucet"))
        assertEquals("POST /api/v1/oauth/token ", requests.single())
        assertEquals("fresh-access", manager.peekAuthToken(jan))
        assertEquals("fresh-refresh", manager.getRefreshToken(jan))
        // the stored token is valid now, so no second request is made
        assertEquals("fresh-access", manager.obtainAccessToken(jan, "r:ucet"))
        assertEquals(1, requests.size)
    }

    /** The interceptor sends the bearer token; a 401 invalidates it and the request is retried once. */
    @Test
    fun interceptorRetriesWithNewTokenAfterUnauthorized() {
        val manager = manager("interceptorAccounts")
        val future = System.currentTimeMillis() + 3_600_000
        val jan = runBlocking { manager.addAccount(token(7, "jan@example.cz", "revoked", future), "r:ucet,rus-login") }
        val client = manager.authorizeHttpClient(OkHttpClient(), jan, "r:ucet", SznAuthMethod.Bearer)

        val response = client.newCall(Request.Builder().url("${SznEnvironment.Prod.host}/resource").build()).execute()

        assertEquals(200, response.code)
        assertEquals(listOf("GET /resource Bearer revoked", "POST /api/v1/oauth/token ",
            "GET /resource Bearer fresh-access"), requests)
        assertFalse(runBlocking { manager.peekAuthToken(jan) } == "revoked")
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
