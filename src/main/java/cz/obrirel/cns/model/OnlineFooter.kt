/*
 * A marker item placed after a live article's posts, carrying only an optional paging direction
 * that starts as null.
 */
package cz.obrirel.cns.model

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent

/**
 * The item below a live article's posts (load older posts).
 */
class OnlineFooter : IOnlineController {
    var pagingDirection: OnlineContentViewModel.OnlinePagingDirection? = null
}
