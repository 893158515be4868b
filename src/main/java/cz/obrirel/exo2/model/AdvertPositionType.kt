/*
 * Where an advert plays relative to the content.
 */
package cz.obrirel.exo2.model

enum class AdvertPositionType {
    PRE_ROLL,
    MID_ROLL,
    POST_ROLL;

    val isPreRoll: Boolean get() = this == PRE_ROLL
    val isMidRoll: Boolean get() = this == MID_ROLL
    val isPostRoll: Boolean get() = this == POST_ROLL

    companion object {
        /**
         * A start of 0 maps to PRE_ROLL and Long.MIN_VALUE to POST_ROLL; any other value, such as
         * 5000, maps to MID_ROLL.
         */
        fun fromStartAtMs(ms: Long): AdvertPositionType = when (ms) {
            0L -> PRE_ROLL
            Long.MIN_VALUE -> POST_ROLL
            else -> MID_ROLL
        }
    }
}
