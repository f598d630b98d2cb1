/*
 * Holds process-wide SDK settings in one shared instance: whether to pause webview timers on ad
 * close, a global log level, per-group log levels and named callbacks. initializeConfig reads
 * known keys from the caller's map, and the logger queries the group levels, global level and
 * console callback through this instance on every log call. Group and callback names are
 * lowercased both when stored and when looked up, so matching ignores case.
 */
package com.renriria.sdk;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class AdZoneConfigurations {

    public static final String SHOULD_PAUSE_WEBVIEWTIMERS_ON_ADCLOSE = "optimization.shouldPauseWebViewTimersOnAdClose";
    public static final String GLOBAL_LOG_LEVEL = "logging.globalLogLevel";
    /**
     * Both maps start null and are created on first registration; the getters treat a null map as
     * nothing registered.
     */
    private HashMap<String, Handler.Callback> callbacks;
    private HashMap<String, ELogLevel> groupLogLevels;
    private boolean shouldPauseWebViewTimers = false;
    /**
     * WARNING applies until initializeConfig supplies another level; clear() sets DEBUG instead.
     */
    private ELogLevel globalLogLevel = ELogLevel.WARNING;

    private final static AdZoneConfigurations sharedInstance = new AdZoneConfigurations();

    public static AdZoneConfigurations sharedConfigurations(){
        return sharedInstance;
    }

    private AdZoneConfigurations() {
    }

    /**
     * @return true if the webview timers need to be paused on ad closure. It is set as part of initialization configuration.
     *
     * If this value is not specified, by default this will be set to 'false'.
     */
    public boolean needToPauseWebviewTimersOnAdClose(){
        return shouldPauseWebViewTimers;
    }

    /**
     * The globalLogLevel can be set during initialization of AdZone SDK.
     * A log level will be invoked/logged only if <= globalLogLevel and individual group log levels.
     * By default, the globalLogLevel is set to WARNING.
     * @return ELogLevel set during SDK initialization
     */
    public ELogLevel getGlobalLogLevel(){
        return globalLogLevel;
    }

    public Handler.Callback getRegisteredCallback(String callbackIdentifier){
        if (callbacks == null || TextUtils.isEmpty(callbackIdentifier))
            return null;

        return callbacks.get(callbackIdentifier.toLowerCase());
    }

    public boolean registerCallback(String callbackIdentifier, Object callback) {
        boolean success = false;
        // Only objects implementing Handler.Callback are stored; anything else, including null,
        // returns false and leaves any earlier entry for that name in place. A repeated name
        // replaces the earlier callback.
        if (!TextUtils.isEmpty(callbackIdentifier) &&
                callback != null && callback instanceof Handler.Callback) {
            if (callbacks == null)
                callbacks = new HashMap<>();
            callbacks.put(callbackIdentifier.toLowerCase(), (Handler.Callback) callback);
            success = true;
        }
        return success;
    }

    public ELogLevel getRegisteredGroupLogLevel(String logGroup){
        if (groupLogLevels == null || TextUtils.isEmpty(logGroup))
            return null;
        return groupLogLevels.get(logGroup.toLowerCase());
    }

    public boolean registerGroupForLogLevel(String logGroup, ELogLevel logLevel){
        boolean success = false;
        if (!TextUtils.isEmpty(logGroup) && logLevel != null){
            if (groupLogLevels == null)
                groupLogLevels = new HashMap<>();
            groupLogLevels.put(logGroup.toLowerCase(), logLevel);
            success = true;
        }
        return success;
    }

    public void clear() {
        callbacks = null;
        groupLogLevels = null;
        shouldPauseWebViewTimers = false;
        globalLogLevel = ELogLevel.DEBUG;
    }

    /**
     * A null map changes nothing, and keys that are absent or hold values of the wrong type keep
     * the current settings, because the apply helpers assign only on a matching type.
     */
    public void initializeConfig(@Nullable Map<String, Object> configurations){
        if (configurations != null) {
            applyPauseWebViewTimers(configurations.get(SHOULD_PAUSE_WEBVIEWTIMERS_ON_ADCLOSE));
            applyGlobalLogLevel(configurations.get(GLOBAL_LOG_LEVEL));

            // Registered under the same name the logger looks up; a missing or non-callback value
            // just fails registration.
            registerCallback("privateCallbacks.consoleLogCallback",
                    configurations.get("privateCallbacks.consoleLogCallback"));
        }
    }

    private void applyPauseWebViewTimers(Object pauseWebViewTimers){
        // The debug line below reports the resulting value whether or not this one was applied.
        if (pauseWebViewTimers != null && pauseWebViewTimers instanceof Boolean){
            shouldPauseWebViewTimers = (boolean)pauseWebViewTimers;
        }
        AdZoneLogger.sharedLogger().debug("AdZoneConfigurations","AdZone configuration" +
                " for "+ SHOULD_PAUSE_WEBVIEWTIMERS_ON_ADCLOSE +" set to "+shouldPauseWebViewTimers);
    }

    private void applyGlobalLogLevel(Object logLevel){
        if (logLevel != null && logLevel instanceof ELogLevel){
            globalLogLevel = (ELogLevel)logLevel;
        }
        AdZoneLogger.sharedLogger().debug("AdZoneConfigurations","AdZone configuration" +
                " for "+ GLOBAL_LOG_LEVEL +" set to "+globalLogLevel.toString());
    }
}
