/*
 * Wraps one method on one target object, invokes it reflectively with an event, and holds the
 * executor that dispatchers run it on.
 */
package app.events;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class Subscriber {
    public final EventBus bus;
    public final Executor executor;
    public final Method method;
    public final Object target;

    public Subscriber(EventBus eventBus, Object obj, Method method) {
        this.bus = eventBus;
        this.target = Preconditions.checkNotNull(obj);
        this.method = method;
        // setAccessible lets non-public methods be invoked later without an
        // IllegalAccessException.
        method.setAccessible(true);
        this.executor = eventBus.b;
    }

    public void invokeSubscriberMethod(Object obj) throws InvocationTargetException {
        try {
            this.method.invoke(this.target, Preconditions.checkNotNull(obj));
        } catch (IllegalAccessException e) {
            throw new Error(app.util.BuilderAppender.concat("Method became inaccessible: ", obj), e);
        } catch (IllegalArgumentException e2) {
            throw new Error(app.util.BuilderAppender.concat("Method rejected target/argument: ", obj), e2);
        } catch (InvocationTargetException e3) {
            // Errors thrown by the subscriber propagate unwrapped, while any other cause is
            // rethrown still wrapped.
            if (e3.getCause() instanceof Error) {
                throw ((Error) e3.getCause());
            }
            throw e3;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Subscriber) {
            Subscriber subscriber = (Subscriber) obj;
            // The target is compared by identity, not equals, so equal but distinct objects give
            // separate subscribers; hashCode uses identityHashCode to stay consistent with this.
            if (this.target == subscriber.target && this.method.equals(subscriber.method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.target) + ((this.method.hashCode() + 31) * 31);
    }
}
