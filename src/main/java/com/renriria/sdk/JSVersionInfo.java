package com.renriria.sdk;

final class JSVersionInfo {
    private static final String JS_VERSION = "1.0";

    private JSVersionInfo() {}

    /**
     * @return Returns the version of the AdZone JS integration
     */
    static String getJSVersion() {
        return JS_VERSION;
    }
}
