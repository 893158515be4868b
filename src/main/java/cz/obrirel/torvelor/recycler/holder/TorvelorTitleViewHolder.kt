/*
 * Binds a title row and, while the row is attached, keeps a SectionStateObserver registered on the
 * host MainActivity's sectionVM sections for the row's timeline. The timeline setter holds the
 * logic. It unregisters the old observer, then either registers a new one or disables the title.
 * bind sets the timeline, attaching sets it again to re-register, and detaching unregisters.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.recycler.holder.TitleViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.MainActivity
import home.SectionStateObserver

open class TorvelorTitleViewHolder(
    itemView: View
) : TitleViewHolder(itemView), IAttachableViewHolder {

    val title: TextView = itemView.findViewById(R.id.title)
    private var sectionObserver: SectionStateObserver? = null
    var timeline: Timeline? = null
        set(value) {
            // If the view is not hosted by MainActivity, act is null and every observe or remove
            // call below is skipped through the safe calls.
            val act = itemView.activity as? MainActivity

            // Removing first keeps a reused or reattached row from leaving a second observer on
            // the shared sections.
            sectionObserver?.let {
                act?.sectionVM?.sections?.removeObserver(it)
            }

            if (value != null) {
                sectionObserver = SectionStateObserver(act, value, this, 1)
                act?.sectionVM?.sections?.observe(act, sectionObserver!!)
            } else {
                // With no timeline the title is made inert: it is disabled and its drawables and
                // click listener are cleared.
                title.run {
                    isEnabled = false
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    setOnClickListener(null)
                }
            }

            field = value
        }

    override fun bind(item: Title) {
        super.bind(item)
        timeline = item.timeline
    }

    override fun onViewAttachedToWindow() {
        // re-registers the sections observer for the current timeline
        timeline = timeline
    }

    override fun onViewDetachedFromWindow() {
        sectionObserver?.let {
            (itemView.activity as? MainActivity)?.sectionVM?.sections?.removeObserver(it)
        }
        sectionObserver = null
    }
}
