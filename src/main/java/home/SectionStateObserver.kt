/*
 * Updates a view by kind when the observed value changes. Kinds 0 and 1 ignore the value and
 * reread the section's availability from the main activity: kind 0 labels or hides a timeline
 * button, kind 1 sets a title's arrow or plus icon, and both attach a TimelineClickListener. Other
 * kinds cast the value to Boolean and refresh likes and discussion on the active detail tab.
 */
package home

import android.os.Parcelable
import androidx.lifecycle.Observer
import cz.obrirel.cns.model.Timeline
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.recycler.adapter.TorvelorDetailAdapter
import cz.obrirel.torvelor.recycler.holder.TorvelorTimelineButtonViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorTitleViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment
import cz.obrirel.common.util.CommonUtil.setVisibilityWithoutReservedSpace

/**
 * owner, timeline and holder are untyped, and each branch casts them to the types its kind
 * expects, so a mismatched kind throws ClassCastException.
 */
class SectionStateObserver(
   val owner: Any?,
   val timeline: Parcelable,
   val holder: Any,
   val kind: Int,
) : Observer<Any?> {
   override fun onChanged(value: Any?) {
      when (kind) {
         0 -> {
            val activity = owner as MainActivity?
            val source = timeline as Timeline
            val holder = holder as TorvelorTimelineButtonViewHolder

            val state = activity?.sectionVM?.isSectionAvailable(source.sectionId)
            // A null state (no activity or view model) yields no resource id, which hides the
            // button below.
            val resId = when (state) {
               true -> R.string.hp_timeline_button_more
               false -> R.string.hp_timeline_button_add // Add button
               else -> null
            }

            if (resId == null) {
               holder.getRootView().setVisibilityWithoutReservedSpace(false)
            } else {
               holder.getRootView().setVisibilityWithoutReservedSpace(true,
                  R.dimen.hp_timeline_button_margin_start,
                  R.dimen.hp_timeline_button_margin_top,
                  R.dimen.hp_timeline_button_margin_end,
                  R.dimen.hp_timeline_button_margin_bottom)

               with(holder.moreButton) {
                  setText(resId)
                  setOnClickListener(TimelineClickListener(activity, source, 0))
               }
            }
         }
         1 -> {
            val activity = owner as MainActivity?
            val source = timeline as Timeline
            val holder = holder as TorvelorTitleViewHolder

            val state = activity?.sectionVM?.isSectionAvailable(source.sectionId)
            // Drawable id 0 clears the end icon when the state is unknown.
            val drawableId = when (state) {
               true -> R.drawable.ic_arrow_forward
               false -> R.drawable.ic_plus
               else -> 0
            }
            with(holder.title) {
               // The title is enabled only when availability is known, whether true or false.
               isEnabled = state != null
               setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
               setOnClickListener(TimelineClickListener(activity, source, 1))
            }
         }
         else -> {
            val owner = owner as DetailFragment
            val timeline = timeline as TorvelorDocumentDetail
            val holder = holder as TorvelorDetailAdapter

            // Nothing happens once the fragment is detached or is hosted outside a DetailActivity.
            val parent = owner.activity as? DetailActivity
            if (parent != null) {
               val activeTab = (owner.activity as? DetailActivity)?.activePage == owner.tabPosition
               // value must be a non-null Boolean here, and the like check and discussion refresh
               // run only when it is true and this fragment's tab is the active page.
               if (value as Boolean && activeTab) {
                  parent.checkLike(timeline)
                  holder.refreshDiscussionData()
               }
            }
         }
      }
   }
}
