/*
 * Walks a tree of composition groups depth-first and keeps the path from the root to the group
 * being visited in groupStack, so that the SourceContext properties describe that group.
 * collectBounds pushes a group, recurses into its children, sets bounds and currentDepth, then
 * passes the group, itself and the children's results to builder, and finally pops the group.
 * builder must read the properties during that call, because they depend on the stack top. Parsed
 * source info is cached in entries, keyed by the raw sourceInfo string. name, parameters and
 * isInline read the top group, while location reads its parent and ancestors.
 */
package app.slots

import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.tooling.data.ParameterInformation
import androidx.compose.ui.tooling.data.SourceContext
import androidx.compose.ui.tooling.data.SourceLocation
import androidx.compose.ui.tooling.data.b
import androidx.compose.ui.tooling.data.c
import androidx.compose.ui.tooling.data.emptyBox
import androidx.compose.ui.tooling.data.n
import androidx.compose.ui.tooling.data.union
import androidx.compose.ui.unit.IntRect

class GroupSourceContext(
    val builder: (CompositionGroup, GroupSourceContext, ArrayList<Any>) -> Any?,
    val entries: MutableMap<String, Any?>,
) : SourceContext {
    val groupStack = ArrayDeque<CompositionGroup>()
    var currentDepth = 0

    override val name: String?
        get() {
            // Reads the top group's source info and returns the text between the prefix and the
            // first ')', so "C(Text)" yields "Text"; anything not starting with "C(" or "CC("
            // yields null.
            val sourceInfo = groupStack.last().sourceInfo ?: return null

            val prefixLength: Int
            if (sourceInfo.startsWith("CC(")) {
                // Inline group
                prefixLength = 3
            } else if (sourceInfo.startsWith("C(")) {
                prefixLength = 2
            } else {
                return null
            }

            val endParenIndex = sourceInfo.indexOf(')')
            // With the "C(" prefix, "C()" puts the paren at index 2 and gives null; with "CC(",
            // "CC()" passes the check and gives an empty name.
            return if (endParenIndex > 2) sourceInfo.substring(prefixLength, endParenIndex) else null
        }

    override val parameters: List<ParameterInformation>
        get() {
            val group = groupStack.last()
            val sourceInfo = group.sourceInfo
            if (sourceInfo != null) {
                // Parameters come only from a parsed cache entry; the group's data is copied into
                // a fresh list and passed along with it, and in every other case the list is
                // empty.
                val cacheEntry = findOrCreateEntry(sourceInfo)
                if (cacheEntry != null) {
                    val parameterValues = ArrayList<Any?>()
                    parameterValues.addAll(group.data)

                    return c(parameterValues, cacheEntry)
                }
            }

            return emptyList()
        }

    override var bounds: IntRect = emptyBox

    override val depth: Int
        get() = groupStack.size

    override val location: SourceLocation?
        get() {
            val groupStack = groupStack
            // The location is taken from the parent's entry, which is the group second from the
            // top, so a stack holding one group has no location.
            val parentGroup = if (groupStack.size > 1) groupStack[groupStack.size - 2] else null
            val sourceInfo = parentGroup?.sourceInfo ?: return null
            val parentEntry = findOrCreateEntry(sourceInfo) ?: return null
            var parent: CacheEntry? = parentEntry
            // Walk up the group stack until an entry with a name is found.
            var parentSearchLimit = 2
            while (parentSearchLimit < this.groupStack.size && parent?.name == null) {
                // Offset 2 means the grandparent, and each pass looks one group higher; a group
                // without source info leaves parent null, so the search continues.
                parent = parentSearchLimit++.let {
                    val group =
                        if (this.groupStack.size > it) this.groupStack[this.groupStack.size - it - 1] else null
                    val sourceInfo = group?.sourceInfo
                    if (sourceInfo != null) findOrCreateEntry(sourceInfo) else null
                }
            }

            var updatedDepth = currentDepth
            // currentDepth is this group's index among its parent's call-group children. Past the
            // end of positions, indexes wrap inside the repeating tail that starts at repeatFrom:
            // with 5 positions and repeatFrom 2, depth 7 gives ((7-2)%3)+2 = 4.
            if (updatedDepth >= parentEntry.positions.size &&
                parentEntry.repeatFrom >= 0 && parentEntry.repeatFrom < parentEntry.positions.size
            ) {
                val position = parentEntry.repeatFrom
                val length = parentEntry.positions.size - position
                updatedDepth = ((updatedDepth - position) % length) + position
            }

            if (updatedDepth < parentEntry.positions.size) {
                val groupPosition = parentEntry.positions[updatedDepth]
                // A missing line, offset or length becomes -1.
                val line = groupPosition.line ?: -1
                val offset = groupPosition.offset ?: -1
                val length = groupPosition.length ?: -1
                val name = parentEntry.name ?: parent?.name
                // The file offset comes from the entry that supplied the name: the parent's own if
                // it has a name, otherwise the last ancestor examined; if that gives nothing, it
                // is -1.
                val filePosition = if (parentEntry.name == null) if (parent != null) parent.offset else null else parentEntry.offset
                return SourceLocation(line, offset, length, name, filePosition ?: -1)
            }

            return null
        }

    override val isInline: Boolean
        get() {
            val sourceInfo = groupStack.last().sourceInfo
            return sourceInfo != null && sourceInfo.startsWith("CC")
        }

    /**
     * Parsed results are cached under the raw source string. A miss stores whatever n returns, and
     * only CacheEntry values come back; anything else gives null.
     */
    fun findOrCreateEntry(sourceInfo: String): CacheEntry? {
        val fileCache = entries
        var entryOrKey = fileCache[sourceInfo]
        if (entryOrKey == null) {
            entryOrKey = n(sourceInfo, null)
            fileCache[sourceInfo] = entryOrKey
        }
        return if (entryOrKey is CacheEntry) entryOrKey else null
    }

    fun collectBounds(
        group: CompositionGroup,
        depth: Int,
        nodes: ArrayList<Any>,
    ): IntRect {
        val currentNodes = ArrayList<Any>()
        var currentBounds = emptyBox
        // The group stays on the stack while its children and builder run, so every property read
        // inside builder describes this group.
        groupStack.addLast(group)

        // Process the child groups
        var subModifierIndex = 0
        for (subGroup in group.compositionGroups) {
            // Each child adds its results to currentNodes rather than nodes, so builder receives
            // only this group's direct children's results.
            val subBounds = collectBounds(subGroup, subModifierIndex, currentNodes)
            currentBounds = union(currentBounds, subBounds)

            // Only call groups (source info starting with "C") advance the index.
            val sourceInfo = subGroup.sourceInfo
            if (sourceInfo != null && sourceInfo.startsWith("C")) {
                subModifierIndex++
            }
        }

        // A layout node's own bounds replace the union of its children
        val layoutInfo = group.node as? LayoutInfo
        if (layoutInfo != null) {
            b(layoutInfo)?.let {
                currentBounds = it
            }
        }

        // These are set only after the child loop, because each recursive call overwrites
        // currentDepth and bounds with its own values.
        currentDepth = depth
        this.bounds = currentBounds
        val node = this.builder(group, this, currentNodes)
        if (node != null) {
            nodes.add(node)
        }
        // Popping after builder restores the stack for the parent, and the returned bounds feed
        // into the parent's union.
        groupStack.removeLast()
        return currentBounds
    }
}
