package io.voodoo.goplane1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.renriria.sdk.AdRequest;
import com.renriria.sdk.AdZone;
import com.renriria.sdk.AdZoneError;
import com.renriria.sdk.InitializationListener;
import com.renriria.sdk.RewardedAdRequestListener;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrenex.AdModule;
import welrenex.AdModuleLoader;
import welrenex.AdSourceConfig;
import welrenex.AdSourceConverter;
import welrenex.ClickedEvent;
import welrenex.Configs;
import welrenex.EventConverter;
import welrenex.ModuleConfig;
import welrenex.ModuleFactory;
import welrenex.ModuleSource;

/**
 * The app's part, under Robolectric: calls each job's entry point on a few inputs and prints
 * what came back. Run with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        welrenex();
        adZone();
        appTracker();
    }

    // welrenex: events, ad source configs and module loading (jobs 10-12)
    private void welrenex() throws Exception {
        EventConverter events = new EventConverter();
        String clicked = events.format(new ClickedEvent(1700000000000L, 1));
        System.out.println("welrenex event: " + clicked);
        System.out.println("welrenex parsed: " + events.parse(clicked).getClass().getSimpleName());
        AdSourceConverter sources = new AdSourceConverter();
        AdSourceConfig config = sources.parse("{\"sourceTypeID\":3,\"partnerAdSourceId\":7,"
                + "\"partnerAdSourceAccountId\":\"acc\",\"priority\":1,\"refreshInterval\":30,"
                + "\"adTypePriority\":\"3,x,5\",\"triggerID\":2,\"kitkatRMEnable\":false}");
        System.out.println("welrenex ad source: " + sources.format(config));
        ModuleSource[] handedOver = new ModuleSource[1];
        ModuleFactory factory = new ModuleFactory() {
            public ModuleConfig getModuleConfig() { return null; }
            public AdModule createModule(int type, ModuleSource source, ExecutorService executor) {
                handedOver[0] = source;
                return null;
            }
        };
        AdModuleLoader loader = new AdModuleLoader(factory, () -> new Configs(Arrays.asList(config)), null);
        Object module = loader.load(config);
        System.out.println("welrenex module: " + module.getClass().getSimpleName()
                + ", config found: " + (handedOver[0].getConfigProvider().getConfig() == config));
    }

    // AdZone: start, ad requests, logging (jobs 1-5)
    private void adZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        final String[] started = {null};
        AdZone.Start(app, new InitializationListener() {
            @Override
            public void onSuccess() {
                started[0] = "onSuccess";
            }

            @Override
            public void onFailure(AdZoneError error) {
                started[0] = "onFailure " + error.name();
            }
        }, null);
        // The IDFA answer comes from a background thread through the main looper.
        for (int i = 0; i < 500 && started[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("AdZone " + AdZone.getVersion() + " Start: " + started[0]);
        RewardedAdRequestListener listener = (request, error) -> System.out.println("  OnFailed " + error.name());
        printRequest("Interstitial", AdZone.Interstitial(app, "interstitial-unit", listener));
        printRequest("Rewarded", AdZone.Rewarded(app, "rewarded-unit", listener));
        System.out.println("AdZone Interstitial with a null context:");
        AdZone.Interstitial(null, "interstitial-unit", listener);
    }

    private static void printRequest(String kind, AdRequest request) throws Exception {
        // The app is not handed the request's WebView; the example reads it to show the ad server URL.
        Field webView = AdRequest.class.getDeclaredField("webView");
        webView.setAccessible(true);
        System.out.println("AdZone " + kind + ": " + request.getIdentifier() + " -> "
                + shadowOf((WebView) webView.get(request)).getLastLoadedUrl());
    }

    // AppTracker: install referrer, HTML and video modules (jobs 6-9)
    private void appTracker() throws Exception {
    }
}
