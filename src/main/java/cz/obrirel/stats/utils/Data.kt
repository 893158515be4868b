package cz.obrirel.stats.utils

/**
 * Parameters of one event, in the order they were added.
 */
class Data : LinkedHashMap<String, Any?>()
