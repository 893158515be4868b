/*
 * A Glide request listener for bitmaps that passes each loaded bitmap to successAction and, when a
 * document uid, media and trim are all given and the context still exists, also stores the bitmap
 * through OfflineManager under the trim's type. Failures go to failAction.
 */
package cz.obrirel.cns.util

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.offline.OfflineManager

import java.lang.ref.WeakReference

class GlideDbCachingCallback(
    context: Context,
    val docUid: String?,
    val media: Media?,
    val mediaTrim: Trims.TrimType?,
    var failAction: (e: Exception?) -> Unit = {},
    var successAction: (e: Bitmap) -> Unit = {}
) : RequestListener<Bitmap> {

    // Held weakly so a pending image request does not keep the context alive; once it is
    // collected, the bitmap still reaches successAction but is not saved.
    var ctxRef: WeakReference<Context?> = WeakReference(context)

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        successAction(resource)
        if (docUid != null && media != null && mediaTrim != null)
            ctxRef.get()?.also {
                OfflineManager.getInstance(it).saveBitmap(docUid, media, resource, mediaTrim.type)
            }
        // Returning false lets Glide deliver the bitmap to its target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        failAction(e)
        return false
    }
}
