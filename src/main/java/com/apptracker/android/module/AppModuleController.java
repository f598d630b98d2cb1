/*
 * Shows an HTML ad module full-screen over an activity and reports its life cycle to two
 * listeners. loadingModule records the ad and placement and starts AppModuleActivity.
 * displayModuleInCurrentActivity then runs against that activity: it builds an AppWebView, copies
 * size, position, tracking and mask settings from the ad into fields, and loads the ad's HTML.
 * setupViews puts an optional dimming mask and the web view into a RelativeLayout added over the
 * activity's content. The web view calls back through onAppModuleLoaded, onLinkClick, onCloseClick
 * and showElements or hideElements, and the close path ends in destroyAd, which removes the views,
 * deletes cached files and finishes the activity. Most view and ad fields are static, so every
 * instance in the process shares them.
 */
package com.apptracker.android.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.listener.AppModuleLoaderListener;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.util.AppDeviceParamaters;
import com.apptracker.android.util.AppExceptionHandler;
import com.apptracker.android.util.AppLog;

import java.io.File;
import java.util.ArrayList;

public class AppModuleController extends AppModuleControllerBase {

    static final int REQUEST_CODE = 10001;
    /**
     * The ad's requested orientation, copied in displayModuleInCurrentActivity; updateLayout
     * compares it with the device orientation.
     */
    private static int orientation = Configuration.ORIENTATION_UNDEFINED;
    private  AppModuleLoaderListener loaderListener = null;
    private RelativeLayout layout;
    private static boolean fullScreen = true;
    private static float maskAlpha = 0.5f;
    /**
     * These static flags are reset by stopAndRemoveAd and set by onAppModuleLoaded and the setters
     * below.
     */
    private static boolean adLoaded = false;
    private static boolean adDestroyed = false;
    private static boolean onAdLoaded = false;
    private static String html = "";
    private static AppWebView webView;
    private static ViewGroup webViewParent;
    private static int adWidth;
    private static int adHeight;
    private static int positionX;
    private static int positionY;
    private static int screenWidth;
    private static int screenHeight;
    private static ArrayList<String> closeTrackingUrls;
    private static ArrayList<String> clickTrackingUrls;
    /**
     * True only when startActivity returned without ActivityNotFoundException; destroyAd finishes
     * the activity only in that case.
     */
    private boolean activityStarted;
    private View maskView = null;

