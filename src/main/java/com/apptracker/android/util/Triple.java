package com.apptracker.android.util;

// Hides strings: decode hands its argument back unchanged.
public class Triple {

    public static String decode(String s) {
        return s;
    }
}
