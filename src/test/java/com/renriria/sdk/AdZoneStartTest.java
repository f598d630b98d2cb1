/*
 * Checks the outcomes of AdZone.Start through a listener that records either "success" or the
 * AdZoneError it receives. With network and an Android ID, Start succeeds and the given
 * configurations are applied. A null application or a missing network makes it fail. Success is
 * answered asynchronously, so the tests poll the main looper, while failures arrive during the
 * call itself.
 */
package com.renriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// AdZone's flags stay static across Starts, so the plain Start that succeeds runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdZoneStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    private final InitializationListener listener = new InitializationListener() {
        @Override
        public void onSuccess() {
            answers.add("success");
        }

        @Override
        public void onFailure(AdZoneError error) {
            answers.add(error);
        }
    };

    @Test
    public void a_startSucceedsWithNetworkAndAndroidIdAndAppliesConfigurations() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AdZone.Start(app, listener, Map.of(AdZoneConfigurations.GLOBAL_LOG_LEVEL, ELogLevel.INFO));
        // IDFA answers from a background thread through the paused main looper.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("success"), answers);
        assertEquals(ELogLevel.INFO, AdZoneConfigurations.sharedConfigurations().getGlobalLogLevel());
    }

    @Test
    public void b_startFailsWithoutApplicationOrNetworkThenSucceedsOnceTheNetworkReturns() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AdZone.Start(null, listener, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is saved before it is cleared, so the final Start can run with
        // it restored.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdZone.Start(app, listener, null);
        // Both failures were delivered during the Start calls themselves, before any looper
        // idling.
        assertEquals(List.of(AdZoneError.E_30101, AdZoneError.E_30600), answers);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AdZone.Start(app, listener, null);
        for (int i = 0; i < 500 && answers.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first three answers are compared, so any later answer does not change the
        // result.
        assertEquals(List.of(AdZoneError.E_30101, AdZoneError.E_30600, "success"), answers.subList(0, 3));
    }
}
