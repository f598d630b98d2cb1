/*
 * Exercises the AdZone entry points for rewarded and interstitial requests. Before Start a request
 * returns null with an error. After Start each request is registered by its identifier and its
 * WebView loads the ad URL. With no active network a request fails again. Failures reach the
 * listener, which records them in order.
 */
package com.renriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host that Start caches stays for the whole JVM, so the request before Start runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdZoneRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AdZoneError> failures = new ArrayList<>();
    private final RewardedAdRequestListener listener = (request, error) -> failures.add(error);

    @Test
    public void a_requestBeforeStartFails() {
        assertNull(AdZone.Interstitial(app, "unit-i", listener));
        assertEquals(List.of(AdZoneError.E_30401), failures);
    }

    @Test
    public void b_rewardedAndInterstitialAreRegisteredAndLoaded() {
        // Null listener and configurations are accepted; this test only needs the host that Start
        // caches.
        AdZone.Start(app, null, null);
        AdRequest rewarded = AdZone.Rewarded(app, "unit-r", listener);
        AdRequest interstitial = AdZone.Interstitial(app, "unit-i", listener);
        assertSame(rewarded, AdZone.getRequest(rewarded.getIdentifier()));
        assertSame(interstitial, AdZone.getRequest(interstitial.getIdentifier()));
        // Each request's WebView loads the host's path for its ad kind, with the unit id as the id
        // parameter.
        assertEquals("http://localhost/adzone/rewarded?id=unit-r", shadowOf(rewarded.webView).getLastLoadedUrl());
        assertEquals("http://localhost/adzone/interstitial?id=unit-i", shadowOf(interstitial.webView).getLastLoadedUrl());
        assertEquals(List.of(), failures);
    }

    @Test
    public void c_requestWithoutNetworkFails() {
        // Clearing the active network info is enough for the request to return null and report
        // E_30600.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(AdZone.Rewarded(app, "unit-r", listener));
        assertEquals(List.of(AdZoneError.E_30600), failures);
    }
}
