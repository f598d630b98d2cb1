package io.voodoo.goplane1;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    // AppTracker: install referrer, HTML and video modules (jobs 6-9)
    private void appTracker() throws Exception {
    }
}
