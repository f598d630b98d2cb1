/*
 * Static helpers for the SDK that are never instantiated: a connectivity check and the SDK's
 * version string.
 */
package com.renriria.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class FMSDKUtils {
    private static final String VERSION = "1.0.0";

    private FMSDKUtils() {}

    /**
     * @return true when ConnectivityManager's active network is connected
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * @return Returns the AdZone SDK version
     */
    static String getVersion() {
        return VERSION;
    }
}
