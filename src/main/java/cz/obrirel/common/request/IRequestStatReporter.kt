package cz.obrirel.common.request

/**
 * O jake se pocitadlo stara, tam se ulozi cas trvani requestu
 */
fun interface IRequestStatReporter {
    /**
     * The name passed in is the simple class name of the request, and the time is in milliseconds.
     */
    fun reportRequestTime(requestName: String, requestTime: Long)
}
