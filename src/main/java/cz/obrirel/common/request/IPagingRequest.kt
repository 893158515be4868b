package cz.obrirel.common.request

/**
 *  Rozhraní pro možnost stránkování.
 */
interface IPagingRequest {
    /**
     * Parametr pro získání další stránky
     */
    val pagingParam: String

    /**
     * Konkretni hodnota parametru aktualni stranky
     */
    val pagingValue: String

    /**
     * Příznak zda existuje další stránka
     */
    var hasNext: Boolean

    /**
     * Přidá do stringu řetězec s pagingParamem a paging value
     * @param urlBuilder - string se stavajici url kam se ma pridat
     * @return - referenci na stejny objekt, ale s pridanym parametrem
     */
    fun addPagingUrlParam(urlBuilder: StringBuilder): StringBuilder {
        // The parameter is appended straight after the value with no separator, so pagingParam
        // must carry its own "&" and "=".
        with(urlBuilder) {
            // An empty value adds nothing, e.g. on the first page.
            if (pagingValue.isNotEmpty()) {
                append(pagingParam)
                append(pagingValue)
            }
        }

        // Returns the same builder, changed in place, so calls can be chained.
        return urlBuilder
    }
}
