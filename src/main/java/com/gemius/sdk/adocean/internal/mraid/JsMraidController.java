/*
 * Declares the methods that page script in a WebView can call on an ad's MRAID bridge: actions
 * such as close, expand, open and resize, property getters and setters inherited from MraidActions
 * and MraidProperties, and two notifications from the script side. Every method carries
 * @JavascriptInterface, so an implementation exposed to a WebView makes each one reachable from
 * script.
 */
package com.gemius.sdk.adocean.internal.mraid;

import android.webkit.JavascriptInterface;

import m8.MraidActions;
import m8.MraidProperties;

/**
 * This interface contains functions available to be called by javascript.
 */
public interface JsMraidController extends MraidActions, MraidProperties {
    @Override
    @JavascriptInterface
    void close();

    @Override
    @JavascriptInterface
    void expand(String url);

    /**
     * Getters return String, a type the bridge can hand back to script directly.
     */
    @Override
    @JavascriptInterface
    String getCurrentPosition();

    @Override
    @JavascriptInterface
    String getDefaultPosition();

    @Override
    @JavascriptInterface
    String getExpandProperties();

    @Override
    @JavascriptInterface
    String getMaxSize();

    @Override
    @JavascriptInterface
    String getOrientationProperties();

    @Override
    @JavascriptInterface
    String getPlacementType();

    @Override
    @JavascriptInterface
    String getResizeProperties();

    @Override
    @JavascriptInterface
    String getScreenSize();

    @Override
    @JavascriptInterface
    String getState();

    @Override
    @JavascriptInterface
    String getVersion();

    /**
     * Returns a primitive boolean, which the bridge passes to script as is.
     */
    @Override
    @JavascriptInterface
    boolean isViewable();

    /**
     * Must be called when mraid.js is loaded at the mraid.js side.
     */
    @JavascriptInterface
    void mraidJsLoaded();

    /**
     * Communicates an onSizeChange event listener has been registered.
     */
    @JavascriptInterface
    void onSizeChangeEventListenerAdded();

    @Override
    @JavascriptInterface
    void open(String url);

    @Override
    @JavascriptInterface
    void resize();

    @Override
    @JavascriptInterface
    void setExpandProperties(String properties);

    @Override
    @JavascriptInterface
    void setOrientationProperties(String properties);

    @Override
    @JavascriptInterface
    void setResizeProperties(String properties);

    @Override
    @JavascriptInterface
    void useCustomClose(boolean useCustomClose);
}
