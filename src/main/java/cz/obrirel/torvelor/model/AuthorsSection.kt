package cz.obrirel.torvelor.model

import cz.obrirel.torvelor.R

class AuthorsSection : VirtualSection() {

    companion object {
        /**
         * Used as both the uid and stableFakeUid, so it must not collide with any real section
         * uid.
         */
        val AUTHOR_SECTION_UID : Int = 1972519999
        const val AUTHOR_SECTION_ID : String = "author_section"
    }

    /**
     * Reports that this section handles its own errors.
     */
    override fun hasCustomErrorHandler() = true
    override val layoutId: Int
        get() = R.layout.view_authors
    override val stableFakeUid = AUTHOR_SECTION_UID
    override val isSectionConfigurable: Boolean
        get() = true

    init {
        name = "Auto\u0159i"
        uid = stableFakeUid
        id = AUTHOR_SECTION_ID
    }

}
