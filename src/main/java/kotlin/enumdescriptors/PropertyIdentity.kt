/*
 * Passes a property descriptor through unchanged, typed as a one-argument function object.
 */
package kotlin.enumdescriptors

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

object PropertyIdentity : Function1<PropertyDescriptor, PropertyDescriptor> {
    override fun invoke(f: PropertyDescriptor): PropertyDescriptor = f
}
