package segment

/** A piece of the text and the key of the tag that styles it ("" for plain text). */
data class TextSegment(val text: String, val tag: String)
