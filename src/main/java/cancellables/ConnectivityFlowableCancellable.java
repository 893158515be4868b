/*
 * Holds the flowable, which is itself the broadcast receiver registered on its context, and on
 * cancel unregisters it from that same context, so this object must be built around the flowable
 * that did the registering.
 */
package cancellables;

import cz.obrirel.auth.connectivity.ConnectivityChangeFlowable;

import io.reactivex.functions.Cancellable;

/**
 * Cancels a ConnectivityChangeFlowable subscription: the connectivity receiver is unregistered,
 * so no more broadcasts reach the emitter.
 */
public class ConnectivityFlowableCancellable implements Cancellable {

    private final ConnectivityChangeFlowable flowable;

    public ConnectivityFlowableCancellable(ConnectivityChangeFlowable flowable) {
        this.flowable = flowable;
    }

    @Override
    public void cancel() {
        flowable.context.unregisterReceiver(flowable);
    }
}
