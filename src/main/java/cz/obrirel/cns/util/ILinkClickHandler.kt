/*
 * Routes a tapped link inside the app. onLinkClick strips accents, opens mailto links in a mail
 * client, and otherwise chooses, in order, between scrolling the current document to its top, a
 * service-specific handler, opening another document by its numeric uid, and the web browser.
 * Implementers supply the matching hosts and uid extraction, and can hook in through
 * serviceSpecificResolve and lastInstanceHandleOverride, which decline by default.
 */
package cz.obrirel.cns.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.model.Document
import cz.obrirel.common.util.CommonUtil

import java.text.Normalizer

@Suppress("UNUSED")
interface ILinkClickHandler {

    /**
     * Hosts counted as this service's own. The first one starting with "www", or else the first
     * entry, is prefixed to relative links.
     */
    val matchingHosts: List<String>
    fun onOtherDocumentLinkClick(act: Activity, id: String)
    fun getDocUidFromUri(uri: Uri): String?

    val isDevOrTest: Boolean
        get() = false

    fun lastInstanceHandleOverride(act: Activity, uri: Uri): Boolean = false

    fun serviceSpecificResolve(act: Activity, uri: Uri): Boolean = false

    /**
     *
     * @param origUrl link URL, original
     * @param currentDetail Detail of currently opened document, or null when there is none
     */
    fun onLinkClick(act: Activity?, origUrl: String, recycler: RecyclerView?, currentDetail: Document? = null) {
        if (act == null || TextUtils.isEmpty(origUrl)) {
            return
        }

        // NFD splits accented letters into base letter plus combining mark, and the regex drops
        // the marks, so "č" becomes "c". The browser fallback also opens this stripped url.
        var url = Normalizer.normalize(origUrl, Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        var handled = false

        // A leading "/" marks a site-relative path. For example, "/clanek/5" becomes "//" + host +
        // "/clanek/5" before schemed() is applied.
        if (url.startsWith("/")) {

            val host = matchingHosts.firstOrNull { it.startsWith("www") } ?: matchingHosts.firstOrNull()
            if (!host.isNullOrEmpty()) {
                url = "//" + host + url
            }
        }

        if (url.startsWith("mailto:")) {
            //open mail client
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse(url)
            try {
                act.startActivity(emailIntent)
                // Returning skips all further routing. If no activity handles ACTION_SENDTO, the
                // mailto url continues down the normal path.
                return
            } catch (e: ActivityNotFoundException) {
                // no mail client, continue as a regular link
            }
        }

        val uri = Uri.parse(with(CommonUtil) { url.schemed() })
        var urlFinal = uri.toString()
        var element = uri

        if (isDevOrTest) {
            try {
                // Example: host "a.b.net" gives the suffix ".net", so every ".net" in the URL
                // becomes ".cz". A host without a dot makes substring throw, which restores the
                // parsed uri.
                val suffixHost = uri.host
                if (suffixHost != null) {
                    // swap the domain suffix for .cz and force https
                    urlFinal = urlFinal.replace(suffixHost.substring(suffixHost.lastIndexOf("."), suffixHost.length), ".cz")
                        .replace("http://", "https://")
                    element = Uri.parse(urlFinal)
                }
            } catch (e: Exception) {
                urlFinal = uri.toString()
                element = uri
            }
        }

        // A link counts as another document when it has no host or one of matchingHosts, and its
        // path contains "/clanek/". A null path never matches.
        val docUid = getDocUidFromUri(element)

        // nemáme hosta, nebo máme některý povolený se /clanek path segmentem
        val otherDocLink = element.host.let { it == null || matchingHosts.contains(it) }
                && element.path?.contains("/clanek/") ?: false

        // A link points at the shown document when its slug occurs in the final URL, or when the
        // extracted uid equals the document's uid.
        var openedOnline = false
        // this doc
        if (currentDetail != null && currentDetail.slug != null && (urlFinal.contains(currentDetail.slug!!)
                        || docUid != null && docUid == currentDetail.uid.toString())) {
            openedOnline = true
        }

        if (!otherDocLink && !openedOnline) {
            // is something domain specific?
            handled = serviceSpecificResolve(act, element)
        } else if (openedOnline) {
            //zpět na začátek článku
            val anchor = uri.fragment ?: return
            // Only the "top" fragment scrolls the recycler. A same-document link with no fragment
            // or with any other fragment returns without opening anything.
            when (anchor) {
                "top" -> {
                    recycler?.scrollToPosition(0)
                    handled = true
                }
                else -> return
            }
        } else if (docUid != null && docUid.matches("\\d+".toRegex())) {
            // Only purely numeric uids open another document. Any other uid falls through to the
            // browser.
            onOtherDocumentLinkClick(act, docUid)
            handled = true
        }
        if (!handled) {
            // The browser gets the accent-stripped url, not urlFinal, so the dev/test domain swap
            // does not reach it.
            if (!lastInstanceHandleOverride(act, element)) {
                // just show browser, it's out of our scope
                CnsUtil.showWebPage(act, url)
            }
        }
    }
}
