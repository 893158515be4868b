package cz.obrirel.torvelor.util

import android.net.Uri

import cz.obrirel.torvelor.BuildConfig

/**
 * Links into the web site that the app opens itself.
 */
object TorvelorLinkUtil {

    /** The web form for asking the editor with the given author id. */
    fun getAskEditorDeepLinkToAuthorId(authorId: String): String =
        Uri.parse(BuildConfig.SITE).buildUpon()
            .appendPath("zeptejte-se-redakce")
            .appendQueryParameter("authorId", authorId)
            .build()
            .toString()
}
