package cz.obrirel.torvelor.util

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Transformation to apply blur into glide bitmaps
 */
class BlurTransformation(context: Context) : BitmapTransformation() {

  private val renderScript = RenderScript.create(context)

  override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
    // A mutable ARGB_8888 copy is needed because the blur result is copied back into it on every
    // pass.
    val temp = toTransform.copy(Bitmap.Config.ARGB_8888, true)
    // Ten passes at radius 25, the largest the blur intrinsic accepts, give a much stronger blur
    // than one pass could.
    for (nbBlubs in 0 until 10) {
      val allocIn = Allocation.createFromBitmap(renderScript, temp, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
      val allocOut = Allocation.createTyped(renderScript, allocIn.type)
      val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
      blur.setRadius(25f)
      blur.setInput(allocIn)
      blur.forEach(allocOut)
      allocOut.copyTo(temp)
    }
    return temp
  }

  /**
   * The id of this transformation is written to the disk cache key, so blurred results are cached
   * apart from unblurred ones of the same image.
   */
  override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    messageDigest.update(getId().toByteArray(Charsets.UTF_8))
  }

  fun getId(): String = "blur"
}
