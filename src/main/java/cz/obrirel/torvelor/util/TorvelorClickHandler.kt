/*
 * Handles links to torvelor.cz documents. It pulls the document uid out of a link and opens a
 * clicked document link in DetailActivity. It also tests URLs against the matching hosts or a
 * special domain.
 */
package cz.obrirel.torvelor.util

import android.app.Activity
import android.net.Uri
import cz.obrirel.cns.util.ILinkClickHandler
import cz.obrirel.torvelor.view.activity.DetailActivity

object TorvelorClickHandler : ILinkClickHandler {

  override fun getDocUidFromUri(uri: Uri): String? {
    // The uid is the last hyphen-separated part of the final path segment, e.g. a segment
    // "some-title-12345" yields "12345"; a segment without hyphens is returned whole, and a URI
    // without path segments yields null.
    val path = Uri.parse(uri.schemeSpecificPart).lastPathSegment ?: return null
    val parts = path.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return parts[parts.size - 1]
  }

  override val matchingHosts: List<String>
    get() = listOf("torvelor.cz", "www.torvelor.cz")

  override val isDevOrTest: Boolean = false

  override fun onOtherDocumentLinkClick(act: Activity, id: String) {
    // The third argument is true only when the link was clicked inside a DetailActivity that
    // already shows a document.
    act.let { DetailActivity.startActivityFromDocLink(it, id, it is DetailActivity && it.docId != null) }
  }

  fun isSpecialDomainDocument(url: String?): Boolean {
    val domain = Uri.parse(url).host
    // Case-insensitive, and a URL with no host yields false.
    return domain?.contains("special", true) ?: false
  }

  fun containsMatchingHost(url: String): Boolean {
    val domain = Uri.parse(url).host
    // Substring matching means any host containing "torvelor.cz", subdomains included, is accepted.
    return domain != null && matchingHosts.any { domain.contains(it, true) }
  }
}
