/*
 * Tells DiffUtil which rows of two WrapContent lists match, so the recycler updates only what
 * changed. A null list counts as empty. Two items match when both contents are null, or when they
 * share a runtime class and then: documents have equal uid and updated value, any two ads match,
 * and anything else must be equal by equals.
 */
package cz.obrirel.torvelor.util

import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

/**
 * Callback for computing diff between recycler data sets
 *
 * @param oldList        first/old recycler data set
 * @param newList        new data set that should be used in recycler
 */
class TorvelorDiffUtilCallback(private val oldList: List<WrapContent<*>>?, private val newList: List<WrapContent<*>>?) : DiffUtil.Callback() {

  override fun getOldListSize(): Int = oldList?.size ?: 0

  override fun getNewListSize(): Int = newList?.size ?: 0

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldContent = oldList?.get(oldItemPosition)?.content
    val newContent = newList?.get(newItemPosition)?.content
    if (oldContent == null || newContent == null) {
      return oldContent == newContent
    }

    // Different runtime classes never match, whatever equals would return.
    if (oldContent::class.java != newContent::class.java) {
      return false
    }

    if (oldContent is Document && newContent is Document) {
      return oldContent.uid == newContent.uid && oldContent.updated == newContent.updated
    }

    if (oldContent is AdModel && newContent is AdModel) {
      // Every ad counts as the same item as every other ad.
      return true
    }

    return oldContent == newContent
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldContent = oldList?.get(oldItemPosition)?.content
    val newContent = newList?.get(newItemPosition)?.content
    // Content equality reuses the item check, so a document whose updated value changes is treated
    // as a different item, not as a changed one.
    return if (oldContent is AdModel && newContent is AdModel) {
      true
    } else {
      areItemsTheSame(oldItemPosition, newItemPosition)
    }
  }
}
