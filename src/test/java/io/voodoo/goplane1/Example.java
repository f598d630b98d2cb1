package io.voodoo.goplane1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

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
        // the ads' tracking URLs and media on a local HTTP server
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
                    System.out.println("AppTracker " + method.getName() + Arrays.toString(args));
                    return null;
                });
        String urls = "impressionUrls:['@/impression'],clickTrackingUrls:['@/click'],closeTrackingUrls:['@/close'],";
        AppAd html = new AppAd(new JSONObject(("{" + urls + "html:'Play',timeStamp:1,width:300,height:250}").replace("@", at)));
        AppAd video = new AppAd(new JSONObject(("{" + urls + "mediaUrl:'@/ad.mp4',timeStamp:2,autoPlay:true,overlayHtml:'Skip',"
                + "endingHtml:'Get',mediaStartUrls:['@/start'],mediaEndUrls:['@/end']}").replace("@", at)));
        for (String url : new String[]{"/landing", "/afclose", "video"}) {
            AppAd ad = url.equals("video") ? video : html;
            shadowOf(app).clearNextStartedActivities();
            new AppModuleLoader(app, "menu", ad, listener).load(true);
            for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (ad == video) {
                System.out.println("AppTracker media downloaded to " + ad.getMediaLocalPath() + ", hit " + hits(hits, 1));
            }
            AppModuleActivity activity = Robolectric.buildActivity(AppModuleActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            View root = activity.getWindow().getDecorView();
            WebView web = (WebView) find(root, ad == video ? "Skip" : "Play");
            shadowOf(web).getWebViewClient().onPageFinished(web, null);
            if (ad == video) {
                shadowOf((VideoView) find(root, null)).getOnCompletionListener().onCompletion(null);
                web = (WebView) find(root, "Get");
                url = "/afclose";
            }
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, at + url);
            System.out.println("AppTracker " + url + " -> finishing " + activity.isFinishing()
                    + ", hit " + hits(hits, ad == video ? 4 : 2));
        }
        server.stop(0);
    }

    // the video view (html null), or the web view showing that html
    private static View find(View view, String html) {
        if (html == null ? view instanceof VideoView : view instanceof WebView
                && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                && html.equals(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), html);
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
