/*
 * Turns a listener object into subscribers: it fetches the methods a class-keyed cache holds for
 * the object's class and groups a new subscriber for each method under the type of that method's
 * first parameter.
 */
package app.events;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

public final class SubscriberRegistry {
    /**
     * Weak keys let class entries be collected once a class becomes unreachable, and both caches
     * are shared by every registry.
     */
    public static final LoadingCache HANDLERS_BY_CLASS = CacheBuilder.newBuilder().weakKeys().build(new AnnotatedMethodsLoader());
    public static final LoadingCache SUPERTYPES_BY_CLASS = CacheBuilder.newBuilder().weakKeys().build(new RawTypeLoader());
    public final EventBus bus;
    public final ConcurrentMap handlersByType = Maps.newConcurrentMap();

    public SubscriberRegistry(EventBus eventBus) {
        this.bus = Preconditions.checkNotNull(eventBus);
    }

    public final HashMultimap findSubscribers(Object obj) {
        HashMultimap create = HashMultimap.create();
        Class<?> cls = obj.getClass();
        ImmutableList methods;
        // A loader failure arrives wrapped; an unchecked cause is rethrown as itself, and anything
        // else is rethrown as the wrapper.
        try {
            methods = (ImmutableList) HANDLERS_BY_CLASS.getUnchecked(cls);
        } catch (UncheckedExecutionException e) {
            Throwables.throwIfUnchecked(e.getCause());
            throw e;
        }
        Iterator it = methods.iterator();
        while (it.hasNext()) {
            Method next = (Method) it.next();
            // Two methods that take the same event type give two subscribers under one key.
            Class<?> cls2 = next.getParameterTypes()[0];
            // Methods marked AllowConcurrentEvents get a plain subscriber; all others get one that
            // serializes calls.
            if (next.getAnnotation(AllowConcurrentEvents.class) != null) {
                create.put(cls2, new Subscriber(this.bus, obj, next));
            } else {
                create.put(cls2, new SynchronizedSubscriber(this.bus, obj, next));
            }
        }
        return create;
    }
}
