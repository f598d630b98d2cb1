package com.renriria.sdk;

import android.webkit.WebView;

/**
 * A request to the AdZone servers for an expandable ad.
 */
class ExpandableAdRequest extends AdRequest {
    ExpandableAdRequest(WebView webView, String creativeIdentifier, AdRequestListener listener) {
        super(webView, creativeIdentifier, "expandable");
    }
}
