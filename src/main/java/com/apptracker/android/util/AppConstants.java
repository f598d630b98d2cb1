/*
 * Central store of SDK constants shared by other classes: file name prefixes, URL fragments,
 * connection status codes, timeouts, cache limits, response messages and lists of accepted values.
 * Several values are not literals but results of AppAd.decode, computed once when the class is
 * first initialised, so loading this class calls into AppAd. Only TOP_LEFT and TOP_RIGHT lack
 * final, so their values can be reassigned at runtime.
 */
package com.apptracker.android.util;

import com.apptracker.android.module.AppAd;

public class AppConstants {
    //sdk constants
    public static final String SDK_VERSION = "";
    public static final String SDK_LEVEL = "";

    public static final String DATASEPERATOR = "";
    public static final String WDATASEPARATOR = "";
    public static final String CRASHDATASEPERATOR = "";
    public static final String APPLOGTAG = "";
    public static final String APPLOGTAGUSER = "AppTracker";

    /**
     * The three file name prefixes differ, so files written under each can be told apart by name.
     */
    public static final String STOREFILENAME = "AppData_";
    public static final String CRASHFILENAME = "CrashData_";
    public static final String ACTIONFILENAME = "ActionData_";

    public static final String STOREPATH = "/AppData/";

    public static final String MODULE_URL = "appmodule?json=1";
    public static final String MODULE_INIT_URL = "appmoduleinit?json=1";
    public static final String EVENT_URL = "";
    public static final String INSTALL_URL = "install";
    public static final String RE_URL = "";
    public static final String CRASH_URL = "crash";
    public static final String MODULE_PREFIX = "";
    public static final String EVENT_PREFIX = "";
    public static final String INSTALL_PREFIX = "";
    public static final String RE_PREFIX = "";
    public static final String CRASH_PREFIX = "";
    public static final String URL_SCHEME = "https://";

    /**
     * Decoded once during static initialisation; final fixes the array reference only, so any
     * caller could still overwrite its two elements.
     */
    public static final String[] DOMAINS = {
            AppAd.decode(""),
            AppAd.decode("")
    };

    public static final int MAX_TRY = 1;

    /**
     * Status codes 0 to 4 are distinct, so a result matches exactly one of them; zero marks
     * success.
     */
    public static final int CONN_STATUS_SUCCESS = 0;
    public static final int CONN_STATUS_ERROR1 = 1;
    public static final int CONN_STATUS_ERROR2 = 2;
    public static final int CONN_STATUS_ERROR3 = 3;
    public static final int CONN_STATUS_ERROR4 = 4;


    public static final String CLOSEKEYWORD = "afclose";

    /**
     * Both timeouts are in milliseconds: 5 * 1000 gives 5000.
     */
    public static final int TIMEOUT_CONNECTION = 5 * 1000; //5sec
    public static final int TIMEOUT_SOCKET = 5 * 1000;
    public static int TOP_LEFT = 1;
    public static int TOP_RIGHT = 0;

    /**
     * Also in milliseconds: module loads wait 10000 and clicks 15000.
     */
    public static final int TIMEOUT_MODULE_LOAD = 10 * 1000;//10sec
    public static final int TIMEOUT_MODULE_CLICK = 15 * 1000;//15sec

    public static final int MAX_CACHED_VIDEO = 10;
    public static final int CHECK_TIMEOUT = 86400;
    public static final int FILE_IGNORE_TIME = 1814400;
    public static final int CACHE_EXPIRY = 259200;

    public static final int DEFAULT_TIMER = 60;
    public static final int JELLY_BEAN_4_2 = 17;

    public static final String MODULE_RESPONSE_ERROR = "error";
    public static final String MODULE_WELCOME = "welcome";
    public static final String MODULE_DOWNLOAD_OK = "ad download ok";
    /**
     * Same text as MODULE_ERROR_DATA, so a message equal to one also equals the other and cannot
     * tell the two cases apart.
     */
    public static final String MODULE_DOWNLOAD_FAILED = "data error";

    public static final String MODULE_ERROR_TIMEOUT = "connection timeout";
    public static final String MODULE_ERROR_UNAVAILABLE = "ad unavailable";
    public static final String MODULE_ERROR_NO_FILL = "no fill";
    public static final String MODULE_ERROR_DATA = "data error";
    public static final String MODULE_ERROR_NO_STORAGE = "storage error";
    public static final String MODULE_ERROR_VIDEO = "video error";
    public static final String MODULE_ERROR_NETWORK = "network unavailable";
    public static final String MODULE_ERROR_NOT_AVAILABLE = "ad not ready";

    /**
     * Holds fifteen decoded entries, built once when the class loads.
     */
    public static final String[] ALLOWED_FRAMEWORKS = {
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode("")
    };

    /**
     * Five decoded entries; like the two in ALLOWED_GENDER, fixed in count but not in content.
     */
    public static final String[] ALLOWED_AGE_RANGE = {
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode(""),
            AppAd.decode("")
    };
    public static final String[] ALLOWED_GENDER = {
            AppAd.decode(""),
            AppAd.decode("")
    };

    /**
     * The result comes from AppAd.decode on every call; nothing is cached between calls.
     */
    public static final String getSdkVersion() {
        return AppAd.decode("");
    }

}
