// Stand-in for the advertising-ID (IDFA) service of Google Play services: answers whether the platform's ANDROID_ID is set.
package com.renriria.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.ValueCallback;

final class IDFA {
    private IDFA() {}

    /**
     * Reads ANDROID_ID off the main thread and hands the callback, on the main thread, true when there
     * is one.
     */
    static void init(Context context, final ValueCallback<Boolean> callback) {
        final ContentResolver resolver = context.getContentResolver();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Boolean obtained = !TextUtils.isEmpty(Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(obtained);
                    }
                });
            }
        }).start();
    }
}
