/*
 * A subscriber whose invocations hold its own monitor, so two threads never run the target method
 * through this instance at the same time.
 */
package app.events;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SynchronizedSubscriber extends Subscriber {
    @Override
    public final void invokeSubscriberMethod(Object event) throws InvocationTargetException {
        synchronized (this) {
            super.invokeSubscriberMethod(event);
        }
    }

    protected SynchronizedSubscriber(EventBus bus, Object target, Method method) {
        super(bus, target, method);
    }
}
