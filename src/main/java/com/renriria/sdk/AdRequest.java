package com.renriria.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.UUID;

/**
 * A request to the AdZone servers for one ad unit, loaded into its own WebView.
 */
public abstract class AdRequest {
    final WebView webView;
    final String adIdentifier;
    private final String adType;
    private final String identifier = UUID.randomUUID().toString();

    /**
     * @param adType Kind of ad, the last part of the ad server's path
     * @throws UnsupportedOperationException before Start has cached the AdZone host
     */
    AdRequest(WebView webView, String adIdentifier, String adType) {
        if (TextUtils.isEmpty(AdZone.getHost()))
            throw new UnsupportedOperationException("AdZone host is not cached, call Start first");
        this.webView = webView;
        this.adIdentifier = adIdentifier;
        this.adType = adType;
    }

    /**
     * @return Returns the identifier unique to this request; AdZone keys its request map by its hash
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Registers the request with AdZone and loads the ad from the AdZone server into the WebView.
     */
    void requestAd() {
        AdZone.addRequest(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(AdZone.getUserAgent());
        String url = "http://" + AdZone.getHost() + AdZone.getPath() + adType + "?id=" + Uri.encode(adIdentifier);
        AdZoneLogger.sharedLogger().debug("AdRequest", "Requesting " + url);
        webView.loadUrl(url);
    }
}
