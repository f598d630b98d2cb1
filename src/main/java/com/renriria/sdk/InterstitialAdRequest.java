package com.renriria.sdk;

import android.webkit.WebView;

/**
 * A request to the AdZone servers for an interstitial ad unit.
 */
class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(WebView webView, String adUnitID, AdRequestListener listener) {
        super(webView, adUnitID, "interstitial");
    }
}
