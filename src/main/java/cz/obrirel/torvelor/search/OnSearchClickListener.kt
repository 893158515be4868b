/*
 * Single-method callback that hands a search query string to its implementer.
 */
package cz.obrirel.torvelor.search

interface OnSearchClickListener {

    fun onClick(query: String)
}
