/*
 * Returns, on each call, a polymorphic kotlinx serializer for BaseModel, typed as Any.
 */
package ads

import cz.obrirel.ads.model.BaseModel
import kotlinx.serialization.PolymorphicSerializer

object BaseModelSerializerFactory : () -> Any {
    override fun invoke(): Any = PolymorphicSerializer(BaseModel::class)
}
