/*
 * Data binding adapters for image and text views: a circle-cropped Coil image load with a
 * placeholder, a bold toggle and a drawable-by-id setter.
 */
package cz.obrirel.auth.widget

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

@BindingAdapter("roundedImageUrl", "placeholder")
fun ImageView.loadImageUrl(imageUrl: String?, placeholder: Int) {
    // A null or empty URL skips loading. The placeholder is then shown only when it is non-zero,
    // since 0 names no resource.
    if (imageUrl != null && imageUrl.isNotEmpty()) {
        val imageRequest = ImageRequest.Builder(context)
            .placeholder(placeholder)
            .error(placeholder)
            .data(imageUrl)
            .transformations(CircleCropTransformation())
            .target(this)
            .build()

        CoilImageLoader.getImageLoader(context).enqueue(imageRequest)
    } else {
        if (placeholder != 0) {
            setImageResource(placeholder)
        }
    }
}

@BindingAdapter("textBold")
fun TextView.setBold(isBold: Boolean) {
    if (isBold) {
        // Switches between the platform default typefaces, so any custom font family on the view
        // is replaced.
        setTypeface(Typeface.DEFAULT_BOLD)
    } else {
        setTypeface(Typeface.DEFAULT)
    }
}

@BindingAdapter("srcRes")
fun ImageView.setSrcRes(@DrawableRes resId: Int) {
    setImageResource(resId)
}
