/*
 * Base class for every event: a mutable params map plus two output flags, where addParam and the
 * indexed set both write into params.
 */
package cz.obrirel.stats

import cz.obrirel.stats.utils.Data

abstract class SznBaseEvent {

	var isTypedJsonOutput = false

	var allowJSONObjectParams = false

	var params = Data()

	/**
	 * Open so subclasses can intercept params; returns the event itself for chaining.
	 */
	open fun addParam(key: String, value: Any?) = apply {
		params.put(key, value)
	}

	operator fun set(key: String, value: Any?) {
		addParam(key, value)
	}
}
