package cz.obrirel.ads.vast.model

/**
 * Exception with error code.
 */
class VastException (val errorCode: Int) : Exception()
