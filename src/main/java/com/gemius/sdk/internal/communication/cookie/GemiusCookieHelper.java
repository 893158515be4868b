/*
 * Clears all WebView cookies after reading the cookie string for hit.gemius.pl, then hands that
 * string, the context and an optional listener to a removal callback. Removal runs asynchronously
 * through CookieManager, and listener notifications are queued on a single-thread executor.
 */
package com.gemius.sdk.internal.communication.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class responsible for deleting cookies except for gdyn cookie.
 */

public class GemiusCookieHelper {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Creates new instance of GemiusCookieHelper.
     */
    public GemiusCookieHelper() {
    }

    /**
     * A null listener means nothing is queued; otherwise the listener runs on callbackExecutor,
     * one notification at a time in submission order.
     */
    public static void notifyFinished(GemiusCookieHelper cookieHelper, OnFinishedListener onFinishedListener) {
        if (onFinishedListener != null) {
            cookieHelper.callbackExecutor.execute(new OnFinishedRunnable(onFinishedListener));
        }
    }

    public void removeAllCookiesExceptForGemiusGdynCookie(final Context ctx, OnFinishedListener onFinishedListener) {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Throwable t) {
            // Failure to obtain the CookieManager is rethrown unchecked with the original
            // throwable as cause, so the listener is not called in that case.
            throw new CookieManagerNotAvailableException(t);
        }
        // Read before removal, since removeAllCookies clears it; the saved string goes along with
        // the callback.
        String gdynCookie = cookieManager.getCookie("hit.gemius.pl");
        cookieManager.removeAllCookies(new CookieRemovalCallback(this, cookieManager, gdynCookie, ctx, onFinishedListener));
    }

    public static class CookieManagerNotAvailableException extends RuntimeException {
        public CookieManagerNotAvailableException(Throwable cause) {
            super(cause);
        }
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
