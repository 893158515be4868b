package network.killswitch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.obrirel.killswitch.Killswitch;

import java.util.LinkedList;

public final class ConnectivityChangeReceiver extends BroadcastReceiver {
    public final NetworkStateMonitor monitor;

    public ConnectivityChangeReceiver(NetworkStateMonitor networkStateMonitor) {
        this.monitor = networkStateMonitor;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Connectivity is read once, outside the lock, and the same result is used for every
        // listener.
        boolean isNetworkAvailable = NetworkStateMonitor.isNetworkAvailable(this.monitor.context);
        // The lock is the one that removeListener also takes, so listeners cannot be added or
        // removed by other threads during the walk.
        synchronized (NetworkStateMonitor.lock) {
            for (AgeInputLinkHandler handler : new LinkedList<AgeInputLinkHandler>((LinkedList<AgeInputLinkHandler>) this.monitor.listeners)) {
                if (isNetworkAvailable) {
                    // Once connected, stop listening and retry with the current activity.
                    Killswitch killswitch = handler.killswitch;
                    // This removes from the shared list, not the copy being iterated, while the
                    // lock is held on the same thread.
                    NetworkStateMonitor.getInstance(killswitch.application).removeListener(killswitch.lifecycleCallbacks);
                    Activity activity = killswitch.currentActivity;
                    if (activity != null) {
                        killswitch.checkKillswitch(activity);
                    }
                }
            }
        }
    }
}
