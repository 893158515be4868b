package cz.obrirel.cns.model

import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.common.model.IBaseContent

/**
 * A content of a live article's post placed in the article's own list; holders bind [content].
 */
class OnlineWrapContent<out T : IBaseContent>(override val content: T) : IWrappedContent<T>, IBaseContent
