/*
 * Shows a caller-supplied bitmap in a single image view. The nested data holder implements
 * IBaseContent, so a bitmap can be placed among other content items.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import cz.obrirel.cns.R
import cz.obrirel.common.model.IBaseContent

class BlurContentViewHolder(itemView: View) :
  BaseContentViewHolder<BlurContentViewHolder.BlurContentDataHolder>(itemView) {

  override val layout: Int
    get() = R.layout.item_content_blur

  /**
   * The view is looked up once, at construction, and reused on every bind.
   */
  private val blurImageView: ImageView = itemView.findViewById(R.id.content_blur)

  override fun bind(item: BlurContentDataHolder) {
    blurImageView.setImageBitmap(item.bitmap)
  }

  data class BlurContentDataHolder(
    val bitmap: Bitmap
  ) : IBaseContent
}
