/*
 * Returns each callable descriptor it receives unchanged, as a singleton function object.
 */
package kotlin.enumdescriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

object CallableIdentity : Function1<CallableDescriptor, CallableDescriptor> {
    override fun invoke(f: CallableDescriptor): CallableDescriptor = f
}
