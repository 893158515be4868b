package cz.obrirel.exo2.model.ad

data class SznExo2AdGroup(
    var startTimeUs: Long,
    var ads: Collection<SznExo2AdHolder>?
) {
    // Groups without a start time are ordered last
    val orderPosition: Long = if (startTimeMs == Long.MIN_VALUE) Long.MAX_VALUE else startTimeMs

    /**
     * Long.MIN_VALUE is kept as it is, and other values are truncated, for example 5_500_900
     * becomes 5500.
     */
    val startTimeMs: Long
        get() = if (startTimeUs != Long.MIN_VALUE) (startTimeUs/1000) else startTimeUs
}
