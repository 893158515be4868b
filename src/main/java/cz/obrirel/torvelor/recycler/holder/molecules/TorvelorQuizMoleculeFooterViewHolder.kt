/*
 * After the base evaluation, scrolls the detail screen back to the header of the quiz this footer
 * closes. It finds that header by searching the bound adapter's data for a QuizContentHeader whose
 * isPartOfQuiz accepts the footer. For plain content it scrolls the active fragment's RecyclerView
 * to that position; for nested infobox or online content it scrolls that list by a pixel distance
 * measured inside the holder's own parent list. If any step finds nothing, such as no footer, a
 * non-DetailActivity host, no matching header or an unlaid-out header, evaluate simply returns.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.graphics.Rect
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeFooterViewHolder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.databinding.ItemMoleculeQuizFooterBinding
import cz.obrirel.torvelor.view.activity.DetailActivity

class TorvelorQuizMoleculeFooterViewHolder(
    binding: ItemMoleculeQuizFooterBinding
) : QuizMoleculeFooterViewHolder(binding.root) {

    override fun evaluate() {
        super.evaluate()
        val footer = footer ?: return

        // The list that gets scrolled is the active detail fragment's, which may differ from the
        // list this holder sits in.
        val fragment = (itemView.getActivity() as? DetailActivity)?.getActiveDetailFragment() ?: return
        val rv = fragment.recyclerView ?: return
        val adapter = bindingAdapter as? BaseMoleculeAdapter<*, *> ?: return

        val headerIndex = adapter.data.indexOfFirst {
            (it as? QuizContentHeader)?.isPartOfQuiz(footer) == true
        }
        if (headerIndex == -1) return
        val rvParent = itemView.parent as? RecyclerView ?: return

        // Infobox and online content are nested, so scroll by offset instead of by position
        if (!isInfoboxContent && !isOnlineContent) {
            rv.scrollToPosition(headerIndex)
        } else {
            // Null when the header is not laid out in the parent list at the moment, and then no
            // scroll happens.
            val headerView = rvParent.layoutManager?.findViewByPosition(headerIndex)
            if (headerView == null) return

            // Picks the first child of the parent list that is at least partly on screen, since
            // getGlobalVisibleRect returns true only then.
            val firstVisibleView = rvParent.children.firstOrNull { view ->
                view.getGlobalVisibleRect(Rect())
            }
            if (firstVisibleView == null) return

            // Both values are relative to the parent list. For example, header top 120 and first
            // visible bottom 300 give scrollBy(0, -180), which moves the outer list back toward
            // the header.
            rv.scrollBy(0, headerView.top - firstVisibleView.bottom)

        }
    }

    /**
     * Null unless the host is a DetailActivity whose active fragment holds a DocumentDetail.
     */
    override fun getDocument(): DocumentDetail? {
        return (itemView.getActivity() as? DetailActivity)?.getActiveDetailFragment()?.doc as? DocumentDetail
    }
}
