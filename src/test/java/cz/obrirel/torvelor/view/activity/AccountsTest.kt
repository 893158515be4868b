/*
 * Drives a full sign-in scenario under Robolectric against local stub servers. A fake sibling
 * package and its accounts provider are installed, the app is asked through its own accounts
 * provider to sync, and then the main and settings activities are built and driven by taps. Setup
 * repoints static backends and environment hosts before any activity exists. The sibling's account
 * list lives in a companion object that the provider reads on every query. Every wait goes through
 * idleUntil, which drains the main looper while the stub servers and the sync thread make progress
 * on their own threads.
 */
package cz.obrirel.torvelor.view.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.auth.AccountCursor
import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.databinding.DialogAccountBinding
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.R
import cz.obrirel.auth.R as AuthR
import cz.obrirel.torvelor.SignInPage
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer

/**
 * Two accounts of a sibling app reach this app through the shared sign-in, none chosen: the
 * start offers them, the reader picks one and Settings shows it; the accounts dialog then switches
 * to the other, and Settings shows that one's name alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AccountsTest.InstalledProviders::class])
class AccountsTest {

    /** What a device's package manager answers and Robolectric's doesn't: the installed apps' providers. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    class InstalledProviders : ShadowApplicationPackageManager() {
        /**
         * Ignores processName, uid and flags and returns the providers of every installed package,
         * so the sibling package installed in the test is found. A package whose providers array
         * is null adds nothing, through orEmpty.
         */
        @Implementation
        override fun queryContentProviders(processName: String?, uid: Int, flags: Int): List<ProviderInfo> =
            getInstalledPackages(PackageManager.GET_PROVIDERS).flatMap { it.providers.orEmpty().toList() }
    }

    private val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val signIn = SignInServer()

    /** The sibling app's shared accounts (its SznAccountContentProvider): name, id, master token. */
    class SiblingAccounts : ContentProvider() {
        override fun onCreate() = true
        // Ignores the URI, projection, selection and sort order, and builds a fresh cursor on
        // every call. With the two accounts added by the test, the cursor has two rows in
        // insertion order.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            AccountCursor(SznAccountContentProvider.CURSOR_USER).apply {
                // Each row fills, in order, the columns of the
                // SznAccountContentProvider.CURSOR_USER layout given to the cursor: name, id and
                // master token, followed by the two fixed values 0L and "".
                accounts.forEach { (name, id, token) -> addRow(arrayOf(name, id, token, 0L, "")) }
                extras.putLong(SznAccountContentProvider.EXTRA_KEY_ACCOUNT_SET_VERSION, 1L)
            }
        // The remaining provider operations do nothing: there is no MIME type, no inserted URI,
        // and zero rows are deleted or updated.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * Kept in the companion so the test can fill it before Robolectric creates the
             * provider, and so the instance created later reads the same list.
             */
            val accounts = ArrayList<Triple<String, Int, String>>()
        }
    }

    /**
     * Both servers are started before their URLs are handed to the static request classes and
     * environment hosts. The onboarding flag is stored as false before any activity is built.
     */
    @Before
    fun pointTheAppAtTheLocalServers() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        signIn.start()
        // The sync URI used in the test passes env=Prod, so the Prod environment is the one whose
        // hosts must point at the sign-in stub.
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServers() {
        signIn.stop()
        server.stop()
    }

    /**
     * Polls done() for up to 30 seconds. Each round drains the main looper and then sleeps 20 ms
     * so that work on other threads can advance. On timeout it returns without failing and leaves
     * the next assertion to fail. The last idle runs any work that the final true check may have
     * queued; a condition true on the first check still gets this one idle.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the direct children in index order; a group with no children gives an empty list.
     */
    private fun rows(list: ViewGroup) = (0 until list.childCount).map(list::getChildAt)

    @Test
    fun theStartOffersTheSiblingsAccountsAndTheDialogSwitchesBetweenThem() {
        // The ids 501 and 502 are matched against the signed-in user's id later. The tokens come
        // from the sign-in stub for the given host and credentials.
        SiblingAccounts.accounts += Triple("jana.dvorakova@posta.example", 501,
            SignInPage.masterToken(signIn.host, "jana.dvorakova@posta.example", "jaro2024"))
        SiblingAccounts.accounts += Triple("petr.maly@posta.example", 502,
            SignInPage.masterToken(signIn.host, "petr.maly@posta.example", "leto2024"))
        // The entry carries SznAccountContentProvider's class name, so the app takes it for an
        // accounts provider. Queries to its authority reach the SiblingAccounts instance that is
        // registered below.
        val provider = ProviderInfo().apply {
            name = SznAccountContentProvider::class.java.name
            authority = "cz.obrirel.sibling.accounts"
            packageName = "cz.obrirel.sibling"
            applicationInfo = ApplicationInfo().apply { packageName = "cz.obrirel.sibling" }
        }
        // Installing the package makes its provider visible through
        // InstalledProviders.queryContentProviders.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "cz.obrirel.sibling"
            applicationInfo = provider.applicationInfo
            providers = arrayOf(provider)
        })
        // Registers a SiblingAccounts instance under the authority in the provider info.
        Robolectric.buildContentProvider(SiblingAccounts::class.java).create(provider)
        // the sibling app asks this one to take over its accounts, as after its own sign-in
        val sync = Thread {
            app.contentResolver.update(Uri.parse("content://cz.obrirel.torvelor.accounts/version/1/sync?env=Prod"), null, null, null)
        }.apply { start() }
        idleUntil { !sync.isAlive }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returns null until the selection dialog has been added under its tag.
        fun selection() = main.supportFragmentManager.findFragmentByTag("SznAccountSelectDialog") as DialogFragment?
        idleUntil { selection()?.dialog?.findViewById<ViewGroup>(AuthR.id.accounts)?.childCount == 2 }
        val offered = rows(selection()!!.dialog!!.findViewById(AuthR.id.accounts))
        // Sorted, so the assertion does not depend on the order in which the rows appear.
        assertEquals(listOf("jana.dvorakova@posta.example", "petr.maly@posta.example"),
            offered.map { it.findViewById<TextView>(AuthR.id.accountName).text.toString() }.sorted())
        // Picks the row of the account with id 502, the one awaited on the next line.
        offered.first { it.findViewById<TextView>(AuthR.id.accountName).text.startsWith("petr") }.performClick()
        idleUntil { SznUserProvider.getInstance(app).userLD.value?.user?.userId == 502 }

        main.findViewById<View>(R.id.settings).performClick()
        // Robolectric does not launch the started activity, so the test builds SettingsActivity
        // from the intent that the main activity started for a result.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idleUntil { settings.binding.userProfileName.text.toString() == "Petr Malý" }
        assertEquals("Petr Malý", settings.binding.userProfileName.text.toString())

        settings.binding.userProfileImage.performClick()
        // Resolves the dialog by its tag, then finds its data binding through the logo view, and
        // then the binding's otherAccounts group. Any missing step yields null, which the wait
        // below treats as not ready.
        fun others() = (settings.supportFragmentManager.findFragmentByTag("SznAccountDialog") as DialogFragment?)?.dialog
            ?.findViewById<View>(AuthR.id.logoImage)?.let { DataBindingUtil.findBinding<DialogAccountBinding>(it) }?.otherAccounts
        // Exactly one other account is expected: the one that is not signed in. single() below
        // throws if there are more.
        idleUntil { others()?.childCount == 1 }
        rows(others()!!).single().performClick()
        idleUntil { settings.binding.userProfileName.text.toString() == "Jana Dvořáková" }
        assertEquals("Jana Dvořáková", settings.binding.userProfileName.text.toString())
        // The username shown is the account name's part before the @.
        assertEquals("jana.dvorakova", settings.binding.userProfileUsername.text.toString())
    }
}

