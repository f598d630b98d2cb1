package io.voodoo.goplane1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
