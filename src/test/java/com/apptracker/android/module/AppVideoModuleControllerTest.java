/*
 * Robolectric tests of video ads: first the media is downloaded into AppModuleCache, then it plays
 * in AppModuleActivity with tracking, an overlay, an ending page and a close. Each test gets its
 * own Host, since JUnit makes a new instance per test. Ads are built from URLS, where Host.ad
 * replaces each '@' with the server's base URL. The play helper finishes the overlay page, waits
 * for impression and start tracking, and returns the playing video view. The download test runs
 * the loaders directly, without any activity.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.apptracker.android.advert.AppJSInterface;
import com.apptracker.android.advert.AppVideoView;
import com.apptracker.android.advert.AppWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AppVideoModuleControllerTest {

    private static final String URLS = "impressionUrls:['@/imp'],mediaStartUrls:['@/start'],clickTrackingUrls:['@/click'],"
            + "closeTrackingUrls:['@/close'],mediaEndUrls:['@/end'],autoPlay:true,overlayHtml:'<p>over</p>',mediaUrl:'@/v.mp4'";

    private final Host host;

    public AppVideoModuleControllerTest() throws Exception {
        host = new Host();
    }

    /**
     * Searches depth-first, children before the view itself, and returns the first AppVideoView
     * found, or null.
     */
    private static AppVideoView videoView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AppVideoView found = videoView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof AppVideoView ? (AppVideoView) view : null;
    }

    // The overlay loaded: the video plays.
    private AppVideoView play(ActivityController<AppModuleActivity> activity) throws Exception {
        Host.finished(Host.web(activity.get().getWindow().getDecorView(), "<p>over</p>"));
        host.await("/imp", "/start");
        AppVideoView view = videoView(activity.get().getWindow().getDecorView());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        return view;
    }

    @Test
    public void downloadLandsInTheCacheThenTellsTheLoader() throws Exception {
        // With count one, every server response waits until countDown, so both downloads are still
        // running during the checks below.
        host.gate = new CountDownLatch(1);
        AppAd ad = host.ad("{mediaUrl:'@/v.mp4',timeStamp:9}");
        // 'nowhere' is not a URL, so this download fails, yet the loader is still expected to
        // report completion.
        AppAd bad = host.ad("{mediaUrl:'nowhere',timeStamp:10}");
        // An array, so the anonymous loader can count completions.
        int[] told = {0};
        for (AppAd each : new AppAd[]{ad, bad}) {
            new AppModuleLoader(host.app, "v", each, host) {
                @Override
                public void onModuleCompleted(String placement, boolean display, boolean close) {
                    told[0]++;
                }
            }.load(false);
        }
        // "9" is the good ad's timeStamp, used here as the video id.
        assertTrue(AppVideoModuleController.isVideoDownloading("v", "9"));
        assertTrue(AppVideoModuleController.isPlacementDownloading("v"));
        host.gate.countDown();
        // Pumps the main looper up to 500 times with 10 ms sleeps, about five seconds, until both
        // loaders have reported.
        for (int i = 0; i < 500 && told[0] < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, told[0]);
        assertFalse(AppVideoModuleController.isPlacementDownloading("v"));
        File media = AppModuleCache.getFileName("v", ad, "");
        // The ad's local path must point at the cache file, which holds the server's "MEDIA" body.
        assertEquals(media.getPath(), ad.getMediaLocalPath());
        assertEquals("MEDIA", new String(Files.readAllBytes(media.toPath())));
        assertTrue(AppModuleCache.isCached(media, ad));
        assertFalse(AppModuleCache.isCached(AppModuleCache.getFileName("v", bad, ""), bad));
    }

    @Test
    public void videoPlaysTracksItsEventsShowsTheEndingTakesClicksAndCloses() throws Exception {
        ActivityController<AppModuleActivity> activity = host.video(host.ad("{" + URLS + ",timeStamp:3,endingHtml:'<p>end</p>',"
                + "mediaPauseUrls:['@/pause'],mediaResumeUrls:['@/resume'],mediaProgress25Urls:['@/25'],"
                + "mediaProgress50Urls:['@/50'],mediaProgress75Urls:['@/75']}"));
        AppVideoView view = play(activity);
        ShadowVideoView video = shadowOf(view);
        // Pausing the activity pauses the video and hits /pause; resuming restarts it and hits
        // /resume.
        activity.pause();
        host.await("/pause");
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.resume();
        host.await("/resume");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // With a duration of 4000 ms, the seeks land at 27.5, 52.5, 77.5 and 97.5 percent. Each
        // 600 ms of looper time lets delayed progress work run.
        video.setDuration(4000);
        video.getOnPreparedListener().onPrepared(null);
        for (int position : new int[]{1100, 2100, 3100, 3900}) {
            view.seekTo(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        host.await("/25", "/50", "/75");
        // Each quartile URL is hit exactly once, though two of the positions lie past 75 percent.
        for (String path : new String[]{"/25", "/50", "/75"}) {
            assertEquals(path, 1, Collections.frequency(host.hits, path));
        }

        // Completion hits /end and shows the ending page.
        video.getOnCompletionListener().onCompletion(null);
        host.await("/end");
        AppWebView ending = Host.web(activity.get().getWindow().getDecorView(), "<p>end</p>");
        assertEquals(View.VISIBLE, ending.getVisibility());
        // the page's call through the JavaScript interface hides the ending; a link on the overlay is a click
        ((AppJSInterface) shadowOf(ending).getJavascriptInterface("")).controlMedia("");
        // Runs the work the interface call posted to the main thread, before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ending.getVisibility());
        assertTrue(Host.click(Host.web(activity.get().getWindow().getDecorView(), "<p>over</p>"), host.url("/land")));
        host.await("/click");
        assertTrue(Host.click(ending, host.url("/afclose")));
        host.await("/close");
        assertTrue(activity.get().isFinishing());
        // The overlay link gave the click, and the close from the ending page gave the close.
        assertEquals(Arrays.asList("loaded v", "clicked v", "closed v"), host.calls);
    }

    @Test
    public void withNoEndingHtmlTheEndIsAClickThatOpensTheStoreOrCloses() throws Exception {
        for (String app : new String[]{"", "com.game"}) {
            // host is shared by both passes, so its listener calls are cleared each time.
            host.calls.clear();
            ActivityController<AppModuleActivity> activity = host.video(host.ad("{" + URLS + ",timeStamp:4,marketplaceAppId:'" + app + "'}"));
            shadowOf(play(activity)).getOnCompletionListener().onCompletion(null);
            host.await("/end");
            // With no store app id, the end alone is expected to click and then close.
            if (app.isEmpty()) {
                assertEquals(Arrays.asList("loaded v", "clicked v", "closed v"), host.calls);
                assertTrue(activity.get().isFinishing());
            } else {
                host.await("/click");
                // The started intent's data is the app id parsed as a Uri, and no close follows.
                assertEquals(Uri.parse(app), shadowOf(host.app).getNextStartedActivity().getData());
                assertEquals(Arrays.asList("loaded v", "clicked v"), host.calls);
            }
        }
    }
}
