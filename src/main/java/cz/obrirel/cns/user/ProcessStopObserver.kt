/*
 * Adds itself as an observer of the whole app process on first access, and sets inBackground to
 * true whenever the app stops.
 */
package cz.obrirel.cns.user

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object ProcessStopObserver : DefaultLifecycleObserver {

  init {
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  var inBackground = true

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
    inBackground = true
  }
}
