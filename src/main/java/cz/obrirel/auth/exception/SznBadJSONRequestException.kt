/*
 * Wraps a JSON parsing failure as an IOException, keeping it as the cause.
 */
package cz.obrirel.auth.exception

import java.io.IOException
import org.json.JSONException

class SznBadJSONRequestException(
    e: JSONException
) : IOException(e)
