package cz.obrirel.cns.model

import org.json.JSONArray

/**
 * The items that [item] reads from this array, nulls left out; empty for a null array.
 */
fun <T> JSONArray?.notNullItems(item: JSONArray.(Int) -> T?): List<T> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { item(it) }
