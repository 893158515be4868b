/*
 * Listens for content changes and passes each change whose URI has a last path segment to an
 * IConsentObserver, using that segment as the consent id. The listener is held only weakly, so
 * after it is collected, later changes are dropped.
 */
package cz.obrirel.cmp.provider

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

import java.lang.ref.WeakReference
import java.util.Objects

class ConsentObserver(
        val authority: String,
        observer: IConsentObserver,
        handler: Handler
) : ContentObserver(handler) {

    companion object {
        val _TAG: String = "ConsentObserver"
    }

    private val observerRef = WeakReference(observer)

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // For a URI ending in consents/abc the id passed is abc. A null URI, or one with no path
        // segments, is ignored.
        uri?.lastPathSegment?.let {
            observerRef.get()?.onChange(selfChange = selfChange, consentId = it)
        }
        Objects.toString(uri)
    }
}
