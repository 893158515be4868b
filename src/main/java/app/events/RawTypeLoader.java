/*
 * Cache loader that maps a class to an immutable set of its raw types from TypeToken, covering the
 * class itself, its superclasses and its interfaces.
 */
package app.events;

import com.google.common.cache.CacheLoader;
import com.google.common.collect.ImmutableSet;
import com.google.common.reflect.TypeToken;

public final class RawTypeLoader extends CacheLoader {
    @Override // com.google.common.cache.CacheLoader
    public final Object load(Object concreteClass) {
        return ImmutableSet.copyOf(TypeToken.of((Class) concreteClass).getTypes().rawTypes());
    }
}
