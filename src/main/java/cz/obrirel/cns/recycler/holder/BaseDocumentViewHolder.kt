/*
 * Binds a Document to a list row with a title, a date and an optional main image, and forwards row
 * clicks to a listener. Subclasses provide the views, the date text and the image URL. Hooks can
 * change which media is used, give a fallback URL and adjust the image request. bind must run
 * before a click, because it installs the click handler. The listener is stored weakly and looked
 * up at click time.
 */
package cz.obrirel.cns.recycler.holder

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.setVisible

import java.lang.ref.WeakReference

abstract class BaseDocumentViewHolder(view: View) : FontScalableViewHolder<Document>(view),
    IClickableViewHolder {

    /**
     * Overwritten on every bind with the view model passed in, which may be null.
     */
    open var timelineViewmodel: ITimelineViewmodel? = null
    open var sectionTitle: String? = null

    /**
     * If the host Activity is finishing or destroyed, the early return leaves bind entirely, so
     * this call installs no click listener. The title and date are already set by then.
     */
    open fun bind(item: Document, vm: ITimelineViewmodel?) {
        timelineViewmodel = vm
        sectionTitle = vm?.title
        titleTxt?.text = item.title
        dateTxt?.text = getFormattedDate(item)

        mainImg?.let { iv ->
            val imgUrl =
                resizeCropImgUrl(getPreferredTimelineCaption(item)) ?: getFallbackImgUrl()
            // A null URL from both resizeCropImgUrl and getFallbackImgUrl hides the image view
            // instead of leaving an old image visible on a recycled row.
            if (imgUrl != null) {
                iv.setVisible(true)
                val context = iv.context
                // Keeps Glide.with from being called with an Activity that is finishing or
                // destroyed.
                if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    return
                }
                // onImgRequestBuilder sees the request before into() starts it; also returns the
                // same builder, so the hook's return value is ignored.
                CnsUtil.decideDiskCacheStrategy(Glide.with(iv.context).load(imgUrl), imgUrl)
                    .also { onImgRequestBuilder(it) }
                    .into(iv)
            } else {
                iv.setVisible(false)
            }
        }

        // The lambda reads clickListener at click time; if the weak reference has been cleared,
        // the safe call does nothing.
        itemView.setOnClickListener { clickListener?.onHolderClick(this, item) }
    }

    /**
     * The default uses the item's preferred timeline caption; the result may be null and is passed
     * unchanged to resizeCropImgUrl.
     */
    open fun getPreferredTimelineCaption(item: Document): Media? {
        return item.preferredTimelineCaption
    }

    /**
     * The default null means a row with no resolvable media URL shows no image.
     */
    open fun getFallbackImgUrl(): String? {
        return null
    }

    open fun onImgRequestBuilder(requestBuilder: RequestBuilder<Drawable>) {}

    /**
     * Takes possibly null media; returning null moves on to getFallbackImgUrl.
     */
    abstract fun resizeCropImgUrl(media: Media?): String?

    abstract fun getFormattedDate(item: Document): CharSequence

    abstract val titleTxt: TextView?

    abstract val dateTxt: TextView?

    abstract val mainImg: ImageView?

    // The listener is held weakly so the holder does not keep it alive
    private var clickListenerRef: WeakReference<IClickableViewholderListener?>? = null

    /**
     * Assigning null stores a WeakReference to null, so the getter then returns null.
     */
    override var clickListener: IClickableViewholderListener?
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference(value)
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
