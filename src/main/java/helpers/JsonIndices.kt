@file:JvmName("JsonIndices")

package helpers

import org.json.JSONArray

/** The indices of this array from start to its end, for `for (i in array.indexIterator(0))`. */
fun JSONArray.indexIterator(start: Int): IntRange = start until length()
