/*
 * Returns, on each call, a polymorphic kotlinx serializer for NativeSklikModel, typed as Any.
 */
package ads

import cz.obrirel.ads.model.NativeSklikModel
import kotlinx.serialization.PolymorphicSerializer

object NativeSklikModelSerializerFactory : () -> Any {
    override fun invoke(): Any = PolymorphicSerializer(NativeSklikModel::class)
}
