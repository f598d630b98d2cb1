package com.apptracker.android;

// Hides strings: decode hands its argument back unchanged.
public class BuildConfig {

    public static String decode(String s) {
        return s;
    }
}
