/*
 * Maps enum entries to and from a string key that is read from each entry through a property, and
 * falls back to a default entry for null or unknown input. Decoding picks the matching entry, runs
 * the onDeserialized hook, then may report the fallback to Crashlytics; encoding writes the
 * entry's key.
 */
package cz.obrirel.ads.serializers

import cz.obrirel.ads.firebase.FirebaseCrashlytics
import kotlin.enums.EnumEntries
import kotlin.reflect.KProperty1
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal open class EnumKeySerializer<T : Enum<T>>(
    private val enumValues: EnumEntries<T>,
    private val key: KProperty1<T, String>,
    private val defaultValue: T,
    private val recordDefaultValue: Boolean = true,
) : KSerializer<T> {
    /**
     * Computed once, so that a fallback can be told apart from input that really names the
     * default.
     */
    private val defaultSerializedValue: String = key(defaultValue)

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("key", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        val type = decoder.decodeNullableSerializableValue(
            String.serializer().nullable
        )

        // The first entry in enumValues order whose key equals the decoded string wins; a null
        // string or no match gives defaultValue.
        var result = enumValues.firstNotNullOfOrNull { if (key(it) == type) it else null }
            ?: defaultValue

        onDeserialized(result)

        // For example, if the default's key is "unknown", the input "unknown" is not reported, but
        // "foo" or null is.
        if (recordDefaultValue && result == defaultValue && type != defaultSerializedValue) {
            FirebaseCrashlytics.recordException(
                IllegalArgumentException(
                    "Default value deserialized: class=${this::class.simpleName}; type=$type;",
                )
            )
        }

        return result
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeNullableSerializableValue(
            String.serializer().nullable,
            key(value),
        )
    }

    open fun onDeserialized(value: T) {}
}
