/*
 * Drives the three SDK parts one after another in a single test, printing what each returns
 * instead of asserting it. The welrenex part round-trips an event and an ad source config through
 * JSON, then loads a module through a factory that supplies none. The AdZone part starts the SDK,
 * waits for its asynchronous answer and requests ads. The AppTracker part stores an install
 * referrer, then plays HTML and video ads against a local HTTP server that records tracking hits.
 * Asynchronous steps are awaited by sleeping briefly while idling Robolectric's paused main
 * looper.
 */
package io.voodoo.goplane1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.module.AppAd;
import com.apptracker.android.module.AppModuleActivity;
import com.apptracker.android.module.AppModuleLoader;
import com.renriria.sdk.AdRequest;
import com.renriria.sdk.AdZone;
import com.renriria.sdk.AdZoneError;
import com.renriria.sdk.InitializationListener;
import com.renriria.sdk.RewardedAdRequestListener;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
 * The app's part, under Robolectric: calls the three SDK parts' entry points on a few inputs and
 * prints what came back. Run with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        welrenex();
        adZone();
        appTracker();
    }

    // welrenex: events, ad source configs and module loading
    private void welrenex() throws Exception {
        EventConverter events = new EventConverter();
        String clicked = events.format(new ClickedEvent(1700000000000L, 1));
        System.out.println("welrenex event: " + clicked);
        // Parsing the formatted string yields an event of the same class, so this prints
        // ClickedEvent.
        System.out.println("welrenex parsed: " + events.parse(clicked).getClass().getSimpleName());
        AdSourceConverter sources = new AdSourceConverter();
        // The "x" in adTypePriority is dropped during parsing, so the formatted config lists only
        // 3 and 5.
        AdSourceConfig config = sources.parse("{\"sourceTypeID\":3,\"partnerAdSourceId\":7,"
                + "\"partnerAdSourceAccountId\":\"acc\",\"priority\":1,\"refreshInterval\":30,"
                + "\"adTypePriority\":\"3,x,5\",\"triggerID\":2,\"kitkatRMEnable\":false}");
        System.out.println("welrenex ad source: " + sources.format(config));
        ModuleSource[] handedOver = new ModuleSource[1];
        // The factory returns no module, so the loader falls back to its own module; the
        // ModuleSource it hands the factory is captured here to check its config provider.
        ModuleFactory factory = new ModuleFactory() {
            public ModuleConfig getModuleConfig() { return null; }
            public AdModule createModule(int type, ModuleSource source, ExecutorService executor) {
                handedOver[0] = source;
                return null;
            }
        };
        // The repository holds the very config being loaded, so its provider finds that same
        // object and the line below prints true.
        AdModuleLoader loader = new AdModuleLoader(factory, () -> new Configs(Arrays.asList(config)), null);
        Object module = loader.load(config);
        System.out.println("welrenex module: " + module.getClass().getSimpleName()
                + ", config found: " + (handedOver[0].getConfigProvider().getConfig() == config));
    }

    // AdZone: start, ad requests, logging
    private void adZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // A one-slot array lets the anonymous listener record the outcome; null means no answer
        // yet and keeps the wait loop going.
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
        // The result is not passed to printRequest, since a failed request returns null; the
        // listener prints the error instead.
        AdZone.Interstitial(null, "interstitial-unit", listener);
    }

    private static void printRequest(String kind, AdRequest request) throws Exception {
        // The app is not handed the request's WebView; the example reads it to show the ad server URL.
        Field webView = AdRequest.class.getDeclaredField("webView");
        webView.setAccessible(true);
        System.out.println("AdZone " + kind + ": " + request.getIdentifier() + " -> "
                + shadowOf((WebView) webView.get(request)).getLastLoadedUrl());
    }

    // AppTracker: install referrer, HTML and video modules
    private void appTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("", "utm_source=example"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppTracker referrer kept: " + app.getSharedPreferences("", 0).getString("", null));
        // the ads' tracking URLs and media on a local HTTP server
        List<String> hits = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().getPath());
            // The declared length of 5 matches the five bytes written, so each tracking call and
            // the media download get a complete body.
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("MEDIA".getBytes());
            ex.close();
        });
        server.start();
        String at = "http://localhost:" + server.getAddress().getPort();
        // A dynamic proxy implements every AppModuleListener method at once and prints each
        // callback's name and arguments.
        AppModuleListener listener = (AppModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppModuleListener.class}, (proxy, method, args) -> {
                    System.out.println("AppTracker " + method.getName() + Arrays.toString(args));
                    return null;
                });
        // org.json accepts these single quotes and unquoted keys, and replace swaps each "@" for
        // the server's base URL so every tracking and media URL points at it.
        String urls = "impressionUrls:['@/impression'],clickTrackingUrls:['@/click'],closeTrackingUrls:['@/close'],";
        AppAd html = new AppAd(new JSONObject(("{" + urls + "html:'Play',timeStamp:1,width:300,height:250}").replace("@", at)));
        AppAd video = new AppAd(new JSONObject(("{" + urls + "mediaUrl:'@/ad.mp4',timeStamp:2,autoPlay:true,overlayHtml:'Skip',"
                + "endingHtml:'Get',mediaStartUrls:['@/start'],mediaEndUrls:['@/end']}").replace("@", at)));
        // Three runs: the HTML ad navigating to /landing, the HTML ad navigating to /afclose, and
        // the video ad, whose URL becomes /afclose once playback completes.
        for (String url : new String[]{"/landing", "/afclose", "video"}) {
            AppAd ad = url.equals("video") ? video : html;
            // Clearing the started-activity queue lets the wait below see only the activity that
            // this load starts.
            shadowOf(app).clearNextStartedActivities();
            new AppModuleLoader(app, "menu", ad, listener).load(true);
            for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (ad == video) {
                // For the video, the single media download hit is awaited before the activity is
                // built, and the local media path is printed alongside it.
                System.out.println("AppTracker media downloaded to " + ad.getMediaLocalPath() + ", hit " + hits(hits, 1));
            }
            AppModuleActivity activity = Robolectric.buildActivity(AppModuleActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            View root = activity.getWindow().getDecorView();
            WebView web = (WebView) find(root, ad == video ? "Skip" : "Play");
            // Robolectric's WebView renders nothing, so the client's onPageFinished is called
            // directly.
            shadowOf(web).getWebViewClient().onPageFinished(web, null);
            if (ad == video) {
                // Completing the video directly brings up the ending page with the "Get" html,
                // which then receives the /afclose navigation.
                shadowOf((VideoView) find(root, null)).getOnCompletionListener().onCompletion(null);
                web = (WebView) find(root, "Get");
                url = "/afclose";
            }
            // Handing the URL to shouldOverrideUrlLoading acts as a navigation inside the ad's
            // page; the printout shows whether that finished the activity.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, at + url);
            System.out.println("AppTracker " + url + " -> finishing " + activity.isFinishing()
                    + ", hit " + hits(hits, ad == video ? 4 : 2));
        }
        server.stop(0);
    }

    // the video view (html null), or the web view showing that html
    private static View find(View view, String html) {
        // The ternary binds loosest, so with html null only a VideoView matches; otherwise the
        // view must be a WebView whose last loadDataWithBaseURL data equals html.
        if (html == null ? view instanceof VideoView : view instanceof WebView
                && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                && html.equals(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data)) {
            return view;
        }
        View found = null;
        // A depth-first search over the children that stops at the first match; a view that is not
        // a group, or a tree with no match, gives null.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), html);
        }
        return found;
    }

    // waits for n tracking hits (they come off the main thread), then hands them over
    private static List<String> hits(List<String> hits, int n) throws InterruptedException {
        // Waits up to about five seconds for at least n hits, then returns whatever has arrived,
        // even if that is fewer.
        for (int i = 0; i < 500 && hits.size() < n; i++) {
            Thread.sleep(10);
        }
        List<String> copy = new ArrayList<String>(hits);
        // Clearing after the copy makes the next count start from zero.
        hits.clear();
        return copy;
    }
}
