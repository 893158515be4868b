/*
 * Wraps one KSerializer in a final field, set once by the constructor.
 */
package app.serialization.cache;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {

    public final KSerializer serializer;
    public SerializerHolder(KSerializer serializer) {
        this.serializer = serializer;
    }
}