    public AppModuleController(Context context, AppModuleLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    @Override
    public void loadingModule(final Context context, final String moduleName, final AppAd ad) {
        // Each load starts from a clean state, so results from an earlier ad cannot leak into this
        // one.
        moduleFailed = false;
        moduleLoaded = false;
        moduleDisplayed = false;
        // Clearing moduleClosed lets destroyModule close this new load again.
        if (this.moduleClosed) {
            AppLog.d("",
                     ATNativeAdCollection.decode(""));
            this.moduleClosed = false;
        }
        this.currentAd = ad;
        activityStarted = false;
        this.currentPlacement = moduleName;
        try {
            // If no activity can handle the launch, the exception is logged and activityStarted
            // stays false.
            AppModuleActivity.startActivity(context, this, ad);
            activityStarted = true;
        } catch (ActivityNotFoundException e) {
            AppLog.ue(AppExceptionHandler.decode(""));
        }
    }

    private void loadHtml(String html) {
        // loadDataWithBaseURL resolves relative references in the HTML against this base, which is
        // built from the cache root and the current placement.
        String baseUrl = ATNativeAdCollection.decode("") + AppModuleCache.getCacheRoot() + AppExceptionHandler.decode("") + this.currentPlacement + ATNativeAdCollection.decode("");
        // A null HTML string is only logged, so no views are added and onModuleDisplayed is never
        // called.
        if (html == null) {
            AppLog.d("", AppExceptionHandler.decode(""));
        } else {
            loaderListener.onModuleDisplayed(true);
            AppLog.d("", ATNativeAdCollection.decode("") + html);
            webView.setLoadingURL(null);
            webView.loadDataWithBaseURL(baseUrl, html, AppExceptionHandler.decode(""), ATNativeAdCollection.decode(""), null);
            // The web view is attached to the layout only after loading starts.
            setupViews();
        }
    }

    @Override
    public void destroyModule() {
        // The guard makes repeated calls close only once. Passing false skips close tracking.
        if (!this.moduleClosed) {
            this.moduleClosed = true;
            onCloseClick(webView, false);
        }
    }

 
    @Override
    public void setListener(AppModuleListener listener) {
        this.moduleListener = listener;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * The parameter is the device's current orientation, while AppModuleController.orientation is
     * the ad's. This needs layout and moduleActivity to be set.
     */
    public void updateLayout(int orientation) {
        AppLog.d("", ATNativeAdCollection.decode(""));
        int[] wh = AppDeviceParamaters.getScreenWidthHeight(moduleActivity);
        int dialogWidth = wh[0];
        int dialogHeight = wh[1];
        if (webView != null) {
            // Width and height are swapped when the ad's orientation is undefined, the device is
            // portrait and the ad is wider than tall, or when the device is landscape and the ad
            // is taller than wide. Example: on a 1080x1920 screen a portrait device with an
            // 800x480 ad gets a 480x800 view with margins left (1080-480)/2=300 and top
            // (1920-800)/2=560.
            if ((AppModuleController.orientation == Configuration.ORIENTATION_UNDEFINED && orientation == Configuration.ORIENTATION_PORTRAIT && adWidth > adHeight)
                    || (orientation == Configuration.ORIENTATION_LANDSCAPE && adWidth < adHeight)) {
                ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(adHeight, adWidth);
                margins.setMargins((dialogWidth - adHeight) / 2, (dialogHeight - adWidth) / 2, 0, 0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margins);
                layout.updateViewLayout(webView, layoutParams);
            } else {
                ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(adWidth, adHeight);
                margins.setMargins((dialogWidth - adWidth) / 2, (dialogHeight - adHeight) / 2, 0, 0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margins);
                layout.updateViewLayout(webView, layoutParams);
            }
        }
        // The mask is resized to the current screen so it still covers everything after rotation.
        if (fullScreen) {
            ViewGroup.MarginLayoutParams maskMargins = new ViewGroup.MarginLayoutParams(dialogWidth, dialogHeight);
            maskMargins.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(maskMargins);
            layout.updateViewLayout(maskView, lParams);
        }
    }

    /**
     * A null activity keeps the previously stored moduleActivity. currentAd must already be set by
     * loadingModule. The method always returns true.
     */
    public boolean displayModuleInCurrentActivity(Activity currentActivity) {
        AppLog.d("", AppExceptionHandler.decode(""));
        if (currentActivity != null) {
            moduleActivity = (AppModuleActivity) currentActivity;
        }
        // The Handler binds to the looper of the calling thread.
        handler = new Handler();
        webView = new AppWebView(moduleActivity, this);
        webView.setOpenNative(currentAd.isOpenNative());
        AppLog.d("", ATNativeAdCollection.decode(""));
        DisplayMetrics dm = moduleActivity.getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        adHeight = currentAd.getHeight();
        adWidth = currentAd.getWidth();
        orientation = currentAd.getOrientation();
        positionX = currentAd.getPositionX();
        positionY = currentAd.getPositionY();
        closeTrackingUrls = currentAd.getCloseTrackingUrls();
        clickTrackingUrls = currentAd.getClickTrackingUrls();
        fullScreen = currentAd.isFullScreen();
        maskAlpha = currentAd.getMaskAlpha();
        html = currentAd.getHtml();
        loadHtml(html);
        return true;
    }

    @Override
    public void onCloseClick(WebView adView, boolean sendCloseTracking) {
        AppLog.d("", AppExceptionHandler.decode(""));
        if (sendCloseTracking) {
            // Close tracking reads the list from currentAd, not the closeTrackingUrls field.
            ArrayList<String> closeUrlList = currentAd.getCloseTrackingUrls();
            AppLog.d("", ATNativeAdCollection.decode("") + closeUrlList);
            if (closeUrlList != null && closeUrlList.size() > 0) {
                for (int i = 0; i < closeUrlList.size(); i++) {
                    // Each URL is tried on its own and failures are ignored, so one bad URL does
                    // not stop the rest.
                    try {
                        AppLog.d("", AppExceptionHandler.decode("") + closeUrlList.get(i));
                        trackUrl(closeUrlList.get(i));
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // The controller's own webView is destroyed, whatever view was passed in.
        destroyAd(webView);
    }

    private void setupViews() {
        AppLog.d("", AppExceptionHandler.decode(""));
        if (layout == null) {
            AppLog.d("", ATNativeAdCollection.decode(""));
            // A layout is created here when setLayout was never called.
            layout = new RelativeLayout(moduleActivity);
        }
        AppLog.d("", AppExceptionHandler.decode("") + screenWidth + ATNativeAdCollection.decode("") + screenHeight);
        try {
            if (fullScreen) {
                AppLog.d("", AppExceptionHandler.decode(""));
                maskView = new View(moduleActivity);
                maskView.setMinimumHeight(ViewGroup.LayoutParams.FILL_PARENT);
                maskView.setMinimumWidth(ViewGroup.LayoutParams.FILL_PARENT);
                maskView.setBackgroundColor(Color.BLACK);
                // Scales the 0 to 1 alpha to a 0 to 255 byte. With the default 0.5, 255*0.5=127.5
                // truncates to 127.
                int maskAlph = (int) (255 * maskAlpha);
                maskView.getBackground().setAlpha(maskAlph);
                // The mask starts hidden; showElements makes it visible.
                maskView.setVisibility(View.INVISIBLE);
                // Swallow clicks so they do not reach the views under the mask
                maskView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                ViewGroup.MarginLayoutParams maskMargins = new ViewGroup.MarginLayoutParams(screenWidth, screenHeight);
                maskMargins.setMargins(0, 0, 0, 0);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(maskMargins);
                layout.addView(maskView, lParams);
                AppLog.d("", ATNativeAdCollection.decode(""));
            }
        } catch (Exception e) {
            AppLog.e("", e.getMessage());
        }
        if (webView != null) {
            AppLog.d("", AppExceptionHandler.decode(""));
            // A view can have only one parent, so the web view is detached first; otherwise
            // addView would throw.
            webViewParent = (ViewGroup) webView.getParent();
            if (webViewParent == null) {
                AppLog.d("", ATNativeAdCollection.decode(""));
            } else {
                webViewParent.removeView(webView);
            }
            ViewGroup.MarginLayoutParams adMargins = new ViewGroup.MarginLayoutParams(adWidth, adHeight);
            adMargins.setMargins(positionX, positionY, 0, 0);
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(adMargins);
            layout.addView(webView, adLayoutParams);
            AppLog.d("", AppExceptionHandler.decode(""));
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.requestFocus();
        }
        int currentOrientation = moduleActivity.getResources().getConfiguration().orientation;
        // Runs right after the views are added, so the centred margins computed there replace the
        // positionX and positionY margins set above.
        updateLayout(currentOrientation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            // This can fail when the layout is still attached from an earlier display. In that
            // case it is detached and added once more, and a second failure propagates.
            moduleActivity.addContentView(layout, lp);
        } catch (Exception e) {
            AppLog.d("", ATNativeAdCollection.decode(""));
            try {
                ViewGroup vg = (ViewGroup) layout.getParent();
                vg.removeView(layout);
            } catch (Exception e2) {
                AppLog.printStackTrace("", e2);
                AppLog.e("", AppExceptionHandler.decode("") + e2.getMessage());
            }
            moduleActivity.addContentView(layout, lp);
        }
        AppLog.d("", ATNativeAdCollection.decode(""));
    }

    /**
     * The flags are reset at once, but view removal is posted to the UI thread.
     */
    private void stopAndRemoveAd() {
        try {
            webView.setLoadingURL(null);
            webView.stopLoading();
        } catch (Exception e) {
        }
        AppLog.i("", ATNativeAdCollection.decode(""));
        adDestroyed = true;
        adLoaded = false;
        onAdLoaded = false;
        try {
            moduleActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The check is needed because webView is static and may already be null by the
                    // time this runs.
                    if (webView != null) {
                        removeAdViews(webView);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.e("", AppExceptionHandler.decode("") + e.getMessage());
        }
    }

    /**
     * Order matters here: hide, detach and destroy the web view, clear the shared reference,
     * remove the mask, then take the layout off its parent. That last step fails harmlessly, with
     * only a log entry, if the layout was never attached.
     */
    private void removeAdViews(View adView) {
        adView.setVisibility(View.GONE);
        layout.removeView(webView);
        webView.destroy();
        webView = null;
        removeMaskView();

        try {
            ViewGroup vg = (ViewGroup) layout.getParent();
            vg.removeView(layout);
        } catch (Exception ex) {
            AppLog.e("", ATNativeAdCollection.decode("") + ex.getMessage());
        }
    }

    boolean isModuleCached(String adUrl, AppAd ad) {
        // The lookup uses the ad URL in place of a placement name, with an empty suffix.
        File file = AppModuleCache.getFileName(adUrl, ad, "");
        return AppModuleCache.isCached(file, ad);
    }

    @Override
    public void onLinkClick(WebView adView, String url) {
        AppLog.d("", AppExceptionHandler.decode("") + url);
        // Only this controller's web view reports the click and closes the ad. Click tracking,
        // taken from the URLs copied at display time, fires for any view.
        if (adView == webView) {
            onClicked(moduleListener, currentPlacement, url);
            closeAd();
        }
        AppLog.d("", ATNativeAdCollection.decode("") + clickTrackingUrls);
        if (clickTrackingUrls != null && clickTrackingUrls.size() > 0) {
            for (int i = 0; i < clickTrackingUrls.size(); i++) {
                try {
                    AppLog.d("", AppExceptionHandler.decode("") + clickTrackingUrls.get(i));
                    trackUrl(clickTrackingUrls.get(i));
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void hideElements(WebView adView) {
        // Errors are swallowed, for example when called before the views exist.
        try {
            webView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void destroyAd(WebView adView) {
        AppLog.i("", AppExceptionHandler.decode(""));
        // The steps run in this order: remove the views, delete the cached files, tell the loader
        // nothing is displayed, finish the activity if this controller started it, and report a
        // close only if the module had loaded.
        adDestroyed = true;
        stopAndRemoveAd();
        deleteModuleLocalCache();
        loaderListener.onModuleDisplayed(false);
        if (activityStarted && moduleActivity != null) {
            moduleActivity.callFinish();
        }
        if (this.moduleLoaded) {
            onClosed(this.moduleListener, this.currentPlacement);
        }
    }

    @Override
    public void setLoading(WebView adView, boolean loading) {
    }

    @Override
    public boolean deleteModuleLocalCache() {
        File fileName = null;
        boolean successfullyDeleted = false;
        try {
            AppLog.v("", AppExceptionHandler.decode("") + currentPlacement);
            fileName = AppModuleCache.getFileName(currentPlacement, currentAd, "");
            AppLog.v("", ATNativeAdCollection.decode("") + fileName.getAbsolutePath());
            successfullyDeleted = AppModuleCache.deleteFilesByTimeStampOfAdFile(fileName);
        } catch (Exception e) {
            AppLog.printStackTrace("", e);
        }
        return successfullyDeleted;
    }

    public void setAdDestroyed(boolean adDestroyed) {
        this.adDestroyed = adDestroyed;
    }

    private void removeMaskView() {
        AppLog.d("", AppExceptionHandler.decode(""));
        try {
            layout.removeView(maskView);
            maskView = null;
        } catch (Exception ex) {
            AppLog.e("", ATNativeAdCollection.decode("") + ex.getMessage());
        }
    }

    @Override
    public void showElements(WebView adView) {
        try {
            // The mask is shown only if it was created in full-screen mode. Any error, such as a
            // null webView, is swallowed.
            if (fullScreen && maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus();
            layout.setVisibility(View.VISIBLE);
            int closePosition = currentAd.getClosePosition();
            applyClosePosition(closePosition, webView, layout);
        } catch (Exception e) {
        }
    }

    public boolean getAdDestroyed() {
        return adDestroyed;
    }

    public boolean getOnAdLoaded() {
        return onAdLoaded;
    }

    @Override
    public void onAppModuleLoaded(WebView adView) {
        moduleLoaded = true;
        adLoaded = true;
        loaderListener.onModuleCompleted("", displayOnLoad, false);
        if (currentAd.getImpressionUrls() != null && currentAd.getImpressionUrls().size() > 0) {
            for (String tracking : currentAd.getImpressionUrls()) {
                trackUrl(tracking);
            }
        }
        onLoaded(moduleListener, currentPlacement);
        deleteModuleLocalCache();
    }

    public void setAdLoaded(boolean isLoaded) {
        adLoaded = isLoaded;
    }

    @Override
    public boolean isModuleLoaded() {
        return moduleLoaded;
    }

    @Override
    public boolean isDisplayOnComplete() {
        // This requires currentAd to be set, otherwise it throws NullPointerException.
        return currentAd.isDisplayOnComplete();
    }

    @Override
    public void controlMedia(WebView webView, String callbackName) {
    }

    public void onDestroy() {
    }

    public boolean getAdLoaded() {
        return adLoaded;
    }
}
