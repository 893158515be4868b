/*
 * Delivers the loading-finished callback when posted to a handler, holding the listener only
 * weakly so that a pending post does not keep it alive; if it has been collected by then, nothing
 * is called.
 */
package cz.obrirel.feedback;

import java.lang.ref.WeakReference;

/**
 * Notifier for the finished Device Info retrieval.
 */
public final class RetrievedNotifier
        implements Runnable
{

    public final WeakReference<DeviceInfoCollector.IDeviceInfoRetrieved> retrievedRef;

    public RetrievedNotifier(DeviceInfoCollector.IDeviceInfoRetrieved retrieved)
    {
        super();
        retrievedRef = new WeakReference<>(retrieved);
    }

    @Override
    public void run()
    {
        DeviceInfoCollector.IDeviceInfoRetrieved retrieved = retrievedRef.get();
        if (null != retrieved) {
            retrieved.onInfoRetrieved();
        } // if
    }
}
