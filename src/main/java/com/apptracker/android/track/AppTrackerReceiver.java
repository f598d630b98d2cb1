/*
 * Reads a string extra from each received broadcast intent, falls back to a decoded default when
 * it is missing or reading throws, logs the result and saves it under a fixed key in a private
 * preferences file.
 */
package com.apptracker.android.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.apptracker.android.nativead.ATNativeAdOptions;
import com.apptracker.android.util.Triple;

/**
 * <p>Stores the string extra of the received intent in shared preferences.</p>
 *
 */
public class AppTrackerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer;
        try {
            referrer = intent.getStringExtra(Triple.decode(""));
            // Null is replaced, so a value is always stored.
            referrer = referrer == null ? ATNativeAdOptions.decode("") : referrer;

        } catch (Exception e) {
            referrer = Triple.decode("");
        }
        Log.d("", ATNativeAdOptions.decode("") + referrer);
        SharedPreferences referrerPrefs = context.getSharedPreferences(Triple.decode(""), Context.MODE_PRIVATE);
        // commit the values
        SharedPreferences.Editor editor = referrerPrefs.edit();
        editor.putString(ATNativeAdOptions.decode(""), referrer);
        // commit writes synchronously before onReceive returns.
        editor.commit();
    }
}
