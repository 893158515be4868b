/*
 * Subclasses the app's Application so that onCreate first gives the process what a device would.
 * That means an uncaught-exception handler, Firebase, an online Wi-Fi network, stats hosts set to
 * the services server, and reset MainActivity statics. Only then does super.onCreate run.
 * Afterwards MediaService is created through Robolectric and its binder registered, so later
 * bindService calls connect to this instance.
 */
package cz.obrirel.torvelor

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.stats.gsid.SIDProvider
import cz.obrirel.stats.wastatsclient.Host
import cz.obrirel.torvelor.view.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.services.ServicesServer

/**
 * TorvelorApplication as the tests start it, with what the system does for the app on a device:
 * FirebaseInitProvider sets up Firebase before Application.onCreate (Robolectric creates the
 * manifest's content providers only after it), and binding MediaService hands over the binder the
 * service returns from onBind (Robolectric's bindService hands over none unless told), and the
 * runtime's handler of uncaught exceptions. And as
 * each test is a new process for the app, MainActivity's process-wide state starts empty.
 * The stats client keeps the hit host it is set up with in onCreate, so the services stand-in
 * ([services]) is started and the hit collector and SID server pointed at it before that.
 */
class TestTorvelorApplication : TorvelorApplication() {
    companion object {
        /**
         * The server is created and started on first access; later reads return the same running
         * server.
         */
        val services by lazy { ServicesServer().apply { start() } }
    }

    override fun onCreate() {
        // Android's runtime gives each app process a handler for uncaught exceptions before the app
        // starts; Crashlytics hands each crash on to it, and without one it ends the JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread: $e"); e.printStackTrace() }
        }
        // Firebase is set up before super.onCreate, matching a device where it is ready when
        // Application.onCreate starts.
        FirebaseApp.initializeApp(this)
        // The device reads on Wi-Fi with internet (Robolectric's network is a 2G mobile one without capabilities).
        val network = getSystemService(ConnectivityManager::class.java)
        // The network is TYPE_WIFI, available and CONNECTED. The capabilities below add INTERNET
        // and VALIDATED for code that asks NetworkCapabilities instead.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        Host.Prod.url = services.hitUrl
        SIDProvider.SID_REQUEST_URL = services.sidUrl
        // Each test starts the app as a new process does: nothing kept from an earlier MainActivity.
        MainActivity.activityRestartOnly = false
        MainActivity.lastSectionMenuId = null
        // androidx keeps one view-model factory per process, holding the process's Application
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
        val intent = Intent(this, MediaService::class.java)
        val service = Robolectric.buildService(MediaService::class.java, intent).create().get()
        // Registering the binder under the service's ComponentName makes bindService pass it to
        // onServiceConnected. The service is created first so that onBind returns its real binder.
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, MediaService::class.java), service.onBind(intent)
        )
    }
}
