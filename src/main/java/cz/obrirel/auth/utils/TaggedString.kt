/*
 * Converts markup such as <b>...</b> into an AnnotatedString. One regex splits the trimmed text
 * into plain and tagged segments, which are then appended with the matching tag's style. The
 * composable wrapper recomputes only when the text or tags change.
 */
package cz.obrirel.auth.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import segment.TextSegment

@Composable
fun rememberTaggedString(
    text: String,
    tags: Map<String, Tag> = defaultTags(),
): AnnotatedString = remember(text, tags) { createTaggedString(text, tags) }

fun defaultTags(): Map<String, Tag> = mapOf("b" to Tag(SpanStyle(fontWeight = FontWeight.Bold)))

fun createTaggedString(
    text: String,
    tags: Map<String, Tag> = defaultTags(),
): AnnotatedString {
    val tagKeys = tags.keys.toList()
    val input = text.trim()

    // Each tag key contributes one capture group, in the order of tagKeys.
    val pattern = tagKeys.joinToString("|") { """<$it>(.*?)</$it>""" }.toRegex()
    val matchResults = pattern.findAll(input)

    val segments = mutableListOf<TextSegment>()
    var currentIndex = 0

    // Example with the default tags: in "Hi <b>Bob</b>!" the match spans 3..12. That gives "Hi "
    // untagged and "Bob" tagged b, and currentIndex becomes 13, leaving "!" for the tail step.
    for (matchResult in matchResults){
        val unformattedText = input.substring(currentIndex, matchResult.range.first)
        segments += TextSegment(unformattedText, "")

        // Group 0 is the whole match, so it is skipped. Group n belongs to tagKeys[n - 1], and
        // only the group of the alternative that matched is non-null.
        for ((tagIndex, group) in matchResult.groups.withIndex()) {
            if (group == null || tagIndex <= 0)
                continue

            val tagKey = tagKeys[tagIndex - 1]
            segments += TextSegment(group.value, tagKey)
        }
        currentIndex = matchResult.range.last + 1
    }

    if (currentIndex < input.length) {
        val unformattedText = input.substring(currentIndex)
        segments += TextSegment(unformattedText, "")
    }

    val builder = AnnotatedString.Builder()
    for (segment in segments) {
        // Untagged segments carry the key "", which finds no style unless a tag is keyed by the
        // empty string.
        val tag = tags[segment.tag]
        val segmentText = segment.text
        if (tag == null) {
            builder.append(segmentText)
        } else {
            builder.withStyle(tag.style) {
                append(segmentText)
            }
        }
    }
    return builder.toAnnotatedString()
}
