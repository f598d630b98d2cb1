package com.apptracker.android.nativead;

// Hides strings: decode hands its argument back unchanged.
public class ViewWatcher {

    public static String decode(String s) {
        return s;
    }
}
