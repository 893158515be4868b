package cz.obrirel.cns.model

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent

import java.lang.ref.WeakReference

/**
 * One post of a live article in the list, with the model that loads the posts.
 */
class OnlinePostContainer(
    val post: Post,
    val vmRef: WeakReference<OnlineContentViewModel>,
    val showDivider: MutableLiveData<Boolean> = MutableLiveData(true)
) : IBaseContent
