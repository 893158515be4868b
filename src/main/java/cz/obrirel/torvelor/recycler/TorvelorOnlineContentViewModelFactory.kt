/*
 * Builds the online-content view model for this screen: each request that passes the class check
 * gets a new TorvelorOnlineContentViewModel, and every one made by the same factory shares the
 * application, lifecycle owner, error handler, adapter and layout manager passed in here.
 */
package cz.obrirel.torvelor.recycler

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.torvelor.viewmodel.TorvelorOnlineContentViewModel

class TorvelorOnlineContentViewModelFactory(
    val app: Application,
    val lifecycleOwner: LifecycleOwner,
    val errorHandler: IErrorHandler,
    val adapter: DetailAdapter,
    val layoutManager: LinearLayoutManager
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes only when the requested class is OnlineContentViewModel or one of its
        // supertypes, such as ViewModel; asking for TorvelorOnlineContentViewModel itself reaches
        // the throw below.
        if (modelClass.isAssignableFrom(OnlineContentViewModel::class.java)) {
            return TorvelorOnlineContentViewModel(
                app,
                lifecycleOwner,
                errorHandler,
                adapter,
                false,
                layoutManager
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
