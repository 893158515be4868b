/*
 * On click, asks the main activity to move to the timeline's section; a null activity makes the
 * click do nothing, whatever the kind.
 */
package home

import android.view.View
import cz.obrirel.cns.model.Timeline
import cz.obrirel.torvelor.view.activity.MainActivity

class TimelineClickListener(
   val activity: MainActivity?,
   val timeline: Timeline,
   val kind: Int,
) : View.OnClickListener {
   override fun onClick(v: View?) {
      when (kind) {
         0 -> activity?.moveToTimeline(timeline.sectionId)
         else -> activity?.moveToTimeline(timeline.sectionId)
      }
   }
}
