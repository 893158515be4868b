/*
 * Shows a button row for a timeline and links it to the main activity's sections through a
 * SectionStateObserver. The timeline setter does all the work. bind and re-attach only assign the
 * property, and the setter drops any old observer. For a non-null timeline it registers a new
 * observer; for null it hides the row and disables the button. Detaching removes the observer and
 * clears it, so the row observes nothing until it is attached again.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.MainActivity
import home.SectionStateObserver

open class TorvelorTimelineButtonViewHolder(itemView: View) : FontScalableViewHolder<Timeline>(itemView), IAttachableViewHolder {

    companion object {
        const val VIEW_TYPE = 0
    }
    /**
     * The root is the item view, and getItemView returns the same view.
     */
    override fun getRootView(): View = itemView

    val moreButton: TextView = itemView.findViewById(R.id.more_button)

    /** observer of the main activity's sections */
    private var sectionsObserver: SectionStateObserver? = null

    fun getItemView(): View = getRootView()

    var timeline: Timeline? = null
        set(value) {
            // This is null when the host is not a MainActivity. Then an observer may still be
            // created but is never registered.
            val mainActivity = getActivity(getRootView()) as? MainActivity

            //first remove previous observer
            sectionsObserver?.let { observer ->
                mainActivity?.sectionVM?.sections?.removeObserver(observer)
            }

            //set observer only when we have timeline
            if (value != null) {
                // A new observer is built for each assignment, after the previous one was removed
                // above.
                sectionsObserver = SectionStateObserver(mainActivity, value, this, 0)

                mainActivity?.sectionVM?.sections?.let { sections ->
                    sectionsObserver?.let {
                        //observe section changes
                        sections.observe(mainActivity, it)
                    }
                }
            } else {
                // Hides the row without reserving space. It also disables the button and clears
                // its listener, so the hidden row cannot act on a stale timeline.
                with(CommonUtil) { getRootView().setVisibilityWithoutReservedSpace(false) }
                moreButton.isEnabled = false
                moreButton.setOnClickListener(null)
            }
            // The field is assigned only after the observer has been swapped or the row hidden.
            field = value
        }

    override fun bind(item: Timeline) {
        timeline = item
    }

    override val layout: Int get() = R.layout.item_hp_timeline_button

    /**
     * Assigning the current value runs the setter again. A non-null timeline is re-registered with
     * the current activity, and a null timeline takes the hiding branch again.
     */
    override fun onViewAttachedToWindow() {
        //trigger timeline setter (to register observer again with current activity)
        this.timeline = timeline
    }

    /**
     * Only the observer is cleared and timeline is kept, so the next attach can rebuild the
     * observer from it.
     */
    override fun onViewDetachedFromWindow() {
        //remove sections observer
        sectionsObserver?.let { observer ->
            (getActivity(getRootView()) as? MainActivity)?.sectionVM?.sections?.removeObserver(observer)
        }
        sectionsObserver = null
    }

}
