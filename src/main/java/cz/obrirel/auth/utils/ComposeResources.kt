/*
 * Turns Android resources into Compose values. The annotatedStringResource overloads load a
 * string, optionally formatted, and hand it to rememberTaggedString so tag markup becomes styled
 * spans. typedArrayResource reads an array of resource ids, and all of them read resources inside
 * composition.
 */
package cz.obrirel.auth.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    tags: Map<String, Tag> = defaultTags(),
): AnnotatedString = rememberTaggedString(stringResource(id), tags)

@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    tags: Map<String, Tag> = defaultTags(),
    vararg formatArgs: Any
): AnnotatedString = rememberTaggedString(stringResource(id, *formatArgs), tags)

@Composable
@ReadOnlyComposable
fun resources(): Resources {
    // Read so that callers recompose when the configuration changes.
    LocalConfiguration.current
    return LocalContext.current.resources
}

@SuppressLint("Recycle")
@Composable
fun typedArrayResource(@ArrayRes id: Int): List<Int> {
    val resources = resources()
    // Keyed on id and resources, so the array is read again only when either changes. Entries
    // without a resource id come back as 0, and the TypedArray is recycled once it has been
    // copied.
    return remember(id, resources) {
        val typedArray = resources.obtainTypedArray(id)
        typedArray.run {
            Array(length()) {
                getResourceId(it, 0)
            }.also {
                recycle()
            }
        }.toList()
    }
}
