/*
 * IOException carrying an optional error message, passed to the superclass.
 */
package cz.obrirel.cmp.request.exception

import java.io.IOException

class CmpNetworkException(errorMessage: String?) :
    IOException(errorMessage)
