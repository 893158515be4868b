/*
 * Indexes KeyInfo entries by location, storing each entry's list position, a running node offset
 * and its node count; indexOf reads offsets and shiftOffsets rewrites them.
 */
package compose.frameclock

import androidx.compose.runtime.KeyInfo

class KeyIndexMap(val startIndex: Int, val keyInfos: List<KeyInfo>) {
    init {
        require(startIndex >= 0) { "Invalid start index" }
    }

    var cursor: Int = 0

    val groups = ArrayList<Any?>()

    val groupsByLocation: HashMap<Int, KeyGroupEntry>

    init {
        groupsByLocation = HashMap<Int, KeyGroupEntry>().apply {
            var offset = 0
            for (index in keyInfos.indices) {
                val keyInfo = keyInfos[index]
                // Offsets are running sums of nodes, so node counts 2, 3, 1 give offsets 0, 2, 5;
                // a repeated location overwrites the earlier entry.
                put(keyInfo.location, KeyGroupEntry(index, offset, keyInfo.nodes))

                offset += keyInfo.nodes
            }
        }
    }
    val length: Int by lazy {
        keyInfos.size + (
            if (keyInfos.isNotEmpty()) {
                val last = keyInfos.last()
                // For example, two entries whose last sits at location 5 with 3 nodes give 2 + 5 +
                // 3 = 10.
                last.location + last.nodes
            } else {
                0
            }
            )
    }

    fun indexOf(key: KeyInfo): Int {
        return groupsByLocation[key.location]?.offset ?: -1
    }

    // Sets the entry's node count and moves the offsets of the other entries at or after it.
    fun shiftOffsets(key: Int, offset: Int): Boolean {
        val entry = groupsByLocation[key]
        if (entry != null) {
            val start = entry.offset
            // An entry at offset 2 going from 3 to 5 nodes gives shift 2, so every other entry at
            // offset 2 or more gains 2, and an offset that would turn negative is left as is.
            val shift = offset - entry.nodes

            entry.nodes = offset

            if (shift != 0) {
                for (groupEntry in groupsByLocation.values) {
                    if (groupEntry.offset >= start && groupEntry != entry) {
                        val result = groupEntry.offset + shift
                        if (result >= 0) {
                            groupEntry.offset = result
                        }
                    }
                }
            }
            return true
        }
        return false
    }
}
