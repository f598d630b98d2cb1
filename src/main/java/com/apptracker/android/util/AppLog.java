/*
 * Thin wrappers over android.util.Log, one per level. There are two extras: ue logs at error level
 * under AppConstants.APPLOGTAGUSER, and printStackTrace logs an exception's whole trace at error
 * level.
 */
package com.apptracker.android.util;

import android.util.Log;

public class AppLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void ue(String message) {
        Log.e(AppConstants.APPLOGTAGUSER, message);
    }

    public static void printStackTrace(String tag, Exception e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
