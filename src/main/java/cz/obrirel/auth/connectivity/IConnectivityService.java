/*
 * Contract for connectivity: a change stream, a connected check and a coarse connection type.
 */
package cz.obrirel.auth.connectivity;

import io.reactivex.Flowable;

public interface IConnectivityService {

    Flowable<ConnectivityInfo> getConnectivityChangeFlowable();

    boolean isConnected();

    ConnectionType getCurrentConnectionType();

    enum ConnectionType {
        Wifi,
        Cellular,
        None
    }
}
