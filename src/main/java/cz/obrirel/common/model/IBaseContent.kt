package cz.obrirel.common.model

/**
 * Marker interface for base content items.
 */
interface IBaseContent
