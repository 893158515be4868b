/*
 * Maps each SPL format version to its link suffix; toString returns that suffix instead of the
 * constant's name.
 */
package cz.obrirel.spl.request

/**
 * Versions of the SPL format; [toString] gives the version as it stands at the end of an SPL link.
 */
enum class SplVersion(private val link: String) {
    SPL_2_3("spl2,3"),
    SPL_2_4("spl2,4"),
    SPL_2_6("spl2,6"),
    SPL_2_7("spl2,7");

    override fun toString(): String = link

    companion object {
        @JvmField
        val LATEST_SPL_VERSION = SPL_2_7
    }
}
