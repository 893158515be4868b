/*
 * Defines the authors virtual section with a fixed uid and id, its own layout and a custom error
 * handler, and marks it as configurable.
 */
package cz.obrirel.torvelor.model

import cz.obrirel.torvelor.R

class AuthorsSection : VirtualSection() {

    companion object {
        val AUTHOR_SECTION_UID : Int = 1972519999
        const val AUTHOR_SECTION_ID : String = "author_section"
    }

    override fun hasCustomErrorHandler() = true
    override fun getLayoutId() = R.layout.view_authors
    override fun getStableFakeUid() = AUTHOR_SECTION_UID
    override fun isSectionConfigurable() = true

    init {
        name = "Auto\u0159i"
        uid = getStableFakeUid()
        id = AUTHOR_SECTION_ID
    }

}
