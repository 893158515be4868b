/*
 * Acts as a one-argument function with two behaviours chosen by the public constructor. The
 * OffsetProvider form writes selection handle semantics into a receiver. The StringBuilder form
 * appends one URL-encoded byte per call, so callers feed bytes in order and read the builder
 * afterwards. The two boolean fields are shared by both behaviours: startHandle also means
 * space-as-plus, and urlSafe also picks the handle anchor.
 */
package compose.selection

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.selectionHandleInfoKey
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.ktor.http.URL_ALPHABET
import io.ktor.http.URL_PROTOCOL_PART
import io.ktor.http.percentEncode

class SelectionHandleOrUrlEncoder private constructor(
    private val mode: Int,
    private val startHandle: Boolean,
    private val urlSafe: Boolean,
    private val context: Any,
) : (Any?) -> Unit {
    /**
     * startHandle selects SelectionStart rather than SelectionEnd. urlSafe set to true anchors the
     * handle left, otherwise right.
     */
    constructor(provider: OffsetProvider, startHandle: Boolean, urlSafe: Boolean) : this(
        mode = 0,
        startHandle = startHandle,
        urlSafe = urlSafe,
        context = provider,
    )

    /**
     * spaceAsPlus is kept in the startHandle field. urlSafe set to true restricts literal output
     * to URL_ALPHABET, while false also lets URL_PROTOCOL_PART bytes through unencoded.
     */
    constructor(spaceAsPlus: Boolean, builder: StringBuilder, urlSafe: Boolean) : this(
        mode = 1,
        startHandle = spaceAsPlus,
        urlSafe = urlSafe,
        context = builder,
    )

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val receiver = value as SemanticsPropertyReceiver
                val position = (context as OffsetProvider).provide()
                // The position is queried anew on each call, and the handle is marked visible only
                // when that position is specified.
                receiver[selectionHandleInfoKey] = SelectionHandleInfo(
                    if (startHandle) Handle.SelectionStart else Handle.SelectionEnd,
                    position,
                    if (urlSafe) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right,
                    position.isSpecified,
                )
            }

            else -> {
                // toByte keeps only the low 8 bits, so 300 (0x12C) becomes 44 (0x2C).
                val byteValue = (value as Number).toByte()
                val builder = context as StringBuilder
                when {
                    // a space becomes either '+' or "%20"
                    byteValue == ' '.code.toByte() -> {
                        if (startHandle) builder.append('+') else builder.append("%20")
                    }

                    // The space case is tested first, so a space never reaches this branch or
                    // percent-encoding. Bytes in neither set fall through to percentEncode.
                    byteValue in URL_ALPHABET || (!urlSafe && byteValue in URL_PROTOCOL_PART) -> {
                        builder.append(byteValue.toInt().toChar())
                    }

                    else -> builder.append(byteValue.percentEncode())
                }
            }
        }
    }
}
