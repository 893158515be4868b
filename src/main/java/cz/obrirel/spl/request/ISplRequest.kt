package cz.obrirel.spl.request

import android.net.Uri
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.template.Templates
import java.net.URL

/**
 * Request for an SPL resource of a given [splVersion].
 *
 * The SPL link may already be complete (ending with the version, optionally
 * followed by one of [Templates.SPL_ENDINGS]); otherwise the version is
 * appended to the link when the [URL] is built.
 */
interface ISplRequest {
    val splVersion: SplVersion
    val splLink: String

    /**
     * This is rebuilt on every access. A malformed link makes the URL constructor throw
     * MalformedURLException.
     */
    val splUrl: URL
        get() = if (isSplUrlComplete) {
            URL(SplUtils.schemed(splLink))
        } else {
            URL(
                String.format(
                    "%s%s",
                    SplUtils.schemed(splLink),
                    splVersion.toString()
                )
            )
        }

    val uri: Uri
        get() = Uri.parse(splUrl.toString())

    /**
     * Trailing commas are ignored and matching is case-insensitive. The link counts as complete
     * when it ends with the version, or with "version,ENDING" for any entry in SPL_ENDINGS.
     */
    val isSplUrlComplete: Boolean
        get() =
            splLink.trimEnd(',')
                .endsWith(splVersion.toString(), true)
                    || Templates.SPL_ENDINGS.any {
                splLink.trimEnd(',')
                    .endsWith("$splVersion,$it", true)
            }
}
