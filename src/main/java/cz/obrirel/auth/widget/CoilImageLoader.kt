/*
 * Each call builds a new Coil ImageLoader for the given context with an SVG decoder added to its
 * components, so requests it runs can decode SVG images.
 */
package cz.obrirel.auth.widget

import android.content.Context
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder

object CoilImageLoader {

    private var cachedImageLoader: ImageLoader? = null

    fun getImageLoader(context: Context): ImageLoader {

        val imageLoader = ImageLoader.Builder(context)
            .components(
                ComponentRegistry.Builder()
                    .add(SvgDecoder.Factory())
                    .build()
            )
            .build()

        cachedImageLoader = imageLoader

        return imageLoader
    }
}
