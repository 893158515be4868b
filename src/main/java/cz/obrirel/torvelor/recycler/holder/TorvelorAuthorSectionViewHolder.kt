/*
 * Binds an Author into a list row: name and role text, a circular photo or a placeholder, and a
 * row click forwarded to clickListener. The listener is held only through a WeakReference, so the
 * holder does not keep it alive. Once it has been collected, get returns null and clicks do
 * nothing.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.widget.CircleImageView
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.torvelor.R

import java.lang.ref.WeakReference

/**
 * Custom view for author section.
 */
class TorvelorAuthorSectionViewHolder(view: View) : FontScalableViewHolder<Author>(view), IClickableViewHolder {

    /**
     * Name.
     */
    val nameTxt: TextView? = view.findViewById(R.id.doc_title)

    /**
     * Role.
     */
    val roleTxt: TextView? = view.findViewById(R.id.AuthorRole)

    /**
     * Author image.
     */
    val mainImg: CircleImageView? = view.findViewById(R.id.doc_image)

    /**
     * Click listener.
     */
    private var clickListenerRef: WeakReference<IClickableViewholderListener>? = null

    override val layout: Int get() = R.layout.author_section_layout

    override fun bind(item: Author) {
        nameTxt?.text = item.name
        roleTxt?.text = item.role

        // The view lookups are nullable, so a layout without the image view skips photo handling
        // entirely.
        mainImg?.also { img ->
            if (item.media?.hasImage() == true) {
                val authorPhotoUrl = item.media?.let {
                    it.resizeByWidthDp(
                        itemView.context,
                        itemView.context.resources.getDimension(R.dimen.author_section_image_size),
                        item.media?.trims?.get(Trims.TrimType.SQUARE)
                    )
                }

                // The photo is requested at the author_section_image_size dimension using the
                // SQUARE trim. CnsUtil picks the Glide disk cache setting from the URL before the
                // image is loaded as a bitmap into the view.
                CnsUtil.decideDiskCacheStrategy(
                    Glide.with(itemView.context).asBitmap().load(authorPhotoUrl),
                    authorPhotoUrl
                ).into(img)
            } else {
                // Clearing cancels any Glide load still pending for this view from an earlier
                // bind, so that load cannot overwrite the placeholder.
                Glide.with(itemView.context).clear(img)
                img.setImageResource(R.drawable.ic_author_placeholder)
            }
        }

        itemView.setOnClickListener { clickListener?.onHolderClick(this, item) }
    }

    /**
     * Click listener, kept as a weak reference.
     */
    override var clickListener: IClickableViewholderListener?
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference(value)
        }

}
