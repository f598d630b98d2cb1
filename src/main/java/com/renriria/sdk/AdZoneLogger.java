/*
 * Filters and emits SDK log lines. Each of the five level methods builds a line with
 * formatMessage, which returns null for an empty group or message or a level beyond the effective
 * threshold. A non-empty line goes first to the console callback, if one is registered in
 * AdZoneConfigurations, and then to the Android log. Debug lines use the fixed tag "AdZone"; the
 * others use the group name as tag.
 */
package com.renriria.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class AdZoneLogger{
    private final static AdZoneLogger sharedInstance = new AdZoneLogger();

    public static AdZoneLogger sharedLogger(){
        return sharedInstance;
    }

    private AdZoneLogger(){
    }

    public void debug(String group, String msg) {
        String formattedMessage = formatMessage(ELogLevel.DEBUG,group,msg);
        if (!TextUtils.isEmpty(formattedMessage)) {
            notifyConsoleCallback(ELogLevel.DEBUG.toString(), formattedMessage);
            Log.d("AdZone", formattedMessage);
        }
    }

    public void info(String group, String msg) {
        String formattedMessage = formatMessage(ELogLevel.INFO,group,msg);
        if (!TextUtils.isEmpty(formattedMessage)) {
            notifyConsoleCallback(ELogLevel.INFO.toString(), formattedMessage);
            Log.i(group, formattedMessage);
        }
    }

    public void error(String group, String msg) {
        String formattedMessage = formatMessage(ELogLevel.ERROR,group,msg);
        if (!TextUtils.isEmpty(formattedMessage)) {
            notifyConsoleCallback(ELogLevel.ERROR.toString(), formattedMessage);
            Log.e(group, formattedMessage);
        }
    }

    public void warning(String group, String msg) {
        String formattedMessage = formatMessage(ELogLevel.WARNING,group,msg);
        if (!TextUtils.isEmpty(formattedMessage)) {
            notifyConsoleCallback(ELogLevel.WARNING.toString(), formattedMessage);
            Log.w(group, formattedMessage);
        }
    }

    public void log(String group, String msg) {
        String formattedMessage = formatMessage(ELogLevel.LOG,group,msg);
        if (!TextUtils.isEmpty(formattedMessage)) {
            notifyConsoleCallback(ELogLevel.LOG.toString(), formattedMessage);
            Log.v(group, formattedMessage);
        }
    }

    boolean isValidLogEntry(String logName, String logMessage) {
        return !TextUtils.isEmpty(logName) && !TextUtils.isEmpty(logMessage);
    }

    String formatMessage(ELogLevel level, String logName, String logMessage ){
        String formattedString = null;
        if (isValidLogEntry(logName,logMessage) && level != null){
            ELogLevel logLevel = getEffectiveLogLevel(logName);
            // A message passes when its level's int value is at most the threshold's, so a larger
            // threshold value lets more levels through; output looks like "[level - group]
            // message".
            if (level.getIntValue() <= logLevel.getIntValue()){
                formattedString = String.format("[%s - %s] %s",level.toString(), logName, logMessage);
            }
        }
        return formattedString;
    }

    ELogLevel getEffectiveLogLevel(String logName){
        ELogLevel globalLogLevel = AdZoneConfigurations.sharedConfigurations().getGlobalLogLevel();
        ELogLevel groupLevel = AdZoneConfigurations.sharedConfigurations().getRegisteredGroupLogLevel(logName);

        // For a registered group the threshold is whichever of group and global has the larger int
        // value: a group at 4 with global at 2 gives 4, while a group at 1 still gives 2, so a
        // group entry can only widen logging beyond the global level. Unregistered groups use the
        // global level.
        return groupLevel != null ? (groupLevel.getIntValue() <= globalLogLevel.getIntValue() ? globalLogLevel : groupLevel) :
                                    globalLogLevel;
    }

    void notifyConsoleCallback(String logLevel, String message) {
        if (isValidLogEntry(logLevel, message)){
            // Same name initializeConfig registers; the lookup lowercases it.
            String consoleLogCallbackID = "privateCallbacks.consoleLogCallback";
            Handler.Callback callback =
                    AdZoneConfigurations.sharedConfigurations().getRegisteredCallback(
                            consoleLogCallbackID);
            if (callback != null){
                HashMap<String,String> consoleLogDetails = new HashMap<>();
                consoleLogDetails.put("level", logLevel);
                consoleLogDetails.put("message", message);
                // The callback receives a Message whose obj is a map with keys "level" and
                // "message", and runs synchronously on the logging thread.
                Message logMessage = new Message();
                logMessage.obj = consoleLogDetails;

                callback.handleMessage(logMessage);
            }
        }
    }
}
