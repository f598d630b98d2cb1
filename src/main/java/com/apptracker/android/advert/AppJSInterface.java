/*
 * Carries calls made by the ad page's script into the module controller. Each exposed method only
 * queues a Runnable with webView.post, so the listener runs later, in the order the calls were
 * queued, on the view's UI thread rather than on the thread the script bridge calls in on. The
 * page gets no result back from any of them.
 */
package com.apptracker.android.advert;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.apptracker.android.listener.AppModuleControllerListener;

/**
 * The web view's JavaScript interface: hands the page's calls to the listener on the web view's thread.
 * Its decode hands its argument back unchanged (the code's strings stay hidden).
 */
public class AppJSInterface {

    /**
     * Set once in the constructor; every queued Runnable reads these same two references.
     */
    private final WebView webView;
    private final AppModuleControllerListener listener;

    public AppJSInterface(WebView webView, AppModuleControllerListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public static String decode(String s) {
        return s;
    }

    /**
     * The action string reaches the listener as the page sent it; it is final so the queued
     * Runnable can capture it.
     */
    @JavascriptInterface
    public void controlMedia(final String action) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.controlMedia(webView, action);
            }
        });
    }

    @JavascriptInterface
    public void hideElements() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.hideElements(webView);
            }
        });
    }

    @JavascriptInterface
    public void showElements() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.showElements(webView);
            }
        });
    }

    @JavascriptInterface
    public void setLoading(final boolean loading) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.setLoading(webView, loading);
            }
        });
    }

    @JavascriptInterface
    public void destroyAd() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.destroyAd(webView);
            }
        });
    }

    /**
     * Unlike the other calls, the listener's onReward gets no web view.
     */
    @JavascriptInterface
    public void onReward() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
            }
        });
    }
}
