/*
 * Downloads the image at url through Glide and blocks until the file is ready. It then turns that
 * file into an album-art content URI through MediaImageContentProvider. Any exception is printed
 * and the result is Uri.EMPTY, never null.
 */
package app.media2

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import cz.obrirel.common.media.MediaImageContentProvider
import kotlinx.coroutines.CoroutineScope

class AlbumArtUriLoader(val context: Context, val url: String) : suspend (CoroutineScope) -> Uri? {

    override suspend fun invoke(scope: CoroutineScope): Uri? {
        return try {
            val imageFile = Glide.with(context).downloadOnly().load(url).submit().get()

            MediaImageContentProvider.asAlbumArtContentURI(imageFile, context)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.EMPTY
        }
    }
}
