package com.lansalio.one2tap;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: application start-up reads its configuration; the reading limits come from the user host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Host.stopServer();
    }

    @Test
    public void startUpStoresTheReadLimitsFromTheServerAndReadsTheRemoteConfigDefaults() {
        One2TapApplication app = One2TapApplication.getInstance();
        Host.runUntil(() -> app.getReadLimit() == 3);
        assertEquals(Integer.valueOf(6), app.getPreferences().get("user_read_limit", Integer.class, 0));
        assertEquals(300_000L, app.getMainSyncInterval());
        assertEquals(2L, app.getTimelineTopNotesAmount());
    }
}
