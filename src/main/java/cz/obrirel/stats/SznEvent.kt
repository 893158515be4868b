/*
 * Factory functions that build each event type from its required fields.
 */
package cz.obrirel.stats

object SznEvent {
	fun createEvent(action: String) = ActionEvent(action)

	fun createError(label: String, stackTrace: String?) = ActionError(label, stackTrace)

	fun createImpress(view: String) = ActionImpress(view)
}
