package cz.obrirel.common.util

import android.text.style.ForegroundColorSpan

/**
 * A [ForegroundColorSpan] that also keeps the start and end of the range it is meant for.
 */
class BoundedForegroundColorSpan(color: Int, val start: Int, val end: Int) : ForegroundColorSpan(color)
