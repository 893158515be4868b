/*
 * Stateless predicate, usable as a plain function, that is true exactly when the given unwrapped
 * type is captured.
 */
package reflect.types

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.isCaptured
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

internal object CapturedTypeMatcher : (UnwrappedType) -> Boolean {
    override fun invoke(intersectType: UnwrappedType): Boolean {
        return intersectType.isCaptured()
    }
}
