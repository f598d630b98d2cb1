/*
 * Runs a local HTTP server that answers every path with a five-byte "MEDIA" body and records the
 * path in hits. The same object is the AppModuleListener that logs callbacks to calls. Tests build
 * ads with ad, wait for hits with await, and start activities with activity or video. They reach
 * web views with web, finished and click.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AppModuleListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** The host's part in the tests: a local HTTP server for the ad's URLs, the listener, the started activity. */
class Host implements AppModuleListener {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because server threads add to it while the test thread reads it.
     */
    final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    final List<String> calls = new ArrayList<String>();
    final HttpServer server;
    /**
     * Count zero lets requests through at once; a test swaps in a latch with count one to hold
     * them.
     */
    CountDownLatch gate = new CountDownLatch(0);

    Host() throws Exception {
        // Port 0 binds any free port, which url reads back; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A cached pool gives each request its own thread, so requests held at the gate don't
        // block one another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
            hits.add(ex.getRequestURI().getPath());
            // Length 5 matches the five bytes written next.
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("MEDIA".getBytes());
            ex.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    AppAd ad(String json) throws Exception {
        // Every '@' becomes the server base URL, so '@/imp' turns into that base followed by /imp.
        return new AppAd(new JSONObject(json.replace("@", url(""))));
    }

    void await(String... paths) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, then asserts with hits as the
        // message.
        for (int i = 0; i < 500 && !hits.containsAll(Arrays.asList(paths)); i++) {
            Thread.sleep(10);
        }
        assertTrue(hits.toString(), hits.containsAll(Arrays.asList(paths)));
    }

    ActivityController<AppModuleActivity> activity() {
        // Consumes the next started intent and runs the activity through setup's lifecycle.
        return Robolectric.buildActivity(AppModuleActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    // A video module's activity, once its media is downloaded.
    ActivityController<AppModuleActivity> video(AppAd ad) throws Exception {
        new AppModuleLoader(app, "v", ad, this).load(true);
        // Pumps the main looper until the loader queues an activity start; it only peeks, so
        // activity can still take the intent.
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity();
    }

    /**
     * Searches depth-first, checking the view itself before its children, and matches the html
     * last passed to loadDataWithBaseURL.
     */
    static AppWebView web(View view, String html) {
        if (view instanceof AppWebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                && html.equals(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data)) {
            return (AppWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AppWebView found = web(((ViewGroup) view).getChildAt(i), html);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void finished(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    static boolean click(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    public void onModuleLoaded(String placement) {
        calls.add("loaded " + placement);
    }

    public void onModuleClicked(String placement) {
        calls.add("clicked " + placement);
    }

    public void onModuleClosed(String placement) {
        calls.add("closed " + placement);
    }

    public void onModuleFailed(String placement, String error) {
        calls.add("failed " + placement);
    }
}
