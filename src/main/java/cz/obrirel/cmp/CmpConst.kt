/*
 * Holds the string keys the module uses for extras and consent fields, plus a tag taken from this
 * object's class name.
 */
package cz.obrirel.cmp

object CmpConst {
    const val CONSENT_TYPE_EXTRA = "consent_type"
    const val CONSENT_TC_EXTRA = "consent_tc"
    const val CONSENT_ID_EXTRA = "consent_id"
    const val SID = "sid"
    const val RUSID = "rusId"
    const val TCSTRING = "tcString"
    const val MANUAL_OPEN = "manualOpen"
    /**
     * Recomputed on each access through reflection, giving "CmpConst".
     */
    val _TAG: String get() = CmpConst::class.java.simpleName
}
