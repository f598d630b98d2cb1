/*
 * Robolectric tests that drive AppModuleLoader and AppModuleController against Host, which serves
 * the tracking URLs and records listener calls. The first test shows an HTML ad twice with one
 * host: once it leaves by a landing link, once by the close URL. The second test reloads a
 * controller after destroying it.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.apptracker.android.advert.AppWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppModuleControllerTest {

    @Test
    public void htmlModuleLoadsTurnsWithTheScreenThenClosesOnLinkOrCloseUrl() throws Exception {
        Host host = new Host();
        AppAd ad = host.ad("{html:'<p>ad</p>',timeStamp:5,width:300,height:250,fullScreen:true,maskAlpha:0.5,"
                + "impressionUrls:['@/imp'],clickTrackingUrls:['@/click'],closeTrackingUrls:['@/close']}");
        // Both rounds share host, so hits and calls build up; the /close check in round one runs
        // before round two hits /close.
        for (String path : new String[]{"/click", "/close"}) {
            new AppModuleLoader(host.app, "p", ad, host).load(false);
            // The activity is built from the next started intent, so the loader must already have
            // started one.
            ActivityController<AppModuleActivity> controller = host.activity();
            AppModuleActivity activity = controller.get();
            AppWebView web = Host.web(activity.getWindow().getDecorView(), "<p>ad</p>");
            // The test expects finishing the page to fire the impression URL.
            Host.finished(web);
            host.await("/imp");
            if (path.equals("/click")) {
                // in portrait the landscape ad is turned; rotated to landscape it keeps its size
                assertEquals(250, web.getLayoutParams().width);
                Configuration landscape = new Configuration(activity.getResources().getConfiguration());
                landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
                controller.configurationChange(landscape);
                assertEquals(300, web.getLayoutParams().width);
            }
            // True means the client took the URL itself; /land acts as a link and /afclose as the
            // close URL.
            assertTrue(Host.click(web, host.url(path.equals("/click") ? "/land" : "/afclose")));
            host.await(path);
            assertTrue(activity.isFinishing());
            if (path.equals("/click")) {
                Intent opened = shadowOf(host.app).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(host.url("/land"), opened.getDataString());
                assertFalse(host.hits.contains("/close"));
            }
        }
        // A link counts as a click and then closes, so round one yields three calls and the close
        // round yields two.
        assertEquals(Arrays.asList("loaded p", "clicked p", "closed p", "loaded p", "closed p"), host.calls);
    }

    @Test
    public void controllerLoadedAgainAfterDestroyTearsTheNewModuleDown() throws Exception {
        Host host = new Host();
        AppAd ad = host.ad("{html:'<p>ad</p>',timeStamp:5,width:300,height:250}");
        AppModuleController module = new AppModuleController(host.app, new AppModuleLoader(host.app, "p", ad, host));
        for (int i = 0; i < 2; i++) {
            module.loadingModule(host.app, "p", ad);
            AppModuleActivity activity = host.activity().get();
            // Each pass must finish the activity it just started, including the pass after the
            // controller was already destroyed once.
            module.destroyModule();
            assertTrue(activity.isFinishing());
        }
    }
}
