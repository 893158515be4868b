/*
 * Shows a gallery as one large image plus up to three preview thumbnails, loading each URL through
 * Glide. The init block inflates the layout and wires the clicks, and setData decides which
 * thumbnails and the "more" text appear from the list size. Clicks on the large image or a
 * thumbnail report index 0 to 3 to the listener; that index is also the item's position in the
 * list given to setData. An info button shows or hides the title and subtitle overlay.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.gallery.item.GalleryItem

open class GalleryMoleculeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        /**
         * Base index into the list; the thumbnails read the items at offsets 1 to 3 from it.
         */
        const val defaultIndex = 0
    }

    var mListener: OnGalleryMoleculeClickListener? = null
    var mImages: List<GalleryItem> = ArrayList()
    var mImage0: ImageView? = null
    var mImage0TextTitle: TextView? = null
    var mImage0TextSubtitle: TextView? = null
    var mPreviewImagesLayout: LinearLayout? = null
    var mImage1: ImageView? = null
    var mImage2: ImageView? = null
    var mImage3: ImageView? = null
    var mImage3Shadow: FrameLayout? = null
    var mText: TextView? = null

    init {
        // Inflates into this FrameLayout, so the findViewById calls below search the inflated
        // children.
        inflate(context, R.layout.gallery_molecule_view, this)

        mImage0 = findViewById<ImageView?>(R.id.image0)?.apply {
            setOnClickListener(this@GalleryMoleculeView)
        }
        mImage0TextTitle = findViewById(R.id.image0_text_title)
        mImage0TextSubtitle = findViewById(R.id.image0_text_subtitle)
        mPreviewImagesLayout = findViewById(R.id.preview_images_layout)
        // The thumbnails start hidden and are shown only by setData.
        mImage1 = findViewById<ImageView?>(R.id.image1)?.apply {
            visibility = View.GONE
            setOnClickListener(this@GalleryMoleculeView)
        }
        mImage2 = findViewById<ImageView?>(R.id.image2)?.apply {
            visibility = View.GONE
            setOnClickListener(this@GalleryMoleculeView)
        }
        mImage3 = findViewById<ImageView?>(R.id.image3)?.apply {
            visibility = View.GONE
            setOnClickListener(this@GalleryMoleculeView)
        }
        mImage3Shadow = findViewById(R.id.image3_shadow_layout)
        mText = findViewById<TextView?>(R.id.text)?.apply { visibility = View.GONE }

        // The overlay text starts hidden, and the info button flips it between VISIBLE and GONE.
        val viTextLayout = findViewById<LinearLayout>(R.id.image0_text).apply { visibility = GONE }
        // Info button shows or hides the overlay text
        findViewById<ImageView?>(R.id.image0_info)?.setOnClickListener {
            viTextLayout.visibility =
                if (viTextLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // This view is not one of mImage0 to mImage3, so its clicks reach onClick but report
        // nothing.
        findViewById<FrameLayout?>(R.id.image0_group)?.setOnClickListener(this)
    }

    /**
     * Any view other than the four images returns before the listener is called, and a null
     * listener ignores every click.
     */
    override fun onClick(view: View) {
        mListener?.onGalleryMoleculeClick(
            when (view) {
                mImage0 -> 0
                mImage1 -> 1
                mImage2 -> 2
                mImage3 -> 3
                else -> return
            }
        )
    }

    open fun setData(data: List<GalleryItem>, overlayTitle: String? = null, overlaySubtitle: String? = null) {
        // An empty list returns early and leaves the previous images and visibility in place.
        if (data.isEmpty()) return
        mImages = data

        val imageToDisplay0 = data[0]
        mImage0?.let { Glide.with(context).load(imageToDisplay0.url).into(it) }
        // Explicit overlay text takes precedence over the first item's title and subtitle.
        mImage0TextTitle?.text = overlayTitle ?: imageToDisplay0.title
        mImage0TextSubtitle?.text = overlaySubtitle ?: imageToDisplay0.subtitle

        // Resets the preview state on each call so a shorter list does not leave stale thumbnails
        // or text visible.
        mPreviewImagesLayout?.visibility = View.VISIBLE
        mImage2?.visibility = View.GONE
        mImage3?.visibility = View.GONE
        mText?.visibility = View.GONE
        when (mImages.size) {
            1 -> {
                // With one item the whole preview row is hidden, so mImage1 needs no reset.
                mPreviewImagesLayout?.visibility = View.GONE
            }
            2 -> {
                mImage1?.let { Glide.with(context).load(mImages[defaultIndex + 1].url).into(it) }
                mImage1?.visibility = View.VISIBLE
            }
            3 -> {
                mImage1?.let { Glide.with(context).load(mImages[defaultIndex + 1].url).into(it) }
                mImage2?.let { Glide.with(context).load(mImages[defaultIndex + 2].url).into(it) }
                mImage1?.visibility = View.VISIBLE
                mImage2?.visibility = View.VISIBLE
            }
            else -> {
                // Reached for four or more items; only items 1 to 3 are loaded, whatever the list
                // size.
                mImage1?.let { Glide.with(context).load(mImages[defaultIndex + 1].url).into(it) }
                mImage2?.let { Glide.with(context).load(mImages[defaultIndex + 2].url).into(it) }
                mImage3?.let { Glide.with(context).load(mImages[defaultIndex + 3].url).into(it) }

                mImage1?.visibility = View.VISIBLE
                mImage2?.visibility = View.VISIBLE
                mImage3?.visibility = View.VISIBLE
                mText?.visibility = View.VISIBLE

                // Counts the items not shown among the four images: 7 items gives "3", and a
                // darkening foreground is placed on the last thumbnail.
                if (data.size > 4) {
                        mText?.text = resources.getString(
                            R.string.molecule_gallery_more, (data.size - 4).toString()
                        )
                        mImage3Shadow?.foreground =
                            AppCompatResources.getDrawable(context, R.color.gallery_molecule_shadow)
                } else {
                    // With exactly four items the text and the shadow are cleared, since a view
                    // reused after a longer list may still hold them.
                    mText?.text = null
                    mImage3Shadow?.foreground = null
                }
            }
        }
    }

    fun setOnGalleryMoleculeClickListener(listener: OnGalleryMoleculeClickListener) {
        this.mListener = listener
    }

    interface OnGalleryMoleculeClickListener {
        fun onGalleryMoleculeClick(position: Int)
    }
}
