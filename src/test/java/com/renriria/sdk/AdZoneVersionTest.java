/*
 * Checks that both version strings are non-empty, and that expandableTypeFromInt maps 1 to the
 * type printed as 300x250, maps 3 to SKYSCRAPER and gives null for 4.
 */
package com.renriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdZoneVersionTest {
    @Test
    public void versionsAndExpandableSizes() {
        assertFalse(AdZone.getVersion().isEmpty());
        assertFalse(AdZone.getJSVersionString().isEmpty());
        assertEquals("300x250", AdZoneExpandableType.expandableTypeFromInt(1).toString());
        assertEquals(AdZoneExpandableType.SKYSCRAPER, AdZoneExpandableType.expandableTypeFromInt(3));
        assertNull(AdZoneExpandableType.expandableTypeFromInt(4));
    }
}
