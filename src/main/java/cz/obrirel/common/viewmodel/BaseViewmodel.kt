/*
 * Base view model that is its own coroutine scope on Dispatchers.Default, bound to one Job.
 * Because onCleared cancels that scope, work launched from it stops when the view model is
 * cleared.
 */
package cz.obrirel.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

abstract class BaseViewmodel(app: Application) : AndroidViewModel(app), LifecycleObserver,
    CoroutineScope {
    private var job: Job = Job()
    /**
     * Recomputed on each access, always pairing the Default dispatcher with the same job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(null)

    public override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
