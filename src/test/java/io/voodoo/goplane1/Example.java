package io.voodoo.goplane1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.module.AppAd;
import com.apptracker.android.module.AppModuleActivity;
import com.apptracker.android.module.AppModuleLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
    }

    // AdZone: start, ad requests, logging (jobs 1-5)
    private void adZone() throws Exception {
    }

    // AppTracker: install referrer, HTML and video modules (jobs 6-9)
    private void appTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("", "utm_source=example"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppTracker referrer kept: " + app.getSharedPreferences("", 0).getString("", null));

        // the ad's tracking URLs (and, below, its media) on a local HTTP server
        List<String> hits = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("MEDIA".getBytes());
            ex.close();
        });
        server.start();
        String at = "http://localhost:" + server.getAddress().getPort();
        AppModuleListener listener = (AppModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppModuleListener.class}, (proxy, method, args) -> {
                    System.out.println("AppTracker listener: " + method.getName() + Arrays.toString(args));
                    return null;
                });

        AppAd html = new AppAd(new JSONObject(("{html:'<p>Play</p>',timeStamp:1,width:300,height:250,fullScreen:true,"
                + "impressionUrls:['@/impression'],clickTrackingUrls:['@/click'],closeTrackingUrls:['@/close']}").replace("@", at)));
        for (String url : new String[]{at + "/landing", at + "/afclose"}) {
            new AppModuleLoader(app, "menu", html, listener).load(true);
            AppModuleActivity activity = Robolectric.buildActivity(AppModuleActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            WebView web = webView(activity.getWindow().getDecorView(), "<p>Play</p>");
            shadowOf(web).getWebViewClient().onPageFinished(web, null);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
            System.out.println("AppTracker HTML module, " + url + " -> finishing " + activity.isFinishing()
                    + ", URLs hit " + hits(hits, 2));
        }
        server.stop(0);
    }

    private static WebView webView(View view, String html) {
        if (view instanceof WebView && html.equals(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data)) {
            return (WebView) view;
        }
        WebView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i), html);
        }
        return found;
    }

    // waits for n tracking hits (they come off the main thread), then hands them over
    private static List<String> hits(List<String> hits, int n) throws InterruptedException {
        for (int i = 0; i < 500 && hits.size() < n; i++) {
            Thread.sleep(10);
        }
        List<String> copy = new ArrayList<String>(hits);
        hits.clear();
        return copy;
    }
}
