/*
 * View impression event; url, query and premises are optional and set after construction.
 */
package cz.obrirel.stats

class ActionImpress(
	val view: String
) : SznBaseEvent() {
	var url: String? = null
	var query: String? = null
	var premises: LongArray? = null
}
