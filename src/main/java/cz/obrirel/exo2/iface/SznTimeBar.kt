/*
 * Extends the media3 TimeBar with a setter for a buffering flag.
 */
package cz.obrirel.exo2.iface

import androidx.media3.ui.TimeBar

interface SznTimeBar : TimeBar {
    fun setBuffering(buffering: Boolean)
}
