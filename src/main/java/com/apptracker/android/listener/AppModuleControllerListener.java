/*
 * Callback contract between a web view showing an ad module and the object driving it: load and
 * failure results, close and link clicks, media and visibility requests, loading state, reward and
 * status queries.
 */
package com.apptracker.android.listener;

import android.content.Context;
import android.webkit.WebView;

public interface AppModuleControllerListener {

    void onAppModuleLoaded(WebView webView);

    void onAppModuleFailed(Context context, String error);

    void onCloseClick(WebView adView, boolean sendCloseTracking);

    void onLinkClick(WebView adView, String url);

    void controlMedia(WebView adView, String action);

    void hideElements(WebView adView);

    void showElements(WebView adView);
    
    void setLoading(WebView adView,boolean isLoading);
    
    void destroyAd(WebView nativeAd);

    boolean isModuleLoaded();
    
    boolean isModuleFailed();
    
    boolean isDisplayOnComplete();

    void onReward();

    void autoCacheModule(Context context);
}
