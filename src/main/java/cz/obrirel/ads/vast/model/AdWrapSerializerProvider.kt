/*
 * Gives, when invoked, a serializer that reads and writes AdWrap values as either an Ad or a
 * VastTagModel.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

/** Builds the polymorphic serializer for the sealed [AdWrap] hierarchy. */
@OptIn(InternalSerializationApi::class)
object AdWrapSerializerProvider : () -> SealedClassSerializer<AdWrap> {
    override fun invoke(): SealedClassSerializer<AdWrap> {
        // Both arrays pair by index, so each subclass must share its position with its serializer.
        return SealedClassSerializer(
            "cz.obrirel.ads.vast.model.AdWrap",
            AdWrap::class,
            arrayOf(Ad::class, VastTagModel::class),
            arrayOf(Ad.serializer(), VastTagModel.serializer()),
        )
    }
}
