package cz.obrirel.cns.model

import cz.obrirel.common.model.IBaseContent

/**
 * An item of a live article's list that the live article's model drives (the header and the
 * footer that load newer and older posts).
 */
interface IOnlineController : IBaseContent
