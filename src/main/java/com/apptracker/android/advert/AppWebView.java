/*
 * Loads an ad's HTML with JavaScript on and the AppJSInterface bridge attached, and routes its
 * WebViewClient events to the listener. A finished page reports the module loaded and, unless
 * visibility control is off, shows its elements. A navigation other than to loadingURL counts as a
 * close or a link, and a load error reports failure with its description. Link clicks leave the
 * view through openUrl.
 */
package com.apptracker.android.advert;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apptracker.android.listener.AppModuleControllerListener;
import com.apptracker.android.util.AppConstants;
import com.apptracker.android.util.AppLog;

/**
 * A web view showing an ad's HTML: tells its listener when the page is loaded, a link or the close is clicked.
 */
public class AppWebView extends WebView {

    private final AppModuleControllerListener listener;
    private String loadingURL;
    private boolean openNative;
    /**
     * True by default, so onPageFinished calls showElements unless setVisibilityControl(false) was
     * called before the page finished.
     */
    private boolean visibilityControl = true;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AppWebView(Context context, AppModuleControllerListener moduleListener) {
        super(context);
        listener = moduleListener;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new AppJSInterface(this, listener), AppJSInterface.decode(""));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onAppModuleLoaded(AppWebView.this);
                if (visibilityControl) {
                    listener.showElements(AppWebView.this);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The view's own load of loadingURL goes ahead, since returning false lets WebView
                // load it. If loadingURL is null, equals is false and every navigation counts as a
                // click.
                if (url.equals(loadingURL)) {
                    return false;
                }
                // Both branches return true below, so neither a close nor a link loads in this
                // view; a link is reported to the listener before it is opened outside.
                if (url.contains(AppConstants.CLOSEKEYWORD)) {
                    listener.onCloseClick(AppWebView.this, true);
                } else {
                    listener.onLinkClick(AppWebView.this, url);
                    openUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onAppModuleFailed(getContext(), description);
            }
        });
    }

    // Opens a clicked link outside the ad: in a browser, or in the link's own app when openNative.
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The selector limits the intent to an app in the browser category. With openNative, the
        // plain ACTION_VIEW intent goes to whichever app handles the URL.
        if (!openNative) {
            intent.setSelector(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        }
        // NEW_TASK is needed because the view's Context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.printStackTrace("", e);
        }
    }

    // The URL the view loads itself, which is not a click.
    public void setLoadingURL(String url) {
        loadingURL = url;
    }

    public void setOpenNative(boolean openNative) {
        this.openNative = openNative;
    }

    public void setVisibilityControl(boolean visibilityControl) {
        this.visibilityControl = visibilityControl;
    }

    public static void showInternetDialog(Context context) {
        Toast.makeText(context, AppConstants.MODULE_ERROR_NETWORK, Toast.LENGTH_LONG).show();
    }
}
