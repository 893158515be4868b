/*
 * Extracts the OAuth authorization code and state from a redirect URL's query string, and fails
 * with CodeParseException if either one is absent.
 */
package cz.obrirel.auth.token.oauth

import java.net.URI

class CodeParser {

    @Throws(CodeParseException::class)
    fun parseCodeFromUrl(url: String): Code {
        val urlParameters: List<String>
        try {
            // A malformed URL, or one with no query, throws a RuntimeException, which is rethrown
            // as CodeParseException.
            urlParameters = URI.create(url).query.split("&")
        } catch (e: RuntimeException) {
            throw CodeParseException(url, "Error parsing url.")
        }

        var state: String? = null
        var code: String? = null
        // If a name repeats, the last value wins, and unknown names are ignored; for
        // ?code=abc&state=xyz the result is Code("abc", "xyz").
        for (parameter in urlParameters) {
            val param = parameter.split("=")
            if (PARAMETER_CODE == param[0]) {
                code = param[1]
            } else if (PARAMETER_STATE == param[0]) {
                state = param[1]
            }
        }

        if (state == null && code == null) {
            throw CodeParseException(url, "There is no state nor code")
        } else if (state == null) {
            throw CodeParseException(url, "There is no state")
        } else if (code == null) {
            throw CodeParseException(url, "There is no code")
        } else {
            return Code(code, state)
        }
    }

    companion object {
        private const val PARAMETER_CODE = "code"
        private const val PARAMETER_STATE = "state"
    }
}
