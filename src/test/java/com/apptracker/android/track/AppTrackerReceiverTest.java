/*
 * Sends the install referrer broadcast to the app's own package and checks that the receiver keeps
 * the referrer string in shared preferences.
 */
package com.apptracker.android.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTrackerReceiverTest {

    @Test
    public void referrerBroadcastLandsInPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("", "utm_source=test"));
        // Robolectric queues the broadcast on the paused main looper, so the receiver runs only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=test", app.getSharedPreferences("", 0).getString("", null));
    }
}
