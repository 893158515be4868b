/*
 * Holds the span style applied to text enclosed by one tag.
 */
package cz.obrirel.auth.utils

import androidx.compose.ui.text.SpanStyle

data class Tag(val style: SpanStyle)
