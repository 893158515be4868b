/*
 * On each call, supplies the fully qualified built-ins name for a primitive type or for its array
 * type, depending on kind.
 */
package reflect.builtins

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.FqName

internal class BuiltInFqNameProvider(
    private val primitiveType: PrimitiveType,
    private val kind: Int,
) : () -> FqName {
    // kind 0 names the array type, any other kind the primitive type itself
    private fun builtInFqName(): FqName {
        // For PrimitiveType.INT, kind 0 yields kotlin.IntArray and any other kind yields
        // kotlin.Int.
        return when (kind) {
            0 -> StandardNames.BUILT_INS_PACKAGE_FQ_NAME.child(primitiveType.arrayTypeName)
            else -> StandardNames.BUILT_INS_PACKAGE_FQ_NAME.child(primitiveType.typeName)
        }
    }

    override fun invoke(): FqName = builtInFqName()
}
