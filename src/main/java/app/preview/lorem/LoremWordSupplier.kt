/*
 * Each call returns a[counter % wordCount] and then increments the shared counter, so counter 5
 * with wordCount 3 reads index 2.
 */
package app.preview.lorem

import androidx.compose.ui.tooling.preview.datasource.a
import kotlin.jvm.internal.Ref

internal class LoremWordSupplier(
    private val counter: Ref.IntRef,
    private val wordCount: Int,
) : () -> String {
    override fun invoke(): String = a[counter.element++ % wordCount]
}
