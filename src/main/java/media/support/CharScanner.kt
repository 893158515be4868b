/*
 * Scans a string with a cursor, position, that consume, consumeToken and consumeWhile move
 * forward. Each reading step first checks through Preconditions that the cursor is inside the
 * text, so reading past the end throws IllegalStateException. The companion parse looks at the
 * first characters to choose radix 16, 8 or 10, strips that prefix, and passes the radix as the
 * second constructor argument.
 */
package media.support

import com.google.common.base.CharMatcher
import com.google.common.base.Preconditions
import com.google.protobuf.t1_2

class CharScanner(regexRaw: String, kindsIn: Int, kind: Boolean) {
    @JvmField
    val kinds: String
    @JvmField
    var position: Int

    init {
        // Optionally wraps the raw text in parentheses, counting one more group.
        kinds = if (kind) t1_2.n("(", regexRaw, ')') else regexRaw
        position = if (kind) kindsIn+1 else kindsIn
    }

    constructor(a: String) : this(a, 0, false)

    constructor(s: String, kindsIn: Int) : this(s, kindsIn, false)

    /**
     * Any flags value with bit 2 set makes the start 0 and ignores kindsIn; for example flags 3
     * gives 0, while flags 1 keeps kindsIn.
     */
    constructor(s: String, kindsIn: Int, flags: Int) : this(s, if ((flags and 2) != 0) 0 else kindsIn, false)

    fun consume(expected: Char) {
        Preconditions.checkState(hasRemaining())
        Preconditions.checkState(peek() == expected)
        position++
    }

    fun consumeToken(matcher: CharMatcher): String {
        val start = position
        val result = consumeWhile(matcher)
        // Requires at least one matching character: if the character at the cursor doesn't match,
        // position stays at start and the check throws.
        Preconditions.checkState(position != start)
        return result
    }

    fun consumeWhile(matcher: CharMatcher): String {
        Preconditions.checkState(hasRemaining())
        val start = position
        // indexIn returns -1 when every remaining character matches, so position becomes -1.
        // hasRemaining then reports false and the whole tail is returned; for "abc1" with a letter
        // matcher from 0, position becomes 3 and "abc" is returned.
        position = matcher.negate().indexIn(kinds, start)
        return if (hasRemaining()) kinds.substring(start, position) else kinds.substring(start)
    }

    fun hasRemaining(): Boolean {
        // Also rejects the -1 that consumeWhile leaves after reaching the end.
        return position in 0 until kinds.length
    }

    fun peek(): Char {
        Preconditions.checkState(hasRemaining())
        return kinds[position]
    }

    companion object {
        @JvmStatic
        fun parse(s: String): CharScanner {
            var radix = 10
            var dropPrefixLength = 0
            if (s.isEmpty()) {
                throw NumberFormatException("empty string")
            }
            val sign = s[0]
            // The "0x" test comes before the lone '0' test, so "0x1f" counts as hex and not as
            // octal.
            if (s.startsWith("0x") || s.startsWith("0X")) {
                radix = 16
                dropPrefixLength = 2
            } else if (sign == '#') {
                radix = 16
                dropPrefixLength = 1
            } else if (sign == '0' && s.length > 1) {
                radix = 8
                dropPrefixLength = 1
            }
            return CharScanner(s.substring(dropPrefixLength),radix)
        }
    }
}
