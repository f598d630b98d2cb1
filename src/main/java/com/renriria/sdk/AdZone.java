package com.renriria.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The main static class used to initialize and request rich media based ad units from the AdZone servers.
 */
public abstract class AdZone {
    /**
     * Host, path and user agent are cached once by cacheHostInfo and only read after that.
     */
    private static String host;
    private static String userAgent;
    private static String adZonePath;

    /**
     * These flags stay static across Start calls; notifyIfReady needs all of them set and
     * initFailed clear before it reports success. Each Start clears initFailed anew.
     */
    private static Boolean networkAvailable = false;
    private static Boolean idfaObtained = false;
    private static Boolean initFailed = false;
    private static Boolean resourcesValid = false;

    private static SparseArray<WeakReference<AdRequest>> requestMap = new SparseArray<WeakReference<AdRequest>>();

    AdZone() {}

    /**
     * Called both at the end of Start and from the IDFA callback. Whichever call comes last with
     * every flag set is the one that reports success.
     */
    private static void notifyIfReady(InitializationListener listener) {
        // initFailed blocks success even if the IDFA result arrives after Start has already
        // reported a failure.
        if (!networkAvailable || !idfaObtained || !resourcesValid || initFailed)
            return;

        if (listener != null) {
            listener.onSuccess();
        } else {
            // With no listener, readiness is only logged.
            AdZoneLogger.sharedLogger().debug("AdZone", "AdZone SDK version " + getVersion() + " initialized.");
        }
    }

