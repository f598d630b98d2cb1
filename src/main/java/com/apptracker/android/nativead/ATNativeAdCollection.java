package com.apptracker.android.nativead;

// Hides strings: decode hands its argument back unchanged.
public class ATNativeAdCollection {

    public static String decode(String s) {
        return s;
    }
}
