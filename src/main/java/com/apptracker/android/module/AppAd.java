/*
 * Wraps the ad's JSONObject and reads each field on demand with the opt methods, so a missing key
 * never throws. A missing text field gives null, a number gives 0 (rewardNotifierPercent gives
 * -1), a boolean gives false and a URL list gives an empty list. setMediaLocalPath is the one
 * writer. It changes the same object that AppModuleCache serializes, so a local path set after a
 * download is saved with the module.
 */
package com.apptracker.android.module;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An ad module's data, as the ad server answers AppConstants.MODULE_URL; AppModuleCache keeps its JSON.
 */
public class AppAd {

    /**
     * Package-private so AppModuleCache can write it out. It is kept by reference, so a change
     * made through setMediaLocalPath is seen by everyone holding this object.
     */
    final JSONObject json;

    public AppAd(JSONObject json) {
        this.json = json;
    }

    public static String decode(String s) {
        return s;
    }

    /**
     * Returns null, not an empty string, when the key is absent, so callers such as
     * AppModuleLoader.isVideo must check for null.
     */
    private String text(String name) {
        return json.optString(name, null);
    }

    /**
     * Builds a new list on each call. A missing key, or a value that is not an array, gives an
     * empty list, and optString turns an element that isn't a string into its text.
     */
    private ArrayList<String> urls(String name) {
        ArrayList<String> urls = new ArrayList<String>();
        JSONArray array = json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    /**
     * A missing timeStamp gives 0, and AppModuleCache then names the ad's files with _0.
     */
    public long getTimeStamp() {
        return json.optLong("timeStamp");
    }

    public String getHtml() {
        return text("html");
    }

    public String getBackgroundHtml() {
        return text("backgroundHtml");
    }

    public String getOverlayHtml() {
        return text("overlayHtml");
    }

    public String getStartingHtml() {
        return text("startingHtml");
    }

    public String getEndingHtml() {
        return text("endingHtml");
    }

    public String getInvitationHtml() {
        return text("invitationHtml");
    }

    public String getMediaUrl() {
        return text("mediaUrl");
    }

    public String getMediaLocalPath() {
        return text("mediaLocalPath");
    }

    public void setMediaLocalPath(String path) {
        // Writes into the shared JSON. A null path removes the key, so getMediaLocalPath gives
        // null again.
        try {
            json.put("mediaLocalPath", path);
        } catch (JSONException e) {
        }
    }

    public String getMarketplaceAppId() {
        return text("marketplaceAppId");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }

    public int getOrientation() {
        return json.optInt("orientation");
    }

    public int getPositionX() {
        return json.optInt("positionX");
    }

    public int getPositionY() {
        return json.optInt("positionY");
    }

    public int getClosePosition() {
        return json.optInt("closePosition");
    }

    public float getMaskAlpha() {
        // A missing or non-numeric maskAlpha gives 0.
        return (float) json.optDouble("maskAlpha", 0);
    }

    public boolean isFullScreen() {
        return json.optBoolean("fullScreen");
    }

    public boolean isOpenNative() {
        return json.optBoolean("openNative");
    }

    public boolean isDisplayOnComplete() {
        return json.optBoolean("displayOnComplete");
    }

    public boolean isAutoPlay() {
        return json.optBoolean("autoPlay");
    }

    public boolean isKeepAspectRatio() {
        return json.optBoolean("keepAspectRatio");
    }

    /**
     * Read by AppVideoView.getSkipAllowTime.
     */
    public int getAllowSkip() {
        return json.optInt("allowSkip");
    }

    public int getAllowRewardNotifier() {
        return json.optInt("allowRewardNotifier");
    }

    public int getRewardNotifierPercent() {
        // Defaults to -1 rather than 0, so a missing percent can be told apart from an explicit 0.
        return json.optInt("rewardNotifierPercent", -1);
    }

    public ArrayList<String> getImpressionUrls() {
        return urls("impressionUrls");
    }

    public ArrayList<String> getClickTrackingUrls() {
        return urls("clickTrackingUrls");
    }

    public ArrayList<String> getCloseTrackingUrls() {
        return urls("closeTrackingUrls");
    }

    public ArrayList<String> getMediaStartUrls() {
        return urls("mediaStartUrls");
    }

    public ArrayList<String> getMediaPauseUrls() {
        return urls("mediaPauseUrls");
    }

    public ArrayList<String> getMediaResumeUrls() {
        return urls("mediaResumeUrls");
    }

    public ArrayList<String> getMediaProgress25Urls() {
        return urls("mediaProgress25Urls");
    }

    public ArrayList<String> getMediaProgress50Urls() {
        return urls("mediaProgress50Urls");
    }

    public ArrayList<String> getMediaProgress75Urls() {
        return urls("mediaProgress75Urls");
    }

    public ArrayList<String> getMediaEndUrls() {
        return urls("mediaEndUrls");
    }

    public ArrayList<String> getMediaSkipUrls() {
        return urls("mediaSkipUrls");
    }

    public ArrayList<String> getMediaReplayUrls() {
        return urls("mediaReplayUrls");
    }

    public ArrayList<String> getMediaMuteUrls() {
        return urls("mediaMuteUrls");
    }

    public ArrayList<String> getMediaUnmuteUrls() {
        return urls("mediaUnmuteUrls");
    }

    public ArrayList<String> getMediaFullscreenUrls() {
        return urls("mediaFullscreenUrls");
    }

    public ArrayList<String> getMediaExitFullscreenUrls() {
        return urls("mediaExitFullscreenUrls");
    }

    public ArrayList<String> getMediaAcceptInvitationUrls() {
        return urls("mediaAcceptInvitationUrls");
    }
}
