package homepage

import android.animation.ObjectAnimator
import android.view.View
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.torvelor.databinding.ViewSectionBinding
import cz.obrirel.torvelor.view.activity.MainActivity

/**
 * Click listener of the offline reload button: spins the button once,
 * then refreshes the timeline and fetches it again.
 */
class OfflineReloadClickListener(private val activity: MainActivity, private val binding: ViewSectionBinding, private val timeline: TimelineViewmodel, private val sectionIndex: Int):View.OnClickListener {
  override fun onClick(view: View) {
    // Rotates from the current angle to one full turn more, so repeated taps keep spinning without
    // a jump back to zero.
    val rotate_anim = ObjectAnimator.ofFloat(binding.offlineReload, View.ROTATION,
      binding.offlineReload.rotation ,
      binding.offlineReload.rotation+360f)
      .setDuration(600)
    rotate_anim.start()
    // Refresh runs before fetch so the new fetch starts from a reset timeline.
    timeline.refresh()
    timeline.fetch(this.activity, this.sectionIndex)
  }
}
