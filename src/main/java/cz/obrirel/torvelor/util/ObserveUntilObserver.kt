/*
 * Forwards each value to observer, then detaches this wrapper from data as soon as predicate
 * accepts that value.
 */
package cz.obrirel.torvelor.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserveUntilObserver<T>(
        val observer: Observer<T?>,
        val predicate: (T?) -> Boolean,
        val data: LiveData<T?>
) : Observer<T?> {
    override fun onChanged(t: T?) {
        observer.onChanged(t)
        if (predicate.invoke(t)) {
            data.removeObserver(this)
        }
    }
}
