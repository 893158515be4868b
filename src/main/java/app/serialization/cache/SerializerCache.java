/*
 * Exposes one ConcurrentHashMap, created per instance, as a public cache field.
 */
package app.serialization.cache;

import java.util.concurrent.ConcurrentHashMap;

public final class SerializerCache {
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
