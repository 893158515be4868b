/*
 * Stateless factory that constructs a new DefaultBuiltIns on every call.
 */
package reflect.builtins

import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns

internal object DefaultBuiltInsFactory : () -> DefaultBuiltIns {
    override fun invoke(): DefaultBuiltIns = DefaultBuiltIns()
}
