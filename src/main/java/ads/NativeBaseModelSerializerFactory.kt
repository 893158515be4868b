/*
 * Returns, on each call, a polymorphic kotlinx serializer for NativeBaseModel, typed as Any.
 */
package ads

import cz.obrirel.ads.model.NativeBaseModel
import kotlinx.serialization.PolymorphicSerializer

object NativeBaseModelSerializerFactory : () -> Any {
    override fun invoke(): Any = PolymorphicSerializer(NativeBaseModel::class)
}
