/*
 * Restarts the tracker's requests when connectivity comes back; losing connectivity does nothing.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.RequestTracker;

public final class j_2 implements ConnectivityMonitor.ConnectivityListener
{
    public final RequestManager requestManager;
    public final RequestTracker requestTracker;
    public j_2(RequestManager requestManager, RequestTracker requestTracker)
    {
        this.requestManager = requestManager;
        this.requestTracker = requestTracker;
    }

    @Override
    public final void onConnectivityChanged(boolean isConnected)
    {
        if (isConnected)
        {
            // Holds the requestManager monitor during the restart, so it cannot interleave with
            // other code synchronized on the same manager.
            synchronized (requestManager)
            {
                requestTracker.restartRequests();
            }
        }
    }
}
