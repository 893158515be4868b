/*
 * Gives the app connectivity state in two ways: a shared change stream built on
 * ConnectivityChangeFlowable, and direct ConnectivityManager queries for the current moment.
 */
package cz.obrirel.auth.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class ConnectivityService implements IConnectivityService {

    public final Context context;

    public final Flowable connectivityChangeFlowable;

    public ConnectivityService(Context context) {
        this.context = context;

        // publish().refCount() shares one upstream subscription among all subscribers: the first
        // subscriber starts it, which emits the current state and registers the receiver, and the
        // upstream is disposed when the last one leaves. A subscriber joining while it runs gets
        // only later changes, not that first value. LATEST keeps only the newest value when a
        // subscriber falls behind.
        this.connectivityChangeFlowable = Flowable.create(new ConnectivityChangeFlowable(context), BackpressureStrategy.LATEST)
                .publish()
                .refCount();
    }

    @Override
    public Flowable<ConnectivityInfo> getConnectivityChangeFlowable() {
        return connectivityChangeFlowable;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Queried fresh on each call, independent of the stream; no active network counts as
        // disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }

    @Override
    public ConnectionType getCurrentConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork == null)
            return ConnectionType.None;

        // Bluetooth and Ethernet count as Wifi; every other type, mobile included, is reported as
        // Cellular.
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.Wifi;
            default:
                return ConnectionType.Cellular;
        }
    }
}
