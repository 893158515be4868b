/*
 * Pairs a SimpleType with a TypeConstructor in two final public fields, so one value carries both;
 * the constructor stores them as given.
 */
package app.types.bridge;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public final class SimpleTypeConstructorPair {
    public final SimpleType simpleType;
    public final TypeConstructor typeConstructor;
    public SimpleTypeConstructorPair(SimpleType simpleType, TypeConstructor typeConstructor) {
        this.simpleType = simpleType;
        this.typeConstructor = typeConstructor;
    }
}
