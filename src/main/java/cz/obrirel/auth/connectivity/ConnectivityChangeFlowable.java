/*
 * Turns Android connectivity broadcasts into a stream of ConnectivityInfo values for RxJava's
 * Flowable.create. subscribe() keeps the emitter and the ConnectivityManager in fields, emits the
 * current network state once, and then registers this object as the receiver. From then on
 * onReceive() emits one value per connectivity broadcast. Both paths update lastConnectionType,
 * which carries the type of the most recent connected network into the next value as its previous
 * type.
 */
package cz.obrirel.auth.connectivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cancellables.ConnectivityFlowableCancellable;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.Objects;

public class ConnectivityChangeFlowable extends BroadcastReceiver implements FlowableOnSubscribe<ConnectivityInfo> {

    public final Context context;

    public FlowableEmitter emitter;
    public ConnectivityManager connectivityManager;
    public int lastConnectionType;

    public ConnectivityChangeFlowable(Context context) {
        // The context is held for the object's whole life and used for getSystemService and
        // registerReceiver, so an Activity is refused with an exception before anything is stored.
        if (context instanceof Activity)
            throw new RuntimeException("Please, don't use activity as Context. Use application context instead, it reduces leak possibility ;)");

        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are copied into locals so the null checks and the later calls see the same
        // objects; both stay null until subscribe() has run, and until then broadcasts are
        // ignored.
        FlowableEmitter eventEmitter = emitter;
        ConnectivityManager connectivityManager = this.connectivityManager;

        if (eventEmitter != null && connectivityManager != null) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (!eventEmitter.isCancelled()) {
                    // Read before the update below, so the value sent carries the type known
                    // before this broadcast.
                    int localLastConnectionType = lastConnectionType;
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    Objects.toString(networkInfo);

                    // No active network becomes a disconnected value with type -1; for example,
                    // losing a connected Wi-Fi network with no other active network emits (false,
                    // -1, TYPE_WIFI).
                    if (networkInfo != null)
                        eventEmitter.onNext(new ConnectivityInfo(networkInfo.isConnected(), networkInfo.getType(), localLastConnectionType));
                    else
                        eventEmitter.onNext(new ConnectivityInfo(false, -1, localLastConnectionType));

                    // Only connected networks update the field, so a disconnect keeps the last
                    // connected type for later values.
                    if (networkInfo != null && networkInfo.isConnected())
                        lastConnectionType = networkInfo.getType();
                }
            }
        }
    }

    @Override
    public void subscribe(FlowableEmitter<ConnectivityInfo> emitter) {
        this.emitter = emitter;

        ConnectivityManager connectivityManager = this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            // The previous type is -1 here because no connected network has been seen yet.
            this.emitter.onNext(new ConnectivityInfo(networkInfo.isConnected(), networkInfo.getType(), -1));

            if (networkInfo.isConnected())
                lastConnectionType = networkInfo.getType();
        } else {
            this.emitter.onNext(new ConnectivityInfo(false, -1, -1));
        }

        // Registered last; from here on every connectivity broadcast reaches onReceive() on this
        // same instance. The cancellable is set only after registration, so disposal never
        // unregisters a receiver that was not registered; set on an already cancelled emitter, it
        // runs at once.
        if (!emitter.isCancelled()) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(new ConnectivityFlowableCancellable(this));
        }
    }
}
