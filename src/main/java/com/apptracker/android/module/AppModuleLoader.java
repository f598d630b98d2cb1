/*
 * Chooses the video or the HTML controller by whether the ad has a media URL. For video, load
 * passes itself to AppVideoModuleController.loadVideoFile as the listener. onModuleCompleted then
 * shows the module only when display was asked for and a local media path is set. An HTML module
 * is shown at once.
 */
package com.apptracker.android.module;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.listener.AppModuleLoaderListener;

/**
 * Sets an ad module going: a video's media is downloaded first, then the module is shown in AppModuleActivity.
 */
public class AppModuleLoader implements AppModuleLoaderListener {

    private final Context context;
    private final String placement;
    private final AppAd ad;
    private final AppModuleListener listener;
    private boolean moduleDisplayed;

    public AppModuleLoader(Context context, String placement, AppAd ad, AppModuleListener listener) {
        this.context = context;
        this.placement = placement;
        this.ad = ad;
        this.listener = listener;
        // Sets the cache's storage before any controller can ask AppModuleCache for a path.
        AppModuleCache.setStorage(context.getFilesDir());
    }

    public void load(boolean display) {
        if (isVideo()) {
            AppVideoModuleController.loadVideoFile(ad, placement, this, display, false);
        } else {
            showModule();
        }
    }

    private boolean isVideo() {
        // A null or empty media URL means an HTML module.
        return ad.getMediaUrl() != null && ad.getMediaUrl().length() > 0;
    }

    @Override
    public void onModuleCompleted(String placementName, boolean display, boolean close) {
        if (display && (!isVideo() || ad.getMediaLocalPath() != null)) {
            showModule();
        }
    }

    @Override
    public void onModuleDisplayed(boolean displayed) {
        moduleDisplayed = displayed;
    }

    private void showModule() {
        // Once onModuleDisplayed(true) has been heard, later completions create no second
        // controller.
        if (moduleDisplayed) {
            return;
        }
        AppModuleControllerBase controller = isVideo() ? new AppVideoModuleController(context, this) : new AppModuleController(context, this);
        controller.setListener(listener);
        controller.loadingModule(context, placement, ad);
    }
}
