/*
 * A marker item placed before a live article's posts, with no state besides a nullable paging
 * direction that is null by default.
 */
package cz.obrirel.cns.model

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent

/**
 * The item above a live article's posts; [pagingDirection] is set while newer posts load.
 */
class OnlineHeader : IOnlineController {
    var pagingDirection: OnlineContentViewModel.OnlinePagingDirection? = null
}
