/*
 * Builds synthetic descriptors for an enum's static scope on demand, choosing the set by the kind
 * fixed at construction; nothing is built until invoke runs, and each call builds the list again.
 */
package kotlin.enumdescriptors

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorNonRoot
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory
import kotlin.reflect.jvm.internal.impl.resolve.scopes.StaticScopeForKotlinEnum

// kind 0 yields the valueOf/values functions, any other kind the entries property.
class EnumSyntheticDescriptors(private val scope: StaticScopeForKotlinEnum, private val kind: Int) :
    Function0<List<DeclarationDescriptorNonRoot>> {

    override fun invoke(): List<DeclarationDescriptorNonRoot> = when (kind) {
        0 -> listOf(
            DescriptorFactory.createEnumValueOfMethod(scope.a),
            DescriptorFactory.createEnumValuesMethod(scope.a)
        )
        else -> {
            // Any kind other than 0, such as 1 or -1, lands here; when scope.b is false nothing is
            // built, and listOfNotNull drops a null result, so the list holds zero or one entry.
            if (!scope.b) emptyList()
            else listOfNotNull(
                DescriptorFactory.createEnumEntriesProperty(scope.a)
            )
        }
    }
}
