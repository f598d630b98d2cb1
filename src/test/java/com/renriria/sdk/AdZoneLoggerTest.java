/*
 * Tests AdZoneLogger against the shared AdZoneConfigurations singleton, which supplies the global
 * level, per-group levels and a console callback. The callback receives a Map with level and
 * message keys, which the test flattens into strings so that the console output can be compared in
 * order. The singleton outlives each test, so clear() resets it before each one.
 */
package com.renriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdZoneLoggerTest {
    private static final String CONSOLE = "privateCallbacks.consoleLogCallback";
    private final AdZoneConfigurations config = AdZoneConfigurations.sharedConfigurations();
    private final List<String> console = new ArrayList<>();
    private final Handler.Callback callback = message -> console.add(((Map<?, ?>) message.obj).get("level")
            + " " + ((Map<?, ?>) message.obj).get("message"));

    @Before
    public void clear() {
        config.clear();
    }

    @Test
    public void loggerFiltersByGlobalAndGroupLevelAndCallsConsole() {
        config.initializeConfig(Map.of(AdZoneConfigurations.GLOBAL_LOG_LEVEL, ELogLevel.WARNING, CONSOLE, callback));
        AdZoneLogger logger = AdZoneLogger.sharedLogger();
        logger.info("Ads", "hidden");
        logger.warning("Ads", "shown");
        // Group names match regardless of case: the group is registered as "ads" yet governs
        // messages logged under "Ads", so INFO now gets through while DEBUG stays hidden.
        config.registerGroupForLogLevel("ads", ELogLevel.INFO);
        logger.info("Ads", "group");
        logger.debug("Ads", "hidden");
        config.registerGroupForLogLevel("quiet", ELogLevel.ERROR);
        // A stricter group level does not hide a message that the global WARNING level already
        // allows, so this one still reaches the console.
        logger.warning("Quiet", "global");
        assertEquals(List.of("WARNING [WARNING - Ads] shown", "INFO [INFO - Ads] group",
                "WARNING [WARNING - Quiet] global"), console);
    }

    @Test
    public void initializeConfigAppliesKeysAndIgnoresWrongTypes() {
        config.initializeConfig(Map.of(AdZoneConfigurations.GLOBAL_LOG_LEVEL, ELogLevel.ERROR,
                AdZoneConfigurations.SHOULD_PAUSE_WEBVIEWTIMERS_ON_ADCLOSE, true, CONSOLE, callback));
        // Every value in this second call has the wrong type, so each key is ignored and the first
        // call's values stay in place.
        config.initializeConfig(Map.of(AdZoneConfigurations.GLOBAL_LOG_LEVEL, "LOG",
                AdZoneConfigurations.SHOULD_PAUSE_WEBVIEWTIMERS_ON_ADCLOSE, "false", CONSOLE, "callback"));
        assertEquals(ELogLevel.ERROR, config.getGlobalLogLevel());
        assertTrue(config.needToPauseWebviewTimersOnAdClose());
        assertSame(callback, config.getRegisteredCallback(CONSOLE));
    }
}
