/*
 * Passes a simple function descriptor straight back unchanged, as a singleton one-argument
 * function.
 */
package kotlin.enumdescriptors

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

object SimpleFunctionIdentity : Function1<SimpleFunctionDescriptor, SimpleFunctionDescriptor> {
    override fun invoke(f: SimpleFunctionDescriptor): SimpleFunctionDescriptor = f
}
