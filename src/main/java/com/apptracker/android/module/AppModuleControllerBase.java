/*
 * Base for the module controllers, which implement AppModuleControllerListener. Subclasses supply
 * loading, display, layout and teardown. This class keeps the shared status flags, reports failure
 * to the app's AppModuleListener, fires tracking URLs on their own threads, and places a close
 * button whose click goes through onCloseClick, just like a close link in the page.
 * currentPlacement is static, so one value is shared by every controller, and failures and
 * auto-caching are reported under whichever placement was set last.
 */
package com.apptracker.android.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.apptracker.android.listener.AppModuleControllerListener;
import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.util.AppConstants;
import com.apptracker.android.util.AppLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the HTML and the video module controllers share: the module's state, tracking and the listener's calls.
 */
public abstract class AppModuleControllerBase implements AppModuleControllerListener {

    protected static String currentPlacement;
    protected AppAd currentAd;
    protected AppModuleListener moduleListener;
    protected AppModuleActivity moduleActivity;
    protected Handler handler;
    protected boolean moduleLoaded;
    protected boolean moduleFailed;
    protected boolean moduleDisplayed;
    protected boolean moduleStarted;
    protected boolean moduleLoading;
    protected boolean moduleClosed;
    protected boolean displayOnLoad;
    protected boolean rewardNotified;
    /**
     * Created on the first applyClosePosition call and reused afterwards, so the position and web
     * view of that first call stay in effect.
     */
    private Button closeButton;

    public abstract void loadingModule(Context context, String placementName, AppAd ad);

    public abstract void setListener(AppModuleListener listener);

    public abstract void destroyModule();

    public abstract boolean deleteModuleLocalCache();

    public abstract boolean displayModuleInCurrentActivity(Activity activity);

    public abstract void updateLayout(int orientation);

    /**
     * Empty by default. AppModuleActivity calls pause and resume from its onPause and onResume, so
     * subclasses that play media override them.
     */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void onAppModuleFailed(Context context, String error) {
        // The flag is set even when there is no listener, so isModuleFailed still reports the
        // failure.
        moduleFailed = true;
        if (moduleListener != null) {
            moduleListener.onModuleFailed(currentPlacement, error);
        }
    }

    @Override
    public boolean isModuleFailed() {
        return moduleFailed;
    }

    @Override
    public void onReward() {
        // Only records the reward; nothing here tells the app.
        rewardNotified = true;
    }

    @Override
    public void autoCacheModule(Context context) {
        // Uses an empty suffix, so the module is written under placement_timeStamp with
        // AppConstants.STOREFILENAME in front. currentAd and currentPlacement must be set before
        // this is called.
        AppModuleCache.cacheAdModule(AppModuleCache.getFileName(currentPlacement, currentAd, ""), currentAd);
    }

    // Hits a tracking URL off the main thread.
    void trackUrl(final String url) {
        // Starts one new thread per URL. Calling getResponseCode sends the request and waits for
        // the answer, whose body is never read. Any error, a malformed URL included, is only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(AppConstants.TIMEOUT_CONNECTION);
                    connection.setReadTimeout(AppConstants.TIMEOUT_SOCKET);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    AppLog.printStackTrace("", e);
                }
            }
        }).start();
    }

    void onLoaded(AppModuleListener listener, String placement) {
        if (listener != null) {
            listener.onModuleLoaded(placement);
        }
    }

    /**
     * The url is not passed on; the listener hears only the placement.
     */
    void onClicked(AppModuleListener listener, String placement, String url) {
        if (listener != null) {
            listener.onModuleClicked(placement);
        }
    }

    void onClosed(AppModuleListener listener, String placement) {
        if (listener != null) {
            listener.onModuleClosed(placement);
        }
    }

    // Closes the module after its click.
    void closeAd() {
        // Passes a null web view to the subclass's destroyAd.
        destroyAd(null);
    }

    void handleEndingClick() {
        closeAd();
    }

    // The close control, a plain placeholder, placed once; a click on it closes as a close click on the web view does.
    void applyClosePosition(int position, final WebView webView, RelativeLayout layout) {
        if (closeButton == null) {
            closeButton = new Button(layout.getContext());
            closeButton.setText("Close");
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick(webView, true);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Any position other than AppConstants.TOP_LEFT puts the button at the top right.
            params.addRule(position == AppConstants.TOP_LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(closeButton, params);
        }
        // Raised on every call so that views added after it do not cover it.
        closeButton.bringToFront();
    }

    void setClosePosition(int position, WebView webView, RelativeLayout layout) {
        applyClosePosition(position, webView, layout);
    }
}
