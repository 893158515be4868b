/*
 * Keeps one process-wide monitor holding connectivity listeners and the receiver that notifies
 * them, guarded by the static lock that the receiver and removeListener also take.
 * isNetworkAvailable answers the current state on demand.
 */
package network.killswitch;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedList;

public final class NetworkStateMonitor {
    public static final Object lock = new Object();
    public static NetworkStateMonitor instance;
    public final Context context;
    public final LinkedList listeners = new LinkedList<>();
    public final ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver(this);

    public NetworkStateMonitor(Application application) {
        this.context = application;
    }

    public static NetworkStateMonitor getInstance(Application application) {
        // Fast path without the lock; the second check under the lock stops two racing callers
        // from creating two monitors.
        NetworkStateMonitor existing = instance;
        if (existing != null) {
            return existing;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new NetworkStateMonitor(application);
            }
            return instance;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // True only when an active network exists and reports itself both available and
            // connected; any exception yields false.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // The receiver is unregistered once the last listener is gone.
    public final void removeListener(AgeInputLinkHandler listener) {
        synchronized (lock) {
            // Unregistering only when a listener was actually removed stops a repeated or unknown
            // removal from unregistering the receiver twice, which Android rejects.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                context.unregisterReceiver(receiver);
            }
        }
    }
}
