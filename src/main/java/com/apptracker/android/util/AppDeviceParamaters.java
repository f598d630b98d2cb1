/*
 * Reads the activity's current display size in pixels, as {width, height}, from its resources'
 * DisplayMetrics.
 */
package com.apptracker.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AppDeviceParamaters {

    public static int[] getScreenWidthHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
