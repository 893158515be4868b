/*
 * Keeps a shared list of chosen section ids in step with one section's checkbox, and refuses an
 * uncheck that would leave fewer ids than the holder's minimum.
 */
package app.sectionconfig

import android.os.Handler
import android.os.Looper
import android.widget.CompoundButton
import cz.obrirel.cns.model.Section
import cz.obrirel.torvelor.sectionconfig.SectionViewHolder
import runnable.ContextRunnable

class SectionCheckChangeListener(
    private val savedIds: MutableList<Int>,
    private val item: Section,
    private val holder: SectionViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, selected: Boolean) {

        if (selected) {
            savedIds.add(item.uid)
        } else if (savedIds.size > holder.minCheckedCount) {
            // Kotlin's remove takes the element here, not an index, so the first entry equal to
            // this uid is dropped.
            savedIds.remove(item.uid)
        } else {
            // the minimum number of sections must stay checked
            holder.checkBox.setChecked(true)
            // The runnable is posted to the main looper, so it runs after this callback has
            // returned.
            Handler(Looper.getMainLooper()).post(
                ContextRunnable(holder.itemView.context, 2)
            )
        }
    }
}