    /**
     * Start needs to be called once to initialize the SDK.
     *
     * @param application    Application the SDK is attached to.
     * @param callback       Listener used to notify the caller of initialization success or failure.
     * @param configurations Optional configuration values applied during initialization.
     */
    public static void Start(@NotNull Application application,
                             @NonNull final InitializationListener callback,
                             @Nullable Map<String, Object> configurations){
        // Registered before anything else so that the init messages below are filtered by this
        // group's level.
        AdZoneConfigurations.sharedConfigurations().registerGroupForLogLevel("AdZoneSDKInit", ELogLevel.INFO);
        AdZoneLogger.sharedLogger().info("AdZoneSDKInit", "Initializing AdZone: v" + getVersion());

        AdZoneLogger.sharedLogger().info("AdZoneSDKInit", "Attaching to " + application);
        // Checked after logging because the log line prints the application even when it is null.
        if (application == null) {
            if (callback != null)
                callback.onFailure(AdZoneError.E_30101);
            return;
        }

        // Runs before the network and resource checks, so host, path and user agent are cached
        // even when init then fails.
        cacheHostInfo(application.getApplicationContext());

        // Obtain the IDFA asynchronously
        IDFA.init(application, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                // The IDFA callback is expected to deliver a Boolean; any other type fails this
                // cast.
                handleIdfaResult((Boolean) o);
            }

            public void handleIdfaResult(Boolean didGetIdfa) {
                AdZone.idfaObtained = didGetIdfa;
                notifyIfReady(callback);
            }
        });

        // Stored in the static field that notifyIfReady reads.
        networkAvailable = FMSDKUtils.isNetworkAvailable(application);
        initFailed = false;
        boolean isTablet = application.getResources().getBoolean(R.bool.is_tablet);
        if (isTablet)
            AdZoneLogger.sharedLogger().debug("AdZone", "Detected a tablet");
        else
            AdZoneLogger.sharedLogger().debug("AdZone", "Detected a phone");

        if (!networkAvailable) {
            AdZoneLogger.sharedLogger().error("AdZone", "No internet connection available.");
            initFailed = true;
            if (callback != null)
                callback.onFailure(AdZoneError.E_30600);
            return;
        }

        if (!validateResources(application.getResources())) {
            initFailed = true;
            if (callback != null)
                callback.onFailure(AdZoneError.E_30102);
            return;
        }

        // Reached only after the network and resource checks pass; a failed Start leaves earlier
        // configuration values in place.
        AdZoneConfigurations.sharedConfigurations().initializeConfig(configurations);
        AdZoneConfigurations.sharedConfigurations().registerGroupForLogLevel("AdZoneRequestMap",
                ELogLevel.INFO);

        notifyIfReady(callback);
    }

    /**
     * Completes a request to the AdZone servers to get an ad unit. This ad unit can then be shown immediately or cached
     *
     * @param context    Context that will be used with the request
     * @param adUnitID   The ID for the ad to be requested from AdZone Platform.
     * @param listener   Listener that handles the lifecycle events for the request
     * @return Returns the AdRequest associated with the call if it is successfully created, or null otherwise
     */
    public static AdRequest Rewarded(@NotNull final Context context,
                                     @NotNull final String adUnitID,
                                     @Nullable RewardedAdRequestListener listener) {

        AdRequest request = null;
        // On a false result, checkNetwork has already told the listener and null is returned.
        if (checkNetwork(context, listener)) {
            // Drops map entries whose requests were collected, so the map does not fill with dead
            // keys.
            purgeUnreferencedRequests();
            WebView webview = new WebView(context);
            try {
                // UnsupportedOperationException reports E_30401 and returns null. Any other
                // exception leaves request null and reports E_30402 below.
                request = new RewardedAdRequest(webview, adUnitID, listener);
            } catch (UnsupportedOperationException e) {
                if (listener != null) {
                    listener.OnFailed(null, AdZoneError.E_30401);
                }
                return request;
            } catch (Exception unused) {
            }

            if (request == null) {
                if (listener != null) {
                    listener.OnFailed(null, AdZoneError.E_30402);
                }
            }
            else {
                // The request is only sent once construction has fully succeeded.
                request.requestAd();
            }
        }
        return request;

    }

    /**
     * Completes a request to the AdZone servers to get an ad unit. This ad unit can then be shown immediately or cached
     *
     * @param context    Context that will be used with the request
     * @param adUnitID   The ID for the ad to be requested from AdZone Platform.
     * @param listener   Listener that handles the lifecycle events for the request
     * @return Returns the AdRequest associated with the call if it is successfully created, or null otherwise
     */
    public static AdRequest Interstitial(@NotNull final Context context,
                                         @NotNull final String adUnitID,
                                         @Nullable AdRequestListener listener){

        AdRequest request = null;
        // Same flow as Rewarded: a network failure is reported by checkNetwork, and the method
        // returns null.
        if (checkNetwork(context, listener)) {
            purgeUnreferencedRequests();
            WebView webview = new WebView(context);
            try {
                request = new InterstitialAdRequest(webview, adUnitID, listener);
            } catch (UnsupportedOperationException e) {
                if (listener != null) {
                    listener.OnFailed(null, AdZoneError.E_30401);
                }
                return request;
            } catch (Exception unused) {
            }

            if (request == null) {
                if (listener != null) {
                    listener.OnFailed(null, AdZoneError.E_30402);
                }
            }
            else {
                request.requestAd();
            }
        }
        return request;
    }

    /**
     * @return Returns the AdZone SDK version
     */
    public static String getVersion() {
        return FMSDKUtils.getVersion();
    }

    /**
     * @return Returns the AdZone JS integration version
     */
    public static String getJSVersionString() {
        return JSVersionInfo.getJSVersion();
    }

    static AdRequest requestExpandableAd(WebView webView,
                                         String creativeIdentifier,
                                         AdRequestListener listener) {
        AdRequest expandableRequest = null;
        // A null WebView has no context to check, so it is rejected before the network check.
        if (webView == null) {
            AdZoneLogger.sharedLogger().error("AdZone",AdZoneError.E_30400.toString()+" Empty Webview");
            if (listener != null){
                listener.OnFailed(null, AdZoneError.E_30400);
            }
        }
        else {
            // Unlike Rewarded and Interstitial, the purge here runs before the network check.
            purgeUnreferencedRequests();
            if (checkNetwork(webView.getContext(), listener)) {
                try {
                    expandableRequest = new ExpandableAdRequest(webView, creativeIdentifier, listener);
                } catch (UnsupportedOperationException e) {
                    if (listener != null) {
                        listener.OnFailed(null, AdZoneError.E_30401);
                    }
                    return expandableRequest;
                } catch (Exception unused) {
                }

                if (expandableRequest == null) {
                    if (listener != null) {
                        listener.OnFailed(null, AdZoneError.E_30402);
                    }
                }
                else {
                    expandableRequest.requestAd();
                }
            }
        }
        return expandableRequest;
    }

    // Synchronized map of ongoing ad requests
    synchronized static void addRequest(@NonNull AdRequest request) {
        if (request == null)
            return;
        String requestIdentifier = request.getIdentifier();

        // Add to request map
        AdZoneLogger.sharedLogger().info("AdZoneRequestMap", "Adding request: " + requestIdentifier);
        // Only a weak reference is stored, so the map never keeps a request alive.
        requestMap.put(requestIdentifier.hashCode(), new WeakReference<AdRequest>(request));
        AdZoneLogger.sharedLogger().info("AdZoneRequestMap", "Request map count: " + requestMap.size());
    }

    synchronized static AdRequest getRequest(@NonNull String identifier) {
        if (identifier == null)
            return null;

        // Returns null if the identifier was never added or its request has been garbage
        // collected.
        WeakReference<AdRequest> requestRef = requestMap.get(identifier.hashCode());
        return requestRef == null ? null : requestRef.get();
    }


    synchronized static void removeRequest(@NonNull AdRequest request) {
        if (request == null)
            return;

        AdZoneLogger.sharedLogger().info("AdZoneRequestMap", "Removing request: " + request.getIdentifier().toString());
        // Removes by the same hash key that addRequest used.
        requestMap.remove(request.getIdentifier().hashCode());
        AdZoneLogger.sharedLogger().info("AdZoneRequestMap", "Request map count: " + requestMap.size());
    }

    static void cacheHostInfo(@NonNull Context context) {
        if (context == null)
            return;

        // Only the first call with a non-empty host string fills these fields. Later calls keep
        // the values from that first context.
        if (TextUtils.isEmpty(host)) {
            host = context.getResources().getString(R.string.adZoneHost);
            adZonePath = context.getResources().getString(R.string.adZonePath);
            // This creates a WebView only to read its user agent, so the call must run on a thread
            // that may construct WebViews.
            userAgent = new WebView(context).getSettings().getUserAgentString();
        }
    }

    static String getHost() {
        return host;
    }

    static String getPath() {
        return adZonePath;
    }

    static String getUserAgent() {
        return userAgent;
    }

    private static boolean validateResources(Resources resources) {
        Boolean loadedValidResources=false;
            if(resources != null) {
                // Zero is never a valid resource id, so a zero here means the raw resource is
                // absent.
                boolean mraidExists = (R.raw.mraid != 0);
                boolean fmJSIdExists = (R.raw.fm != 0);
                // fm and mraid must also be two different resources.
                boolean bothIDsValid = (mraidExists && fmJSIdExists && R.raw.fm != R.raw.mraid);
                if(bothIDsValid) {
                    // The stream is only tested for null, then closed; its content is not read.
                    InputStream inputStream = resources.openRawResource(R.raw.fm);

                    if (inputStream == null) {
                        AdZoneLogger.sharedLogger().error("AdZone", AdZoneError.E_30102 +" "+"Raw Resources Are Invalid");
                    }
                    else if(resources.getString(R.string.adZoneHost).length()== 0
                            || resources.getString(R.string.adZonePath).length()== 0
                            || resources.getString(R.string.clearURLPath).length()== 0 ){
                        AdZoneLogger.sharedLogger().error("AdZone", AdZoneError.E_30102 +" "+"Strings Are Invalid");
                    }else{
                        Drawable closeDrawable = resources.getDrawable(R.drawable.close_button);
                        if(closeDrawable==null){
                            AdZoneLogger.sharedLogger().error("AdZone", AdZoneError.E_30102 +" "+"Close Button is Invalid");
                        }else{
                            loadedValidResources = true;
                            // Only a full pass sets the static flag. A failed pass leaves any
                            // earlier true value unchanged.
                            resourcesValid = loadedValidResources;
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }else{
                    AdZoneLogger.sharedLogger().debug("AdZone",AdZoneError.E_30102 +" "+"IDS Are Invalid");
                }
            }
        return loadedValidResources;
    }

    private static boolean checkNetwork(Context ctx, AdRequestListener listener){
        // This local shadows the static networkAvailable; this check never changes the value Start
        // stored.
        boolean networkAvailable = false;
        // A null context gets the same E_30400 and "Empty Webview" text that requestExpandableAd
        // uses for a null WebView.
        if (ctx == null) {
            AdZoneLogger.sharedLogger().error("AdZone", AdZoneError.E_30400.toString() + " Empty Webview");
            if (listener != null){
                listener.OnFailed(null, AdZoneError.E_30400);
            }
        }
        else if (!FMSDKUtils.isNetworkAvailable(ctx)){
            AdZoneLogger.sharedLogger().error("AdZone", AdZoneError.E_30600.toString());
            if (listener != null)
                listener.OnFailed(null, AdZoneError.E_30600);
        }
        else{
            networkAvailable = true;
        }

        return networkAvailable;
    }

    static void purgeUnreferencedRequests() {
        // Keys are collected first because removing while walking by index would shift later
        // entries and skip some.
        ArrayList<Integer> keysToBeRemoved=new ArrayList<Integer>();
        for(int i=0;i< requestMap.size();i++){
            int key = requestMap.keyAt(i);
            WeakReference<AdRequest> requestReference=requestMap.valueAt(i);
            if(requestReference == null ||  requestReference.get()==null){
                keysToBeRemoved.add(key);
            }
        }

        for(int key:keysToBeRemoved){
            AdZoneLogger.sharedLogger().info("AdZoneRequestMap", "Removing unreferenced request");
            requestMap.remove(key);
        }
    }
}
