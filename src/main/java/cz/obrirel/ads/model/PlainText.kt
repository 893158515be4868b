/*
 * Keeps a raw response string both in the base model and in data, which toString prints.
 */
package cz.obrirel.ads.model

import kotlinx.serialization.Serializable

/**
 * A response taken as it is: the text of a tracking hit or of an ad's fetched data.
 */
@Serializable
class PlainText : BaseModel {
    var data: String

    constructor(response: String) : super(response) {
        data = response
    }

    override fun toString(): String = "PlainText{data=$data}"
}
