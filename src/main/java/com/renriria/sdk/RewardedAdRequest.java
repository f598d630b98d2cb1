package com.renriria.sdk;

import android.webkit.WebView;

/**
 * A request to the AdZone servers for a rewarded ad unit.
 */
class RewardedAdRequest extends AdRequest {
    RewardedAdRequest(WebView webView, String adUnitID, RewardedAdRequestListener listener) {
        super(webView, adUnitID, "rewarded");
    }
}
